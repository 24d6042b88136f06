package de.brilerio.okhttp;

/**
 * An exercise of the catalogue, as GET /Exercise/Exercises lists it.
 */
public class Exercise {
    int id;
    String name;
    String description;
    int categoryId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
