package de.brilerio.RetroFit.User;

import de.brilerio.RetroFit.Exercise;

/**
 * One exercise of a unit of the user's plan, with its count.
 */
public class Exercises {
    Exercise exercise;
    int count;

    public Exercise getExercise() {
        return exercise;
    }

    public int getCount() {
        return count;
    }
}
