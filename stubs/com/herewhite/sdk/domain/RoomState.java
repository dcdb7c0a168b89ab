/*
 * Stand-in for the whiteboard SDK's room state changes.
 */
package com.herewhite.sdk.domain;

public class RoomState {
}
