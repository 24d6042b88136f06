package de.brilerio.RetroFit.User;

import java.util.List;

/**
 * One training unit of the user's plan.
 */
public class Units {
    List<Exercises> exercises;

    public List<Exercises> getExercises() {
        return exercises;
    }
}
