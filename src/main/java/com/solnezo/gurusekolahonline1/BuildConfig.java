package com.solnezo.gurusekolahonline1;

/**
 * Build constants. APP_ID is the Zego Express app id, a placeholder like LiveActivity's
 * "YOUR_ZEGO_APP_SIGN": put the real id of the Zego project here.
 */
public final class BuildConfig {
    public static final long APP_ID = 0L;
}
