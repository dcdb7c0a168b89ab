/*
 * Stand-in for the whiteboard SDK's joined room (see WhiteSdk): it holds the member state (tool,
 * colour, width) that the teacher draws with.
 */
package com.herewhite.sdk;

import com.herewhite.sdk.domain.MemberState;

public class Room {
    private final String uuid;
    private MemberState memberState;

    Room(String uuid) {
        this.uuid = uuid;
    }

    public void setMemberState(MemberState memberState) {
        this.memberState = memberState;
    }

    @Override
    public String toString() {
        return "Room{uuid='" + uuid + "'}";
    }
}
