package de.brilerio.RetroFit;

/**
 * A category as GET /api/category answers it: the same fields as the OkHttp model.
 */
public class Category extends de.brilerio.okhttp.Category {
}
