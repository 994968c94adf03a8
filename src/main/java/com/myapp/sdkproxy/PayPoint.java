/*
 * Holds one pay point. Code, name, description and price are fixed when it is built from a
 * settings line. The localized name, description, currency code, price and price text have setters
 * and start as null, or 0 for the price.
 */
package com.myapp.sdkproxy;

/**
 * A pay point of the settings file; the price is in hundredths of a yuan. The localized fields
 * are filled by ISdkClient.getLocalizedPayPoint.
 */
public class PayPoint {
    private final String code;
    private final String name;
    private final String desc;
    /**
     * In hundredths of a yuan: 600 means 6 yuan. SdkInfo.getPayPoint parses it from the third
     * field of the line.
     */
    private final int price;
    private String localizedName;
    private String localizedDesc;
    private String isoCurrencyCode;
    /**
     * A float, unlike price, and 0 until its setter runs, so a 0 here cannot tell a free item from
     * one not yet localized.
     */
    private float localizedPrice;
    private String localizedPriceString;

    public PayPoint(String code, String name, String desc, int price) {
        this.code = code;
        this.name = name;
        this.desc = desc;
        this.price = price;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getPrice() {
        return price;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    public String getLocalizedDesc() {
        return localizedDesc;
    }

    public void setLocalizedDesc(String localizedDesc) {
        this.localizedDesc = localizedDesc;
    }

    public String getIsoCurrencyCode() {
        return isoCurrencyCode;
    }

    public void setIsoCurrencyCode(String isoCurrencyCode) {
        this.isoCurrencyCode = isoCurrencyCode;
    }

    public float getLocalizedPrice() {
        return localizedPrice;
    }

    public void setLocalizedPrice(float localizedPrice) {
        this.localizedPrice = localizedPrice;
    }

    public String getLocalizedPriceString() {
        return localizedPriceString;
    }

    public void setLocalizedPriceString(String localizedPriceString) {
        this.localizedPriceString = localizedPriceString;
    }
}
