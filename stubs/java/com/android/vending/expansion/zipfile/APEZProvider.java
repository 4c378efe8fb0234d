/*
 * Stand-in for the Play APK expansion zip file library's content provider (see APKExpansionSupport):
 * content://<authority>/<path> serves the file stored at <path> in the app's expansion files: main
 * and patch of the versions that the provider's meta-data mainVersion and patchVersion give, else of
 * the app's version code.
 */
package com.android.vending.expansion.zipfile;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.os.Bundle;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class APEZProvider extends ContentProvider {
    private ZipResourceFile mAPKExtensionFile = null;

    public abstract String getAuthority();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            if (mAPKExtensionFile == null) {
                PackageManager pm = getContext().getPackageManager();
                int version = pm.getPackageInfo(getContext().getPackageName(), 0).versionCode;
                Bundle meta = pm.resolveContentProvider(getAuthority(), PackageManager.GET_META_DATA).metaData;
                mAPKExtensionFile = APKExpansionSupport.getAPKExpansionZipFile(getContext(),
                        meta == null ? version : meta.getInt("mainVersion", version),
                        meta == null ? version : meta.getInt("patchVersion", version));
            }
        } catch (PackageManager.NameNotFoundException | IOException e) {
            throw new FileNotFoundException(e.toString());
        }
        String path = uri.getEncodedPath();
        return mAPKExtensionFile.getAssetFileDescriptor(path.startsWith("/") ? path.substring(1) : path);
    }

    @Override
    public String getType(Uri uri) {
        // This stub gives null, whereas the library's provider reports an asset item MIME type.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // This stub always gives null, whereas the library's provider returns a cursor describing
        // the stored file.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
