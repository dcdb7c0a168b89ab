/*
 * Stand-in for the whiteboard SDK's asynchronous result (see WhiteSdk.joinRoom).
 */
package com.herewhite.sdk.domain;

public interface Promise<T> {
    void then(T t);

    void catchEx(SDKError error);
}
