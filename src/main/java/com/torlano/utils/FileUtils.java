/*
 * Reads and writes files as text, extracts zip archives, deletes folders and checks free space,
 * all on top of java.io. Text reading funnels through readStream, which drains a stream into
 * memory with the shared copy loop and decodes it as UTF-8; unzip reuses the same loop for each
 * entry. The read helpers turn I/O failures into null, while writeFile and unzip pass IOException
 * on to the caller.
 */
package com.torlano.utils;

import android.content.Context;
import android.os.StatFs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers: text files, bundled raw resources, zip archives, folders and free space.
 */
public class FileUtils {

    public static boolean isExisting(String directory, String name) {
        return new File(directory, name).exists();
    }

    /** The whole file as text, null when it cannot be read. */
    public static String readFile(File file) {
        // FileNotFoundException is an IOException, so a missing file also yields null; the stream
        // is closed either way.
        try (InputStream in = new FileInputStream(file)) {
            return readStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** A bundled resource (e.g. type "raw") as text, null when missing. */
    public static String readFileFromResources(Context context, String type, String name) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        // getIdentifier returns 0 when no resource has that name and type.
        if (id == 0) return null;
        try (InputStream in = context.getResources().openRawResource(id)) {
            return readStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String readStream(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        copy(in, out);
        // Bytes are decoded only once all of them are collected, so a multi-byte character split
        // across two buffer reads still decodes correctly.
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // The loop ends when read returns -1. On a ZipInputStream that marks the end of the
        // current entry, so unzip copies one entry per call without closing the archive stream.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
    }

    /** Writes the text to directory/name, creating the directory. */
    public static void writeFile(String directory, String name, String text) throws IOException {
        File folder = new File(directory);
        // The exists check keeps mkdirs' false result for a folder that already exists from
        // counting as a failure.
        if (!folder.exists() && !folder.mkdirs()) throw new IOException("Cannot create " + directory);
        // FileWriter replaces any existing file and encodes with the platform default charset.
        try (FileWriter writer = new FileWriter(new File(folder, name))) {
            writer.write(text);
        }
    }

    /** Extracts the archive into the folder. */
    public static void unzip(File zipFile, File toFolder) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(toFolder, entry.getName());
                String base = toFolder.getCanonicalPath();
                String path = target.getCanonicalPath();
                // Canonical paths resolve ".." and links, so an entry that lands outside toFolder
                // stops extraction with an IOException; entries already written stay. The
                // separator suffix keeps a sibling such as "out2" from matching base "out".
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("Entry is outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Parent folders are created because an archive may list a file before its
                    // directory entry, or without one.
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                        copy(zip, out);
                    }
                }
            }
        }
    }

    /** Deletes the folder and all it holds; true when it is gone. */
    public static boolean deleteDirectory(File directory) {
        // listFiles gives null for a non-directory or on an I/O error, and then only the delete
        // below is attempted.
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) deleteDirectory(child); else child.delete();
            }
        }
        // If a child could not be deleted the folder stays non-empty, so its delete fails and the
        // result is false. A folder that is already missing still counts as gone.
        return directory.delete() || !directory.exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static String getFileName(File file) {
        return file.getName();
    }

    /** True when the app's internal storage has room for a copy of the file. */
    public static boolean checkifEnoughStorageFree(File file) {
        // Measures the partition that holds the data directory and requires strictly more free
        // bytes than the file's length.
        return new StatFs(android.os.Environment.getDataDirectory().getPath()).getAvailableBytes() > file.length();
    }
}
