/*
 * Stand-in for the Zego Express SDK stream of a room.
 */
package im.zego.zegoexpress.entity;

public class ZegoStream {
    public String streamID;
}
