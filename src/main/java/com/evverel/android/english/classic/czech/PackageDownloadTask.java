/*
 * Runs a background loop that takes the active package from the purchase queue, downloads its ZIP
 * archive over HTTP into the download directory, unzips it into private app files and deletes the
 * archive. Only an item in state 1 is picked up; the task then sets 2 while downloading, 3 while
 * unzipping and 4 through setDownloadTime, and updates the downloaded-byte count that feeds the
 * progress display. Failures leave a negative state or an HTTP code and a message on the item.
 * publishProgress calls let onProgressUpdate notify queue listeners on the UI thread. The loop
 * ends with "ok" once a hard reset is done, or with null when free space runs short.
 */
package com.evverel.android.english.classic.czech;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ConcurrentModificationException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads queued packages from the server and unzips them.
 *
 */
public final class PackageDownloadTask extends AsyncTask<AppController, Void, String> {

    protected MyActivity activity;
    protected AppController app;
    /**
     * The last item taken from the queue, read by onPostExecute for its final status line.
     */
    protected PackageItem packageItem;

    public PackageDownloadTask(MyActivity activity) {
        this.activity = activity;
        this.app = AppController.getInstance();
    }

    /**
     * Unzip the package archive into private files prefixed with the package uid.
     * @param item to unzip
     * @param archive path to unzip
     * @return number of files unzipped
     */
    private int unzipPackage(PackageItem item, String archive) {
        int retval = 0;
        FileInputStream fin;
        ZipInputStream zin;
        ZipEntry ze;
        FileOutputStream fout;

        System.out.println("unzip:" + archive);
        // Example: uid "abc" gives prefix "abc/", and entry "sounds/a.mp3" becomes
        // "abc/sounds/a.mp3" and then "abc_sounds_a.mp3" after separators are replaced, because
        // openFileOutput takes a plain file name without path separators.
        String prefix = (new StringBuilder()).append(item.getUid()).append(File.separator).toString();
        ensureDirectory(prefix);

        // Unzip progress reuses the download size as its maximum and restarts the byte count at
        // zero. Uncompressed bytes are capped at that maximum: with a 1000-byte download and 2500
        // unzipped bytes, the count stops at 1000.
        int progressMax = item.getDownloadSizeValue();
        item.setDownloadedBytes(0);
        int writtenTotal = 0;

        try {
            fin = new FileInputStream(archive);
            zin = new ZipInputStream(fin);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while ((ze = zin.getNextEntry()) != null) {
                if (ze.isDirectory()) {
                    ensureDirectory(new StringBuilder().append(prefix).append(ze.getName()).toString());
                    continue;
                }
                String fileOutPath = new StringBuilder().append(prefix).append(ze.getName()).toString();
                fileOutPath = fileOutPath.replace(File.separatorChar, '_');
                System.out.println("fout:" + fileOutPath);
                fout = AppController.getContext().openFileOutput(fileOutPath, Context.MODE_PRIVATE);
                for (int c = zin.read(buffer); c != -1; c = zin.read(buffer)) {
                    baos.write(buffer, 0, c);
                    fout.write(baos.toByteArray());
                    baos.reset();
                    writtenTotal += c;
                    item.setDownloadedBytes(Math.min(writtenTotal, progressMax));
                }
                retval++;
                zin.closeEntry();
                fout.flush();
                fout.close();
            }
            // Reached only when every entry was written, so a failed unzip leaves progress where
            // it stopped.
            item.setDownloadedBytes(progressMax);
            zin.close();
        } catch (FileNotFoundException e) {
            activity.writeLog("FileNotFoundException: " + e);
            e.printStackTrace();
            item.setState(-3);
            item.setMessage(e.toString());
        } catch (IOException e) {
            activity.writeLog("IOException: " + e);
            e.printStackTrace();
            item.setState(-5);
            item.setMessage(e.toString());
        } catch (Exception e) {
            activity.writeLog("Exception: " + e);
            e.printStackTrace();
            item.setState(-2);
            item.setMessage(e.toString());
        }
        return retval;
    }

    /**
     * Download the whole package.
     *
     * @param item package to download
     * @return path to the ZIP file, empty string (to re-try)
     *      or null when there is not enough free space
     * @throws IOException in case of download error
     */
    private String downloadPackage(PackageItem item) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        boolean requestSent = false;
        String getAddr = app.getServerAddress()
                + "/getPackage2.ashx?phoneId=" + app.getAndroidId()
                + "&packageId=" + item.getUid()
                + "&productId=" + AppController.getProductId();

        // Every package is written to the same archive path, and runQueue deletes it after
        // unzipping.
        String archive = AppController.getDownloadDir() + "sounds.zip";
        try {
            activity.writeLog("GetPackage PackageId: '" + item.getUid() + "'");

            URL url = new URL(getAddr);
            connection = (HttpURLConnection) url.openConnection();

            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Set before getInputStream, so a FileNotFoundException from the response or from
            // opening the archive file gives state -3, while one raised earlier gives -1.
            requestSent = true;
            input = connection.getInputStream();
            activity.writeLog("GetPackage ResponseCode: '" + connection.getResponseCode() + "'");
            // The code is stored as the state but the body is still read. A non-empty body is
            // later overwritten with state 3 by runQueue.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                item.setState(connection.getResponseCode());
            }

            int fileLength = connection.getContentLength();
            activity.writeLog("GetPackage ContentLength: " + fileLength);
            // An unknown length (-1) falls back to a 10 MiB estimate for both the space check and
            // the progress maximum.
            if (fileLength == -1) {
                fileLength = 10 * 1024 * 1024;
            }

