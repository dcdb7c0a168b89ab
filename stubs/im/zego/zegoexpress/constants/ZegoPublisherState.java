/*
 * Stand-in for the Zego Express SDK enum ZegoPublisherState.
 */
package im.zego.zegoexpress.constants;

public enum ZegoPublisherState {
}
