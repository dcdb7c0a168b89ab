/*
 * Stand-in for the Zego Express SDK room settings; with isUserStatusNotify the engine hears users
 * come and go.
 */
package im.zego.zegoexpress.entity;

public class ZegoRoomConfig {
    public boolean isUserStatusNotify;
}
