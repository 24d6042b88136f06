package de.brilerio.RetroFit.User;

/**
 * The answer of POST /api/authenticate.
 */
public class UserResponse {
    String token;
    User user;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
