/*
 * Holds one ad point's key, name, integer type and value, set by the constructor.
 */
package com.myapp.sdkproxy;

public class AdPoint {

    String key;
    String name;
    int type;
    String value;

    public AdPoint(String key, String name, int type, String value) {
        this.key = key;
        this.name = name;
        this.type = type;
        this.value = value;
    }

}
