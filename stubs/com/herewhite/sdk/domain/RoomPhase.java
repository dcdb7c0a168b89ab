/*
 * Stand-in for the whiteboard SDK's connection phases of a room.
 */
package com.herewhite.sdk.domain;

public enum RoomPhase {
}
