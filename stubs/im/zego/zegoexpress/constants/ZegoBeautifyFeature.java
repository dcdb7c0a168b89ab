/*
 * Stand-in for the Zego Express SDK beauty features, combined as a bitmask for enableBeautify.
 */
package im.zego.zegoexpress.constants;

public enum ZegoBeautifyFeature {
    POLISH(1), WHITEN(2), SHARPEN(4);

    private final int value;

    ZegoBeautifyFeature(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
