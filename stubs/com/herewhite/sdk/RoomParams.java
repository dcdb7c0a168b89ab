/*
 * Stand-in for the whiteboard SDK's room parameters: the room uuid and its token.
 */
package com.herewhite.sdk;

public class RoomParams {
    private final String uuid;
    private final String roomToken;

    public RoomParams(String uuid, String roomToken) {
        this.uuid = uuid;
        this.roomToken = roomToken;
    }

    String getUuid() {
        return uuid;
    }

    String getRoomToken() {
        return roomToken;
    }
}
