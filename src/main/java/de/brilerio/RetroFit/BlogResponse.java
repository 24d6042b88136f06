package de.brilerio.RetroFit;

/**
 * A post as the blog's posts endpoint answers it; title and content come as rendered HTML.
 */
public class BlogResponse {
    String date;
    Rendered title;
    Rendered content;

    static class Rendered {
        String rendered;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title.rendered;
    }

    public String getRendered() {
        return content.rendered;
    }
}
