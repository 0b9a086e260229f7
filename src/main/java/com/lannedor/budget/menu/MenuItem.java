/*
 * Holds what one menu row displays: title, content description, icon resource, text size in dp as
 * MenuAdapter applies it, optional detail text and splitter visibility. Detail defaults to an
 * empty string, so the row hides its detail line. The splitter defaults to View.GONE. The
 * no-argument constructor leaves title and description null and icon and size zero.
 */
package com.lannedor.budget.menu;

import android.view.View;

public class MenuItem {

    private String title;
    private int icon;
    private String description;
    private String detail = "";
    private int badge;
    private int textSize;
    private int splitterVisibility = View.GONE;
    private boolean enabled = false;

    public int getTextSize() {
        return textSize;
    }

    public MenuItem() {
    }

    public MenuItem(String title, String description, int icon, int textSize) {
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.textSize = textSize;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public int getBadge() {
        return badge;
    }

    public String getDetail() {
        return detail;
    }

    public void setSplitterVisibility(int visibility) {
        splitterVisibility = visibility;
    }

    public int getSplitterVisibility() {
        return splitterVisibility;
    }

}
