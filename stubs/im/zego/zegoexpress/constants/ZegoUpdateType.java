/*
 * Stand-in for the Zego Express SDK enum ZegoUpdateType.
 */
package im.zego.zegoexpress.constants;

public enum ZegoUpdateType {
    ADD, DELETE
}
