package com.miui.zeus.mimo.sdk;

import java.io.File;

/**
 * Stand-in for the ad SDK's file helper that DigestUtils calls.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * True for an existing, readable, non-empty file.
     */
    public static boolean isFileValid(File file) {
        return file != null && file.isFile() && file.canRead() && file.length() > 0;
    }
}
