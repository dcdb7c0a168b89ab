/*
 * Value of one user set only through the constructor; userId and username can be read back, while
 * imageUrl has no getter.
 */
package com.solnezo.gurusekolahonline1.model;

public class User {
    private String userId;
    private String username;
    private String imageUrl;

    public User(String userId, String username, String imageUrl) {
        this.userId = userId;
        this.username = username;
        this.imageUrl = imageUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }
}
