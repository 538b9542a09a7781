/*
 * Downloads one file over HTTP GET into a fixed folder under external storage, showing progress in
 * a notification and ending with a toast. The constructor posts notification 0 at 0%.
 * doInBackground streams the response to disk and publishes whole percentages. onProgressUpdate
 * runs on the UI thread and moves the bar only when the percentage grows, marking it complete at
 * 100. onPostExecute clears the notification and toasts either the folder path or an error
 * message. An AsyncTask can be executed only once, so each download needs a new instance.
 */
package skins.maps.mods.fnaf.pe.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import skins.maps.mods.fnaf.pe.R;

public class ImageDownloader extends AsyncTask<String, Integer, String> {
    /**
     * Source URL set in the constructor; doInBackground reads this and ignores the URLs passed to
     * execute.
     */
    private final String strUrl;
    /**
     * Used both as the notification title and as the saved file's name, so it has to be a valid
     * file name.
     */
    private final String name;
    /**
     * Set once download progress has been reported.
     */
    private boolean isDownload = false;
    /**
     * Context used for the notification and the toast
     */
    private final Context context;
    /**
     * Used for notification
     */
    private final NotificationManager mNotifyManager;
    /**
     * Used for creating custom progressbar for notification
     */
    private NotificationCompat.Builder mBuilder;
    private int number;
    /**
     * Highest percentage shown so far; onProgressUpdate ignores any value that is not above it.
     */
    private int progress;
    /**
     * Set in doInBackground once the folder exists and shown in the success toast; a null result
     * means this assignment was reached.
     */
    private String dirPath;
    private File file;
    /**
     * Creating a notification with custom progressbar
     */
    public ImageDownloader(Context context, String url, String name) {
        this.strUrl = url;
        this.name = name;
        this.context = context;
        mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts notification id 0 as an ongoing bar at 0% before the task starts; every later
        // update reuses id 0, so it replaces this one.
        mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setProgress(100, 0, false)
                .setContentTitle(name)
                .setContentText("Downloaded 0%")
                .setOngoing(true);
        mNotifyManager.notify(0, mBuilder.build());
    }

    /**
     * Returns null on success or cancellation and an error string otherwise; onPostExecute tells
     * these apart.
     */
    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(strUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.connect();
            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }
            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();
            // download the file
            input = connection.getInputStream();

            // The folder is created on demand; if it cannot be created, opening the
            // FileOutputStream fails and the exception text becomes the result.
            final File sdCard = new File(Environment.getExternalStorageDirectory().toString(), Constants.DOWNLOAD_DIR_WALLPAPER);
            dirPath = sdCard.getAbsolutePath();
            if (!sdCard.exists()) {
                sdCard.mkdirs();
            }
            // An existing file with the same name is overwritten.
            file = new File(sdCard, name);
            output = new FileOutputStream(file);
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            // Reads up to 1024 bytes at a time until the end of the stream.
            while ((count = input.read(data)) != -1) {
                // stop if the task was cancelled
                if (isCancelled()) {
                    input.close();
                    // Returning here skips onPostExecute, because AsyncTask calls onCancelled
                    // instead for a cancelled task.
                    return null;
                }
                // The percentage comes from the cumulative byte count: 512000 of 1024000 bytes
                // gives 50. With an unknown length (-1) or zero, no progress is published and the
                // bar stays at 0.
                total += count;
                // publishing the progress....
                if (fileLength > 0)
                    // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            return e.toString();
        } finally {
            // Streams are closed and the connection is released on every path, including the early
            // HTTP error return and cancellation.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }
            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    /**
     * Called on the UI thread for each publishProgress; many chunks map to the same percentage, so
     * the check below posts a notification only when the value rises.
     */
    @Override
    protected void onProgressUpdate(Integer... progress) {
        isDownload = true;
        if (progress[0] > getProgressValue()) {
            this.progress = progress[0];
            mBuilder.setProgress(100, this.progress, false)
                    .setContentText("Downloaded " + this.progress + "%");
            mNotifyManager.notify(0, mBuilder.build());
            // At 100% the bar is replaced by a finished, dismissable notification with the
            // launcher icon, and then notifications are cleared.
            if (this.progress >= 100) {
                mBuilder.setContentText("Download complete")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setProgress(0, 0, false);
                mBuilder.setOngoing(false);
                mNotifyManager.notify(0, mBuilder.build());
                mNotifyManager.cancelAll();
                mNotifyManager.cancel(number);

            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // This runs for success and error results alike: a null result shows the toast with the
        // folder path, an error result the save-error toast.
        mBuilder.setOngoing(false);
        mNotifyManager.notify(0, mBuilder.build());
        mNotifyManager.cancelAll();
        mNotifyManager.cancel(number);
        // On failure the error text itself is not shown; only the generic save-error string is.
        Toast toast = Toast.makeText(context, result == null ? context.getString(R.string.download_toast) + " " + dirPath
                : context.getString(R.string.t_save_error), Toast.LENGTH_SHORT);
        toast.show();
    }

    private int getProgressValue() {
        return progress;
    }

}
