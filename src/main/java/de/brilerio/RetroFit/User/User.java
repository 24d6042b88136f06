package de.brilerio.RetroFit.User;

import de.brilerio.RetroFit.Plans;

/**
 * Sent as name and password to register or log in; answered with the user's current plan.
 */
public class User {
    String name;
    String password;
    Plans plan;

    public User(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public Plans getPlan() {
        return plan;
    }
}
