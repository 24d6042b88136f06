package de.brilerio.okhttp;

/**
 * A category of exercises, as GET /Exercise/Categories lists it.
 */
public class Category {
    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
