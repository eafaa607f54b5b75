/*
 * Static helpers for installing bundled assets and calling the SOAP service. countSoundFiles and
 * copyAssets walk the same asset tree and skip names ending in .raw. copyAssets copies each leaf
 * into the app's private files directory, adds to the shared copiedCount and sends message 257,
 * for which SplashHandler shows copiedCount out of totalCount. deleteMissingSoundFiles deletes
 * copied files whose asset is gone. postSoapRequest returns the reply text of an XML POST, or ""
 * on failure.
 */
package com.evverel.android.english.classic.czech;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class AssetUtil {

    /**
     * Cached on the first deleteMissingSoundFiles call; the other methods use a local AssetManager
     * instead.
     */
    static AssetManager assetManager = null;

    /**
     * Divisor for SplashHandler message 257, so it must be above zero before copyAssets sends that
     * message.
     */
    public static int totalCount = 0;

    /**
     * Raised by copyAssets and never reset here, so repeated runs keep adding to it.
     */
    public static int copiedCount = 0;

    /**
     * Counts the leaves that copyAssets visits under fromAssetPath, one per progress message,
     * using the same .raw skip rule.
     */
    public static int countSoundFiles(Context context, String fromAssetPath) {
        AssetManager assetManager = context.getAssets();
        String[] files = null;
        int count = 0;
        try {
            files = assetManager.list(fromAssetPath);
            // list returns no names for a file, so a file, or an empty folder, counts as one.
            if (files.length == 0) {
                return 1;
            }
            String spec = (fromAssetPath.equals("")) ? "" : fromAssetPath
                    + "/";
            for (int i = 0; i < files.length; i++) {
                String specFileName = files[i];
                if (specFileName.endsWith(".raw")) {
                    continue;
                }
                if (specFileName.endsWith(".mp3")) {
                    count++;
                    continue;
                }
                specFileName = spec + specFileName;
                count += countSoundFiles(context, specFileName);
            }
        } catch (IOException e) {
        }
        // An IOException returns the count gathered so far at this level.
        return count;
    }

    /**
     * For example, 50 gives "50 B", 5000 gives "4.9 kB" and 20971520 gives "20 MB"; the decimal
     * mark follows the default locale.
     */
    public static String formatSize(int size) {
        if (size < 100) {
            return String.format("%d B", size);
        }
        if (size < 10240) {
            double kB = size / 1024.0;
            return String.format("%.1f kB", kB);
        }
        if (size < 10485760) {
            double mB = size / 1048576.0;
            return String.format("%.1f MB", mB);
        } else {
            long mB = Math.round(size / 1048576.0);
            return String.format("%d MB", mB);
        }
    }

    /**
     * Returns the response body whatever its HTTP status, or "" after any exception, which is
     * printed. Connecting may take up to 10 s and each read up to 15 s.
     */
    public static String postSoapRequest(String serverUrl, String soapAction,
            String xmlReq) {
        DefaultHttpClient client = new DefaultHttpClient();
        final HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 15000);
        HttpProtocolParams.setUseExpectContinue(client.getParams(), true);
        HttpPost post = new HttpPost(serverUrl);
        post.setHeader("soapaction", soapAction);
        post.setHeader("Content-Type", "text/xml; charset=utf-8");
        String response = "";
        try {
            post.setEntity(new StringEntity(xmlReq));
            StringResponseHandler serverHandler = new StringResponseHandler();
            response = (String) client.execute(post, serverHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        client.getConnectionManager().shutdown();
        return response;
    }

    /**
     * Returns false only when the target file already exists; a finished copy and any exception
     * both return true.
     */
    private static boolean copyAsset(Context context, AssetManager assetManager,
            String inpFileName, String newFileName) {
        try {
            InputStream inp;
            try {
                inp = assetManager.open(inpFileName);
            } catch (Exception e) {
                // a missing asset is reported without a file name
                newFileName = null;
                throw e;
            }
            System.out.println("### newFileName=" + newFileName);
            // openFileOutput takes a bare name, so "sounds/en/a.mp3" becomes "sounds_en_a.mp3".
            String outFileName = newFileName.replace(File.separatorChar, '_');
            System.out.println("### outFileName=" + outFileName);
            if (!context.getFileStreamPath(outFileName).exists()) {
                OutputStream outp = context.openFileOutput(outFileName,
                        Context.MODE_PRIVATE);
                final int blocksize = 1024;
                byte[] buf = new byte[blocksize];
                while (true) {
                    int len = inp.read(buf);
                    if (len == -1)
                        break;
                    outp.write(buf, 0, len);
                }
                inp.close();
                outp.flush();
                outp.close();
                return true;
            } else {
                inp.close();
                return false;
            }
        } catch (Exception e) {
            System.out.println("### Exception in copyFile() of " + newFileName);
            System.out.println("### Exception in copyFile() " + e.toString());
            return true;
        }
    }

    /**
     * Returns false if any delete failed, and true when every delete succeeded or none was needed.
     */
    public static boolean deleteMissingSoundFiles(Context context,
            File filesDir, String prefix) {
        if (assetManager == null) {
            assetManager = context.getAssets();
        }
        File[] files = filesDir.listFiles(new PrefixFilenameFilter(prefix));
        boolean success = true;
        for (File file : files) {
            boolean keep = false;
            // Only the first underscore becomes a slash: "en_a_b.mp3" maps to "sounds/en/a_b.mp3".
            final String assetPath = "sounds/"
                    + file.getName().replaceFirst("_", "/");
            try {
                assetManager.open(assetPath).close();
                keep = true;
            } catch (IOException e) {
            } finally {
                if (!keep) {
                    // delete() runs before the &&, so an earlier failure does not skip later
                    // deletes.
                    success = file.delete() && success;
                }
            }
        }
        return success;
    }

    /**
     * A leaf returns copyAsset's result and sends one progress message. A folder returns true even
     * after an IOException, so only a leaf whose file already existed stops its parent.
     */
    public static boolean copyAssets(Context context, String fromAssetPath,
            String newPath, Handler threadHandler) {
        AssetManager assetManager = context.getAssets();
        String[] files = null;
        try {
            files = assetManager.list(fromAssetPath);
            if (files.length == 0) {
                boolean success = copyAsset(context, assetManager,
                        fromAssetPath, newPath);
                if (success) {
                    copiedCount++;
                }
                // progress update message
                threadHandler.sendEmptyMessage(257);
                return success;
            }
            // An empty newPath stays empty, so children land at the top level.
            if (!newPath.equals("") && newPath.charAt(newPath.length() - 1) != '/') {
                newPath += '/';
            }
            String spec = (fromAssetPath.equals("")) ? "" : fromAssetPath
                    + "/";
            for (int i = 0; i < files.length; i++) {
                String specFileName = files[i];
                if (specFileName.endsWith(".raw")) {
                    continue;
                }
                specFileName = spec + specFileName;
                boolean success = copyAssets(context, specFileName, newPath
                        + files[i], threadHandler);
                // Counts this entry and all later ones, .raw included, as done without visiting
                // them; for example, 5 entries with i == 2 add 3.
                if (!success) {
                    copiedCount += (files.length - i);
                    return true;
                }
            }
        } catch (IOException e) {
        }
        return true;
    }

    /**
     * Keeps empty pieces: "a,,b" gives ["a","","b"] and "a," gives ["a",""]. Returns null if an
     * exception occurs in the loops.
     */
    public static String[] splitString(String stringToArray,
            char arraySpliterChar) {
        String[] arrayResult = null;
        int spliterCharCount = 0;
        System.out.println("stringToArray:" + stringToArray);

        StringBuffer stringBuffer = new StringBuffer(stringToArray);

        // spliterChar count
        try {
            for (int i = 0; i < stringBuffer.length(); i++) {
                if (arraySpliterChar == stringBuffer.charAt(i)) {
                    spliterCharCount = spliterCharCount + 1;
                }
            }
            arrayResult = new String[spliterCharCount + 1];

            int separatorIndex = -1;
            int m = 0;
            for (int i = 0; i < stringBuffer.length(); i++) {
                // Leaves separatorIndex at the first separator at or after i, or at -1 when none
                // remains.
                for (int k = i; k < stringBuffer.length(); k++) {
                    if (arraySpliterChar == stringBuffer.charAt(k)) {
                        separatorIndex = k;
                        break;
                    } else {
                        separatorIndex = -1;
                    }
                }
                if (separatorIndex >= 0) {

                    arrayResult[m] = stringBuffer.toString().substring(i,
                            separatorIndex);
                    m++;
                    i = separatorIndex;
                } else {
                    // no more separators: the rest is the last element
                    arrayResult[m] = stringBuffer.toString().substring(i);
                    m++;
                    break;
                }
            }

            // fill the remaining entries with empty strings
            for (int i = m; i < arrayResult.length; i++) {
                // Only a trailing separator or an empty input leaves an entry to fill here; for
                // example, "" gives [""].
                arrayResult[i] = "";
            }

        } catch (Exception e) {
            System.out.println("!!!!!!!!");
            e.printStackTrace();
            System.out.println("!!!!!!!!");
            return null;
        }
        return arrayResult;
    }
}
