/*
 * Holds the data for one student in a session: the user and teacher ids, the room id, the
 * teacher's and the student's stream ids, a streaming flag, and the whiteUuid and whiteRoomToken
 * strings. The seven-argument constructor sets every field except the two white* strings. The
 * no-arg constructor leaves every field null or false so setters can fill them.
 */
package com.solnezo.gurusekolahonline1.model;

/**
 * Online Student Data
 */

public class Student {

    private String userId;
    private String username;
    private String roomId; //Room id from Teacher
    private String teacherStreamId;
    private String studentStreamId; //ZegoStreamId from Student
    private String teacherId;

    private boolean isStreaming;

    /**
     * whiteUuid and whiteRoomToken are not constructor parameters, so they stay null until their
     * setters run.
     */
    private String whiteUuid;
    private String whiteRoomToken;

    public Student() {
    }

    /**
     * Six String parameters come in a row before the boolean, so callers must keep this exact
     * order; swapping roomId and teacherStreamId, for example, would still compile.
     */
    public Student(String userId, String username, String roomId, String teacherStreamId, String studentStreamId, String teacherId, boolean isStreaming) {
        this.userId = userId;
        this.username = username;
        this.roomId = roomId;
        this.teacherStreamId = teacherStreamId;
        this.studentStreamId = studentStreamId;
        this.teacherId = teacherId;
        this.isStreaming = isStreaming;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getTeacherStreamId() {
        return teacherStreamId;
    }

    public void setTeacherStreamId(String teacherStreamId) {
        this.teacherStreamId = teacherStreamId;
    }

    public String getStudentStreamId() {
        return studentStreamId;
    }

    public void setStudentStreamId(String studentStreamId) {
        this.studentStreamId = studentStreamId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public boolean isStreaming() {
        return isStreaming;
    }

    public void setStreaming(boolean streaming) {
        isStreaming = streaming;
    }

    public String getWhiteUuid() {
        return whiteUuid;
    }

    public void setWhiteUuid(String whiteUuid) {

        this.whiteUuid = whiteUuid;
    }

    public String getWhiteRoomToken() {
        return whiteRoomToken;
    }

    public void setWhiteRoomToken(String whiteRoomToken) {
        this.whiteRoomToken = whiteRoomToken;
    }
}
