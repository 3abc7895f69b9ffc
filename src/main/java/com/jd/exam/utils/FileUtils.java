/*
 * Checks for and writes files under the external storage root, which each instance reads once into
 * SDPATH when constructed.
 */
package com.jd.exam.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Paths are relative to the external storage root, e.g. "test/" + name.
 */
public class FileUtils {

    private final String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

    public boolean isFileExist(String fileName) {
        return new File(SDPATH + fileName).exists();
    }

    /**
     * Creates the folder path (e.g. "test/") when needed and writes the whole stream to
     * path + fileName; the stream is closed afterwards.
     */
    public File write2SDFromInput(String path, String fileName, InputStream input) throws IOException {
        // path is joined to fileName with no separator, so it must end in "/"; mkdirs' result is
        // ignored because an existing folder is fine.
        new File(SDPATH + path).mkdirs();
        File file = new File(SDPATH + path + fileName);
        // FileOutputStream truncates an existing file of the same name.
        OutputStream output = new FileOutputStream(file);
        try {
            // Copies in 4 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[4 * 1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
        } finally {
            output.close();
            input.close();
        }
        return file;
    }
}
