/*
 * A read-only content provider that serves the single file RGUpgradeHelper.apkFile. getUri builds
 * the URI under the authority <package>.apkprovider, ending in that file's name. openFile opens
 * the same file whatever URI or mode is asked for. apkFile must therefore be set, which doUpgrade
 * does, before either method is called.
 */
package com.velvatro.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

/**
 * Lends the downloaded APK to the package installer by a content URI, since file URIs may not
 * leave the app.
 */
public class ApkFileProvider extends ContentProvider {

    public static Uri getUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".apkprovider/" + RGUpgradeHelper.apkFile.getName());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(RGUpgradeHelper.apkFile, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // The APK MIME type, the same one RGUpgradeHelper.installApk sets on its intent.
        return "application/vnd.android.package-archive";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No table backs this provider, so query, insert, delete and update do nothing.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