            // free space must be at least 3x the content length
            File path = new File(AppController.getDownloadDir());
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();

            // Example: a 5 MiB body needs 15 MiB free, which with 4096-byte blocks is 3840
            // available blocks.
            if (blockSize * availableBlocks < fileLength * 3) {
                app.markOutOfSpace();
                return null;
            }

            item.setDownloadSize(fileLength);

            // download the file
            output = new FileOutputStream(archive);
            byte data[] = new byte[1024];
            int total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
                total += count;
                // Capped at the announced length. If more arrives, the size is raised to the real
                // total below so the bar still ends full.
                item.setDownloadedBytes(Math.min(total, fileLength));
            }
            // An empty body sets state -2, turns purchaseEnabled back on and returns "" so
            // runQueue skips this item.
            if (total == 0) {
                item.setState(-2);
                AppController.purchaseEnabled = true;
                return "";
            }
            if (total > fileLength) {
                item.setDownloadSize(total);
            }
            item.setDownloadedBytes(total);
            input.close();
            // Nulled so the finally block does not close it again. The connection is disconnected
            // on every exit, including the out-of-space return.
            input = null;
            output.flush();
            output.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            activity.writeLog("Download error: " + e);
            AppController.logError("download: FileNotFoundException:", e);
            if (requestSent) {
                item.setState(-3);
            } else {
                item.setState(-1);
            }
            item.setMessage(e.toString());
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            activity.writeLog("Download error: " + e);
            AppController.logError("download: IOException:", e);
            item.setState(-4);
            item.setMessage(e.toString());
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            activity.writeLog("Download error: " + e);
            AppController.logError("download: Exception:", e);
            item.setState(-2);
            item.setMessage(e.toString());
            return "";
        } finally {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return archive;
    }

    /**
     * Processes queued package downloads.
     * @return 'ok' when the loop ends, null when there is not enough free space
     */
    private String runQueue(AppController... app) {
        // The controller comes from the first execute argument, so the task must be started with
        // at least one AppController.
        AppController appl = app[0];
        // Polls about once a second until a hard reset is done, then returns "ok".
        while (!appl.isHardResetDone()) {
            try {
                // The sleep comes first, so even the first pass waits a second. An interrupt is
                // only printed and the loop goes on.
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            boolean retry = true;
            PackageItem item = null;
            // The download queue may change while being scanned, so the lookup repeats until it
            // finishes without ConcurrentModificationException.
            while (retry) {
                try {
                    item = appl.getPurchaseQueue().getActivePurchase();
                    retry = false;
                } catch (ConcurrentModificationException e) {
                    // retry
                }
            }
            // Runs onProgressUpdate on the UI thread to refresh the queue listeners.
            publishProgress();
            // Items in any other state, or no item, leave this pass doing nothing but the progress
            // publish.
            if (item != null && item.getState() == 1) {
                packageItem = item;
                try {
                    // The downloading flag is raised before the transfer and is lowered only after
                    // a successful unzip.
                    appl.setDownloading(true);
                    item.setState(2);
                    String archive = downloadPackage(item);
                    // null means not enough free space and ends the task. "" means the download
                    // failed, and continue skips the rest of this pass, including
                    // setDownloading(false).
                    if (archive == null) {
                        activity.writeLog("Download error");
                        activity.writeLog("GetPackage Status: '" + item.getState() + "'");
                        publishProgress();
                        return null;
                    } else if ("".equals(archive)) {
                        continue;
                    }
                    item.setState(3);

                    // unzipPackage reports failure through the item state instead of throwing,
                    // which is why the state is tested after it.
                    int files = unzipPackage(item, archive);
                    activity.writeLog("Unzipped " + files + " files");

                    // The archive is removed whether the unzip succeeded or not.
                    new File(archive).delete();
                    // A failed unzip keeps its error state; the package is not marked downloaded.
                    if (item.getState() < 0) {
                        continue;
                    }
                    // Moves the item to state 4, clears its paused flag and stores the current
                    // time as its expire time.
                    item.setDownloadTime(System.currentTimeMillis());
                    activity.writeLog("GetPackage Status: '" + item.getState() + "'");
                    appl.setDownloading(false);

                    appl.markSettingsChanged();

                    appl.setPurchaseFlag(true);
                } catch (IOException e) {
                    e.printStackTrace();
                    AppController.logError("download: IOException:", e);
                    item.setState(-4);
                    item.setMessage(e.toString());
                    activity.writeLog("Download error: " + e);
                    activity.writeLog("GetPackage Status: '" + item.getState() + "'");
                }
                // refresh flags
                publishProgress();
            }
        }
        return "ok";
    }

    /**
     * Creates the directory together with any missing parents when the path is not already a
     * directory.
     */
    private static void ensureDirectory(String dirPath) {
        File path = new File(dirPath);
        if (!path.isDirectory()) {
            path.mkdirs();
        }
    }

    @Override
    protected String doInBackground(AppController... app) {
        // Runs on the worker thread, and its result is handed to onPostExecute.
        return runQueue(app);
    }

    @Override
    protected void onPostExecute(String result) {
        // Null when the queue never had a package to take.
        if (packageItem != null) {
            activity.writeLog("GetPackage Status: '" + packageItem.getState() + "'");
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        // Runs on the UI thread for each publishProgress call, so listeners update there.
        app.getPurchaseQueue().notifyListeners(); // refresh flags
    }
}
