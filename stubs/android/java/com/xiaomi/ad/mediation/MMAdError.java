package com.xiaomi.ad.mediation;

/**
 * Stand-in for the Xiaomi ad mediation SDK: why a load or a show failed.
 */
public class MMAdError {
    /** The load had no position id to serve. */
    public static final int LOAD_NO_POSITION = -100;

    public final int errorCode;
    public final String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError[" + errorCode + "] " + errorMessage;
    }
}
