package de.brilerio.RetroFit;

import de.brilerio.RetroFit.User.Units;

import java.util.List;

/**
 * A plan as GET /api/plans lists it (pidId is its picture id), and the plan of a user.
 */
public class Plans {
    int pidId;
    List<Units> units;

    public int getPidId() {
        return pidId;
    }

    public List<Units> getUnits() {
        return units;
    }
}
