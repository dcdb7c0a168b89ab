/*
 * Stand-in for the whiteboard SDK's room events (see WhiteSdk).
 */
package com.herewhite.sdk;

import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.RoomState;

public interface RoomCallbacks {
    void onPhaseChanged(RoomPhase phase);

    void onRoomStateChanged(RoomState modifyState);

    void onBeingAbleToCommitChange(boolean isAbleToCommit);

    void onDisconnectWithError(Exception e);

    void onKickedWithReason(String reason);

    void onCatchErrorWhenAppendFrame(long userId, Exception error);
}
