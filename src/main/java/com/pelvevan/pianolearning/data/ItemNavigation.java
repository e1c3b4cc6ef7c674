package com.pelvevan.pianolearning.data;

/**
 * One drawer entry: its icon resource id and its title.
 */
public class ItemNavigation {
    private int icon;
    private String title;

    public ItemNavigation(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
