/*
 * Holds one market item's title, two cost strings, an image reference and a contact; only the
 * empty constructor and the getters are declared, and nothing here assigns the fields.
 */
package com.jalnodor.nobrokeradmin;

/**
 * A market item, as UploadItemsActivity writes it.
 */
public class Shop {

    private String title;
    private String cost1;
    private String cost2;
    private String image1;
    private String contact;

    public Shop() {
    }

    public String getTitle() {
        return title;
    }

    public String getCost1() {
        return cost1;
    }

    public String getCost2() {
        return cost2;
    }

    public String getImage1() {
        return image1;
    }

    public String getContact() {
        return contact;
    }
}
