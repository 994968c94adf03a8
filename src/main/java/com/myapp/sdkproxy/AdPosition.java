package com.myapp.sdkproxy;

/**
 * Where a banner is wanted; the banner calls pass it through to the channel client.
 */
public class AdPosition {
}
