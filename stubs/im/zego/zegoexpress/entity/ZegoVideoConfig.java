/*
 * Stand-in for the Zego Express SDK video settings.
 */
package im.zego.zegoexpress.entity;

/**
 * Resolutions start at zero here, unlike the SDK's 360p defaults.
 */
public class ZegoVideoConfig {
    private int captureWidth, captureHeight, encodeWidth, encodeHeight;

    public void setCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public void setEncodeResolution(int width, int height) {
        encodeWidth = width;
        encodeHeight = height;
    }
}
