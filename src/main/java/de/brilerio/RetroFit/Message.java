package de.brilerio.RetroFit;

/**
 * The answer of POST /api/register.
 */
public class Message {
    String message;

    public String getMessage() {
        return message;
    }
}
