/*
 * Stand-in for the Zego Express SDK media player; LiveActivity only declares a field of this type.
 */
package im.zego.zegoexpress;

public class ZegoMediaPlayer {
}
