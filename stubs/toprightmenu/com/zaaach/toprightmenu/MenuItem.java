// Stand-in for the TopRightMenu library's MenuItem, written from this app's callers.
package com.zaaach.toprightmenu;

/** One row of a TopRightMenu: an optional id, an icon resource and a text. */
public class MenuItem {
    private String id;
    private int icon;
    private String text;

    public MenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public MenuItem(String id, int icon, String text) {
        this(icon, text);
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
