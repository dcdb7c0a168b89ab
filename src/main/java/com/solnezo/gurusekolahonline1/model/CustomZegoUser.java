/*
 * Bundles a ZegoUser with the QueueTicket and queue string that belong to that user, plus a
 * changeable microphone flag, so one object carries a participant's identity and queue state
 * together. Every field is a plain reference with a getter and setter, and nothing is copied or
 * validated.
 */
package com.solnezo.gurusekolahonline1.model;

import im.zego.zegoexpress.entity.ZegoUser;

/**
 * Custom Data Model for ZegoUser
 */

public class CustomZegoUser {

    private ZegoUser zegoUser;
    private QueueTicket queueTicket;
    /**
     * The constructor does not set this flag, so it starts false until setMicActive is called.
     */
    private boolean isMicActive;
    private String queue;

    public CustomZegoUser(ZegoUser zegoUser, QueueTicket queueTicket, String queue) {
        this.zegoUser = zegoUser;
        this.queueTicket = queueTicket;
        this.queue = queue;
    }

    public ZegoUser getZegoUser() {
        return zegoUser;
    }

    public void setZegoUser(ZegoUser zegoUser) {
        this.zegoUser = zegoUser;
    }

    public QueueTicket getQueueTicket() {
        return queueTicket;
    }

    public void setQueueTicket(QueueTicket queueTicket) {
        this.queueTicket = queueTicket;
    }

    public String getQueue() {
        return queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public boolean isMicActive() {
        return isMicActive;
    }

    public void setMicActive(boolean micActive) {
        isMicActive = micActive;
    }

    @Override
    public String toString() {
        // The output includes the user, ticket and queue but not isMicActive.
        return "CustomZegoUser{" +
                "zegoUser=" + zegoUser +
                ", queueTicket=" + queueTicket +
                ", queue='" + queue + '\'' +
                '}';
    }
}
