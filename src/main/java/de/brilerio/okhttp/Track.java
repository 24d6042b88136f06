package de.brilerio.okhttp;

/**
 * One finished exercise for POST /Track. start and end are epoch milliseconds.
 */
public class Track {
    long start;
    long end;
    String exerciseId;
    int reps;
    int weight;

    public void setStart(long start) {
        this.start = start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setReps(int reps) {
        this.reps = reps;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
