/*
 * Holds a homework name and numeric id. The constructor takes only the name, so homeWorkId stays 0
 * until setHomeWorkId is called.
 */
package com.solnezo.gurusekolahonline1.model;

public class HomeWork {
    private int homeWorkId;
    private String homeWorkName;

    public HomeWork(String homeWorkName) {
        this.homeWorkName = homeWorkName;
    }

    public String getHomeWorkName() {
        return homeWorkName;
    }

    public void setHomeWorkName(String homeWorkName) {
        this.homeWorkName = homeWorkName;
    }

    public int getHomeWorkId() {
        return homeWorkId;
    }

    public void setHomeWorkId(int homeWorkId) {
        this.homeWorkId = homeWorkId;
    }
}
