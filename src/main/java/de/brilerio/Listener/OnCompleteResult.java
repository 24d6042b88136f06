/*
 * Result callback for background tasks: a string array on success, another on failure.
 */
package de.brilerio.Listener;

public interface OnCompleteResult {
    void OnRequest(String[] s);
    void OnFailed(String[] s);
}
