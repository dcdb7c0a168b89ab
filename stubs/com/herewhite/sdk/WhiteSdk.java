/*
 * Stand-in for the interactive whiteboard SDK (com.herewhite.sdk, which no registry here serves;
 * its renderer is not rebuilt). joinRoom resolves the Promise on the main thread with a Room for a
 * room uuid and room token, or fails through catchEx when either is missing.
 */
package com.herewhite.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.SDKError;

public class WhiteSdk {
    private final WhiteboardView whiteboardView;
    private final WhiteSdkConfiguration configuration;

    public WhiteSdk(WhiteboardView whiteboardView, Context context, WhiteSdkConfiguration configuration) {
        this.whiteboardView = whiteboardView;
        this.configuration = configuration;
    }

    public void joinRoom(final RoomParams params, final RoomCallbacks callbacks, final Promise<Room> promise) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (params.getUuid() == null || params.getUuid().isEmpty()
                        || params.getRoomToken() == null || params.getRoomToken().isEmpty()) {
                    promise.catchEx(new SDKError("joinRoom needs a room uuid and a room token"));
                } else {
                    promise.then(new Room(params.getUuid()));
                }
            }
        });
    }
}
