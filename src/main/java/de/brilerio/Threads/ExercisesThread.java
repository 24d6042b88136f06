package de.brilerio.Threads;

import android.app.Activity;

import de.brilerio.SQLite.JimDataBase;
import de.brilerio.okhttp.Exercise;
import de.brilerio.okhttp.ExercisesTask;

import java.util.List;

/**
 * Fetches the exercise catalogue into the database, replacing the stored one. A failed fetch
 * leaves the stored catalogue as it is.
 */
public class ExercisesThread implements Runnable {
    JimDataBase db;

    public ExercisesThread(Activity a, JimDataBase db) {
        this.db = db;
    }

    @Override
    public void run() {
        List<Exercise> exercises = ExercisesTask.fetch();
        if (exercises != null) {
            db.deleteAll(JimDataBase.EXERCISES);
            db.setExercises(exercises);
        }
    }
}
