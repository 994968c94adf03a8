package com.miui.zeus.mimo.sdk;

import java.io.Closeable;

/**
 * Stand-in for the ad SDK's stream helper that DigestUtils calls.
 */
public final class IoUtils {
    private IoUtils() {
    }

    /**
     * Closes the stream, if any, and ignores a failure to close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // nothing to do
        }
    }
}
