package de.brilerio;

/**
 * The backend's addresses. The system property "server" points both elsewhere, for example at the
 * replacement in stubs/ on this machine.
 */
public class Server {
    public static String normal = System.getProperty("server", "https://api.fitness-backend.example");
    public static String API = normal + "/api";
}
