/*
 * Plain data holder for a property post. The no-argument constructor and getters let the database
 * client map each post node onto it, filling fields whose names match the node's keys. Every
 * value, including cost, size and the room counts, is kept as text. A field with no matching key
 * stays null.
 */
package com.jalnodor.nobrokeradmin;

/**
 * A property post as the posting screens write it; the lists map each post node to it.
 */
public class Posts {

    private String title;
    private String description;
    private String image1;
    private String type;
    private String forType;
    private String address;
    private String date;
    private String time;
    private String currency;
    private String cost;
    private String size;
    private String bed;
    private String bath;
    private String balcony;
    private String tv;
    private String garage;

    /**
     * The database client uses this no-argument constructor before filling the fields.
     */
    public Posts() {
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage1() {
        return image1;
    }

    public String getType() {
        return type;
    }

    public String getForType() {
        return forType;
    }

    public String getAddress() {
        return address;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * cost is stored as text, so callers show it alongside currency rather than computing with it.
     */
    public String getCost() {
        return cost;
    }

    public String getSize() {
        return size;
    }

    public String getBed() {
        return bed;
    }

    public String getBath() {
        return bath;
    }

    public String getBalcony() {
        return balcony;
    }

    public String getTv() {
        return tv;
    }

    public String getGarage() {
        return garage;
    }
}
