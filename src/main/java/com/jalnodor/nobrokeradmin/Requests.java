/*
 * Holds one requirement's date, title and description; only the empty constructor and the getters
 * are declared, so nothing in this class sets the fields.
 */
package com.jalnodor.nobrokeradmin;

/**
 * A requirement as PostRequirementsActivity writes it under <country>/PipoRequirements.
 */
public class Requests {

    private String date;
    private String title;
    private String description;

    public Requests() {
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
