package de.brilerio.okhttp;

import de.brilerio.RetroFit.BlogResponse;

/**
 * A blog post, as GET /Blog/Blogs lists it: plain title and text, read through BlogResponse's
 * getters like a post of the Retrofit call.
 */
public class Blog extends BlogResponse {
    String title;
    String text;
    String date;

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getRendered() {
        return text;
    }
}
