package com.jalnodor.nobrokeradmin;

/**
 * A house-plan category of InteriaDesignActivity: its picture, title, count of plans and number.
 */
public class Design {

    private final int image;
    private final String title;
    private final String subtitle;
    private final String id;

    public Design(int image, String title, String subtitle, String id) {
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
        this.id = id;
    }
}
