package com.cytevik.hydrostation.adapters;

/**
 * One row of CustomAdapter: a title and the drawable shown beside it.
 */
public class ListItem {
    private final String title;
    private final int imageResource;

    public ListItem(String title, int imageResource) {
        this.title = title;
        this.imageResource = imageResource;
    }

    public String getTitle() {
        return title;
    }

    public int getImageResource() {
        return imageResource;
    }
}
