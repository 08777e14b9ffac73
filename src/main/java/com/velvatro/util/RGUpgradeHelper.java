/*
 * apkFile is the state shared by doUpgrade, installApk and ApkFileProvider. doUpgrade fixes the
 * target path, builds a progress dialog the user cannot cancel, and hands the URL and dialog to
 * DownloadTask. installApk then offers the file to the installer through ApkFileProvider's content
 * URI.
 */
package com.velvatro.util;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.velvatro.BaseActivity;

import java.io.File;

/**
 * Downloads the APK of a new version and hands it to the package installer.
 */
public class RGUpgradeHelper {

    /**
     * The request code for the settings page; BaseActivity passes it back through
     * onActivityResult.
     */
    public static final int INSTALL_PERMISSION_REQUEST = 44944;

    /**
     * Stays null until doUpgrade runs. ApkFileProvider serves exactly this file.
     */
    public static File apkFile;

    public void doUpgrade(String version) {
        // A fixed name in internal storage, so every upgrade uses the same path.
        apkFile = new File(BaseActivity.current.getFilesDir(), "upgrade.apk");
        ProgressDialog progressDialog = new ProgressDialog(BaseActivity.current);
        progressDialog.setMessage("正在下载新版本...");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        new DownloadTask(RGGameContext.getDownloadUrl() + "/" + version + ".apk", progressDialog).execute();
    }

    /**
     * Without the right to install packages, the settings page for it opens first; its answer
     * comes back to PlatformHelper.handleActivityResult.
     */
    public static void installApk() {
        BaseActivity activity = BaseActivity.current;
        // canRequestPackageInstalls only exists from API 26, so older versions go straight to the
        // install intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            Intent settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(settings, INSTALL_PERMISSION_REQUEST);
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(ApkFileProvider.getUri(activity), "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK starts the installer as
        // a task of its own.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(install);
    }
}
