/*
 * Downloads one APK over HTTP into RGUpgradeHelper.apkFile on a background thread, showing
 * progress in the supplied dialog and holding a partial wake lock from onPreExecute until
 * onPostExecute or onCancelled. doInBackground returns null on success or an error text otherwise.
 * onPostExecute uses that result to show a toast and, on success, to call
 * RGUpgradeHelper.installApk.
 */
package com.velvatro.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.velvatro.BaseActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask extends AsyncTask<String, Integer, String> {
    private ProgressDialog mProgressDialog;
    private String downUrl;
    private PowerManager.WakeLock mWakeLock;

    /**
     * The dialog's lifetime is managed by the task: it is shown in onPreExecute and dismissed when
     * the task finishes or is cancelled.
     */
    public DownloadTask(String downUrl,ProgressDialog mProgressDialog){
        this.downUrl = downUrl;
        this.mProgressDialog = mProgressDialog;
    }

    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {

            URL url = new URL(downUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Returning the message instead of throwing lets onPostExecute show it as a
                // download error, and no file is opened.
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // download the file
            input = connection.getInputStream();

            Log.d("Download apk path:",RGUpgradeHelper.apkFile.getAbsolutePath());
            // Overwrites any earlier file at that path.
            output = new FileOutputStream(RGUpgradeHelper.apkFile);

            byte[] data = new byte[4096];
            long total = 0;
            int count;
            // Reads 4 KB chunks until the stream reports end of data.
            while ((count = input.read(data)) != -1) {
                // allow canceling
                if (isCancelled()) {
                    input.close();
                    // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task,
                    // so this null is not taken as success.
                    return null;
                }
                // total is a long, so total*100 cannot overflow for large files; for example
                // 5,242,880 of 10,485,760 bytes publishes 50.
                total += count;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any exception becomes its text, which onPostExecute shows in the error toast.
            return e.toString();
        } finally {
            // Streams are closed and the connection dropped on every exit, including the early
            // returns above.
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
        // Null means the whole body was written.
        return null;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // take CPU lock to prevent CPU from going off if the user
        // presses the power button during download
        PowerManager pm = (PowerManager) BaseActivity.current
                .getSystemService(Context.POWER_SERVICE);
        // Tagged with the class name; released in onPostExecute or onCancelled.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                getClass().getName());
        mWakeLock.acquire();
        mProgressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // if we get here, length is known, now set indeterminate to false
        mProgressDialog.setIndeterminate(false);
        // Values are percentages 0 to 100 as computed in doInBackground.
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(progress[0]);
    }


    @Override
    protected void onPostExecute(String result) {
        // Releases the lock taken in onPreExecute before reporting the result.
        mWakeLock.release();
        mProgressDialog.dismiss();
        if (result != null)
            Toast.makeText(BaseActivity.current, "Download error: " + result,
                    Toast.LENGTH_LONG).show();
        else {
            Toast.makeText(BaseActivity.current, "File downloaded",
                    Toast.LENGTH_SHORT).show();
            // Install apk file
            try{
                // Reached only when result is null; an install failure is shown as a toast rather
                // than thrown.
                RGUpgradeHelper.installApk();
            }catch(Exception e){
                Toast.makeText(BaseActivity.current, "Install error: " + e,
                        Toast.LENGTH_LONG).show();
            }

        }

    }

    @Override
    protected void onCancelled(String result) {
        // A cancelled task skips onPostExecute, so the lock and the dialog are released here.
        mWakeLock.release();
        mProgressDialog.dismiss();
    }
}
