/*
 * Stand-in for the Zego Express SDK enum ZegoRoomState.
 */
package im.zego.zegoexpress.constants;

public enum ZegoRoomState {
}
