/*
 * Holds one text-and-sound row of a package read from a cursor, with five texts and three sound
 * and splitter variants. getSoundFile and getSplittersFor pick a variant by the same rule: "2" or
 * "3" selects the second or third, "M" uses the row's main sound number, and any other id falls
 * back to the first. The active flag is kept only in memory and is not read from the row.
 */
package com.evverel.android.english.classic.czech;

import android.database.Cursor;

/**
 * Texts and sounds of one item of a package.
 *
 */
public final class PackageTexts {

    /** ENG_PACKAGE_ID */
    private int engPackageId;
    /** ORDER_ITEM */
    private int orderItem;
    /** TEXT_1 */
    private String text1;
    /** TEXT_2 */
    private String text2;
    /** TEXT_3 */
    private String text3;
    /** TEXT_4 */
    private String text4;
    /** TEXT_5 */
    private String text5;
    /** SPLITTERS */
    private String splitters;
    /** SPLITTERS2 */
    private String splitters2;
    /** SPLITTERS3 */
    private String splitters3;
    /** SOUND */
    private String sound;
    /** SOUND2 */
    private String sound2;
    /** SOUND3 */
    private String sound3;
    /** MAIN_SOUND */
    private int mainSound;
    /** IS_PAID */
    private int isPaid;

    private boolean active = false;

    /**
     * Reads every column by name, so the cursor must sit on a row that contains all the listed
     * columns. getColumnIndex returns -1 for a column that is absent.
     */
    public PackageTexts(Cursor cursor) {
        engPackageId = cursor.getInt(cursor.getColumnIndex("ENG_PACKAGE_ID"));
        orderItem = cursor.getInt(cursor.getColumnIndex("ORDER_ITEM"));
        text1 = cursor.getString(cursor.getColumnIndex("TEXT_1"));
        text2 = cursor.getString(cursor.getColumnIndex("TEXT_2"));
        text3 = cursor.getString(cursor.getColumnIndex("TEXT_3"));
        text4 = cursor.getString(cursor.getColumnIndex("TEXT_4"));
        text5 = cursor.getString(cursor.getColumnIndex("TEXT_5"));
        splitters = cursor.getString(cursor.getColumnIndex("SPLITTERS"));
        sound = cursor.getString(cursor.getColumnIndex("SOUND"));
        splitters2 = cursor.getString(cursor.getColumnIndex("SPLITTERS2"));
        sound2 = cursor.getString(cursor.getColumnIndex("SOUND2"));
        splitters3 = cursor.getString(cursor.getColumnIndex("SPLITTERS3"));
        sound3 = cursor.getString(cursor.getColumnIndex("SOUND3"));
        mainSound = cursor.getInt(cursor.getColumnIndex("MAIN_SOUND"));
        isPaid = cursor.getInt(cursor.getColumnIndex("IS_PAID"));
    }

    public int getOrderItem() {
        return orderItem;
    }

    public String getSoundFile(String soundId) {
        String snd = sound;
        // Example: with mainSound 3, "M" becomes "3" and picks sound3. "1", "7", or "M" with
        // mainSound 1 all keep the first sound.
        String ms = "M".equals(soundId) ? String.valueOf(mainSound) : soundId;
        if ("2".equals(ms)) {
            snd = sound2;
        } else if ("3".equals(ms)) {
            snd = sound3;
        }
        // Backslashes become underscores, so "a\b.mp3" is returned as "a_b.mp3".
        return snd.replace('\\', '_');
    }

    public void setActive(boolean value) {
        active = value;
    }

    public String getText1() {
        return text1;
    }

    /**
     * Uses the same choice of variant as getSoundFile but returns the splitters unchanged,
     * including null when that column was null.
     */
    public String getSplittersFor(String soundId) {
        String spl = splitters;
        String ms = "M".equals(soundId) ? String.valueOf(mainSound) : soundId;
        if ("2".equals(ms)) {
            spl = splitters2;
        } else if ("3".equals(ms)) {
            spl = splitters3;
        }
        return spl;
    }

    public String getText2() {
        return text2;
    }

    public String getText3() {
        return text3;
    }

    public String getText4() {
        return text4;
    }

    public String getText5() {
        return text5;
    }

    public boolean isActive() {
        return active;
    }

}
