package de.brilerio.Activity;

/**
 * Called with the position of the row whose dialog was confirmed.
 */
public interface ClickListener {
    void onClick(int position);
}
