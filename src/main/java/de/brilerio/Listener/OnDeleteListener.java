/*
 * Callback run after a deletion has finished; no data is passed to it.
 */
package de.brilerio.Listener;

public interface OnDeleteListener {
    void OnDelete();
}
