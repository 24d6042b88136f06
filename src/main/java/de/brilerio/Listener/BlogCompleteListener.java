/*
 * Callback for a blog load: the fetched posts on success, an error message on failure.
 */
package de.brilerio.Listener;

import de.brilerio.okhttp.Blog;

import java.util.ArrayList;

public interface BlogCompleteListener {
    public void OnComplete(ArrayList<Blog> b);
    public void OnFailed(String error);
}
