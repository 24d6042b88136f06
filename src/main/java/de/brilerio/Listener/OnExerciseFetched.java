/*
 * Callback that delivers fetched exercises; DatabaseUtils uses it to refill the local exercise
 * table.
 */
package de.brilerio.Listener;

import de.brilerio.okhttp.Exercise;

import java.util.List;

public interface OnExerciseFetched {
    void OnComplete(List<Exercise> i);

}
