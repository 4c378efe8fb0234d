/*
 * Stand-in for the Play APK expansion zip file library (not served on Maven Central): a small working
 * replacement with only the members this project calls. It opens the app's expansion files where
 * the downloader keeps them.
 */
package com.android.vending.expansion.zipfile;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport {
    /** A version of 0 leaves that file out; a patch file's entries stand over the main file's. */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion)
            throws IOException {
        ZipResourceFile zip = new ZipResourceFile();
        addIfPresent(ctx, zip, true, mainVersion);
        addIfPresent(ctx, zip, false, patchVersion);
        return zip;
    }

    private static void addIfPresent(Context ctx, ZipResourceFile zip, boolean main, int version)
            throws IOException {
        if (version > 0) {
            File file = new File(Helpers.getSaveFilePath(ctx), Helpers.getExpansionAPKFileName(ctx, main, version));
            if (file.exists()) {
                zip.addPatchFile(file.getPath());
            }
        }
    }
}
