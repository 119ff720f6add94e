/*
 * Holds no state in its one lazily made instance. saveBitmapToFile writes a new uniquely named
 * img*.jpg at quality 90 in the temporary folder and returns it. getFileHashHex streams a file
 * through MD5 and returns 32 hex characters. I/O failures come back as IllegalStateException.
 */
package com.alrotix.relax.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Files for the photo screens: saves a bitmap as a JPEG in the temporary folder and gives the
 * MD5 hash of a file in hex.
 */
public class StorageHelper {
    private static StorageHelper instance;

    private StorageHelper() {
    }

    public static StorageHelper getInstance() {
        if (instance == null) {
            instance = new StorageHelper();
        }
        return instance;
    }

    public File saveBitmapToFile(Bitmap bitmap) {
        try {
            // createTempFile picks an unused name on each call; the file is not deleted here, so
            // the caller owns it.
            File file = File.createTempFile("img", ".jpg");
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getFileHashHex(String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            try {
                // Reading in 8 KB blocks keeps memory use flat whatever the size of the file.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
            } finally {
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // The formatter prints a negative byte as its unsigned value, so -1 gives "ff" and
                // the output matches Md5Util's.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
