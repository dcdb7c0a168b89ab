package com.solnezo.gurusekolahonline1.model;

/**
 * A link with its message, stored under <room>/link by its push key (keyStamp).
 */
public class Link {
    private String link;
    private String keyStamp;
    private String message;

    /**
     * Needed by the database to build a Link from a snapshot.
     */
    public Link() {
    }

    public Link(String link, String keyStamp, String message) {
        this.link = link;
        this.keyStamp = keyStamp;
        this.message = message;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getKeyStamp() {
        return keyStamp;
    }

    public void setKeyStamp(String keyStamp) {
        this.keyStamp = keyStamp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
