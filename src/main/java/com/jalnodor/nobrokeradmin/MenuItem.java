/*
 * Immutable holder for one menu entry: all three values are set once in the constructor, and
 * imageName must be looked up among the drawables by name to get an image.
 */
package com.jalnodor.nobrokeradmin;

/**
 * An entry of R.raw.menu_items_json; imageName is the name of a drawable.
 */
public class MenuItem {

    private final String name;
    private final String description;
    private final String imageName;

    public MenuItem(String name, String description, String imageName) {
        this.name = name;
        this.description = description;
        this.imageName = imageName;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageName() {
        return imageName;
    }
}
