package de.brilerio.okhttp;

/**
 * A blog post, as GET /Blog/Blogs lists it.
 */
public class Blog {
    String title;
    String text;
    String date;
}
