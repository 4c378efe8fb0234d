/*
 * Stand-in for the Play APK expansion zip file library (see APKExpansionSupport): an index of the
 * entries stored (uncompressed) in one or more zip files, each readable in place by its offset and
 * length.
 */
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class ZipResourceFile {
    private static class Entry {
        File file;
        long offset;
        long length;
    }

    private final Map<String, Entry> mEntries = new HashMap<String, Entry>();

    ZipResourceFile() {
    }

    /** Adds the entries of a zip file; they replace entries of the same name. */
    void addPatchFile(String zipFileName) throws IOException {
        File file = new File(zipFileName);
        ZipFile zip = new ZipFile(file);
        try {
            Enumeration<ZipArchiveEntry> entries = zip.getEntries();
            while (entries.hasMoreElements()) {
                ZipArchiveEntry zipEntry = entries.nextElement();
                if (zipEntry.getMethod() == ZipArchiveEntry.STORED && !zipEntry.isDirectory()) {
                    Entry entry = new Entry();
                    entry.file = file;
                    entry.offset = zipEntry.getDataOffset();
                    entry.length = zipEntry.getSize();
                    mEntries.put(zipEntry.getName(), entry);
                }
            }
        } finally {
            zip.close();
        }
    }

    /** Gives null for a path that no zip file stores uncompressed. */
    public AssetFileDescriptor getAssetFileDescriptor(String assetPath) {
        Entry entry = mEntries.get(assetPath);
        if (entry == null) {
            return null;
        }
        try {
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(entry.file, ParcelFileDescriptor.MODE_READ_ONLY);
            return new AssetFileDescriptor(pfd, entry.offset, entry.length);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
