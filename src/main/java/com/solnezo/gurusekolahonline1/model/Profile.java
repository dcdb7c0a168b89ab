/*
 * Describes one menu entry: its label text, an int iconId and an int switchVisibility. All three
 * are set in the constructor and can be changed through setters.
 */
package com.solnezo.gurusekolahonline1.model;

public class Profile {
    private String menu;
    private int iconId;
    /**
     * Stored as a raw int, and the class places no limit on which values it accepts.
     */
    private int switchVisibility;

    public Profile(String menu, int iconId, int switchVisibility) {
        this.menu = menu;
        this.iconId = iconId;
        this.switchVisibility = switchVisibility;
    }

    public int getSwitchVisibility() {
        return switchVisibility;
    }

    public void setSwitchVisibility(int switchVisibility) {
        this.switchVisibility = switchVisibility;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
