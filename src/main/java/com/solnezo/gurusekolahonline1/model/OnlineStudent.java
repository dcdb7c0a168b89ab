/*
 * Plain data holder that pairs a username with a stream id and a microphone flag for one student.
 * An instance can be built whole with the three-argument constructor, or empty and then filled
 * through the setters. toString prints all three fields.
 */
package com.solnezo.gurusekolahonline1.model;

/**
 * Students that currently online
 */

public class OnlineStudent {

    /**
     * Data online student
     */
    private String username;
    private String studentStreamId;
    private boolean isMicActive;

    /**
     * Leaves username and studentStreamId null and isMicActive false until the setters run.
     */
    public OnlineStudent() {}

    public OnlineStudent(String username, String studentStreamId, boolean isMicActive) {
        this.username = username;
        this.studentStreamId = studentStreamId;
        this.isMicActive = isMicActive;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStudentStreamId() {
        return studentStreamId;
    }

    public void setStudentStreamId(String studentStreamId) {
        this.studentStreamId = studentStreamId;
    }

    public boolean isMicActive() {
        return isMicActive;
    }

    public void setMicActive(boolean micActive) {
        isMicActive = micActive;
    }

    @Override
    public String toString() {
        return "OnlineStudent{" +
                "username='" + username + '\'' +
                ", studentStreamId='" + studentStreamId + '\'' +
                ", isMicActive=" + isMicActive +
                '}';
    }
}
