package de.brilerio.okhttp;

import java.util.ArrayList;
import java.util.List;

/**
 * A training plan: its training units, each a list of exercises with set and repetition counts.
 * isPublic follows JimDataBase's states: 0 public, 1 private, 2 shared, 3 queued for deletion.
 */
public class Plan {
    int id;
    String name;
    String description;
    int isPublic;
    int uploaded;
    public List<Unit> units = new ArrayList<>();

    public Plan() {
    }

    public Plan(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    public void setUnits(List<Unit> units) {
        this.units = units;
    }

    /**
     * One training unit of a plan.
     */
    public static class Unit {
        List<Exercises> exercises = new ArrayList<>();

        public List<Exercises> getExercises() {
            return exercises;
        }

        public void setExercises(List<Exercises> exercises) {
            this.exercises = exercises;
        }
    }

    /**
     * One exercise of a unit: count is the number of sets, rep the repetitions of each.
     */
    public static class Exercises {
        int exerciseId;
        int count;
        int rep;

        public int getExerciseId() {
            return exerciseId;
        }

        public void setExerciseId(int exerciseId) {
            this.exerciseId = exerciseId;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setRep(int rep) {
            this.rep = rep;
        }
    }
}
