/*
 * Holds one guide business as read from the database. The no-argument constructor lets the
 * database client build it from a snapshot, and there are no setters, so code outside the client
 * only reads it.
 */
package com.jalnodor.nobrokeradmin;

/**
 * A business in a guide, as GuidePostActivity and UploadHomeProjectsActivity write it.
 */
public class Guides {

    private String name;
    private String description;
    private String image1;
    private String logo;
    private String contact;
    private String location;

    public Guides() {
    }

    /**
     * Each getter returns null when the stored entry has no key of that name.
     */
    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage1() {
        return image1;
    }

    public String getLogo() {
        return logo;
    }

    public String getContact() {
        return contact;
    }

    public String getLocation() {
        return location;
    }
}
