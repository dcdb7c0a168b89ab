/*
 * Stand-in for the whiteboard SDK's device types.
 */
package com.herewhite.sdk.domain;

public enum DeviceType {
    touch
}
