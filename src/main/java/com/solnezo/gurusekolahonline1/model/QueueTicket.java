/*
 * Data holder for one queue entry: the sender's username, their stream id, a timestamp and a
 * separate keyStamp string. It can be built fully or empty and filled through setters, and no
 * field is checked or copied.
 */
package com.solnezo.gurusekolahonline1.model;

/**
 * Data Model for student who send QueueTicket to Teacher
 */

public class QueueTicket {

    /**
     * Data for queue ticket
     */
    private String username;
    private String studentStreamId;
    /**
     * Neither constructor sets this field, so it stays null until setKeyStamp is called.
     */
    private String keyStamp;
    /**
     * Boxed Long, so it can be null, as it is after the no-arg constructor.
     */
    private Long  timeStamp;


    public QueueTicket(String username, String studentStreamId, Long timeStamp) {
        this.username = username;
        this.studentStreamId = studentStreamId;
        this.timeStamp = timeStamp;
    }

    public QueueTicket() {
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

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getKeyStamp() {
        return keyStamp;
    }

    public void setKeyStamp(String keyStamp) {
        this.keyStamp = keyStamp;
    }

    @Override
    public String toString() {
        // keyStamp is left out of the output, and timeStamp is printed inside quotes like the
        // strings.
        return "QueueTicket{" +
                "username='" + username + '\'' +
                ", studentStreamId='" + studentStreamId + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                '}';
    }



}
