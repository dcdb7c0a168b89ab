/*
 * Stand-in for the Zego Express SDK enum ZegoPlayerState.
 */
package im.zego.zegoexpress.constants;

public enum ZegoPlayerState {
}
