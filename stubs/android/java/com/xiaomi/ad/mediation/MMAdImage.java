package com.xiaomi.ad.mediation;

/**
 * Stand-in for the Xiaomi ad mediation SDK: one image of an ad.
 */
public class MMAdImage {
    private final String url;

    public MMAdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
