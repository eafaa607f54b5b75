/*
 * Holds three guide text keys in a public static array, at indices 0 to 2.
 */
package com.evverel.android.english.classic.czech;

public final class GuideTextKeys
{
    public static final String[] guideTextKeys = {
	    "ANGuideText0",
	    "ANGuideText1",
	    "ANGuideText2"
	};
}
