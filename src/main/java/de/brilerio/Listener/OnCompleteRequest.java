/*
 * Callback that delivers the list of categories once a request has completed.
 */
package de.brilerio.Listener;

import de.brilerio.okhttp.Category;

import java.util.List;

public interface OnCompleteRequest {
    void OnComplete(List<Category> categories);
}
