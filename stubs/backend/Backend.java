/*
 * Stand-in for the app's backend, which can't be had here: one HTTP server on 127.0.0.1 that
 * serves every call of the app from one port. It keeps its data in memory,
 * seeded from seed.json beside this file: users and their tokens, public, private and shared
 * plans, tracks, exercises, categories and blog posts. Pictures are plain one-colour images.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Backend {
    private static String running;

    final JsonObject seed;
    final Map<String, JsonObject> users = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<Integer, JsonObject> plans = new LinkedHashMap<>();
    /** Owner of each private plan; a plan without one is public. */
    final Map<Integer, String> owners = new HashMap<>();
    final Map<Integer, Set<String>> sharedWith = new HashMap<>();
    public final List<JsonObject> tracks = new ArrayList<>();
    int nextId = 100;

    public static Backend backend;

    /**
     * Starts the server once, on a free port, and returns its address.
     */
    public static synchronized String start() throws IOException {
        if (running == null) {
            backend = new Backend();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", backend::handle);
            server.start();
            running = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return running;
    }

    Backend() {
        seed = new JsonParser().parse(new InputStreamReader(
                Backend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement u : seed.getAsJsonArray("users")) {
            users.put(u.getAsJsonObject().get("name").getAsString(), u.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("plans")) {
            JsonObject plan = e.getAsJsonObject().deepCopy();
            int id = plan.get("id").getAsInt();
            if (plan.has("owner")) owners.put(id, plan.remove("owner").getAsString());
            Set<String> shared = new HashSet<>();
            if (plan.has("sharedWith")) plan.remove("sharedWith").getAsJsonArray().forEach(n -> shared.add(n.getAsString()));
            sharedWith.put(id, shared);
            plans.put(id, plan);
        }
    }

    static class Answer extends Exception {
        final int code;

        Answer(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            Matcher image = Pattern.compile("/assets/img/(exercises/(\\d+)\\.png|publicPlans/(\\d+)_s\\.jpg)").matcher(path);
            if (image.matches()) {
                boolean png = image.group(2) != null;
                type = png ? "image/png" : "image/jpeg";
                out = picture(Integer.parseInt(png ? image.group(2) : image.group(3)), png);
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                out = route(ex.getRequestMethod() + " " + path, body, ex.getRequestHeaders().getFirst("authorization"))
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (Answer a) {
            code = a.code;
            JsonObject message = new JsonObject();
            message.addProperty("message", a.getMessage());
            out = message.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    synchronized String route(String call, String body, String token) throws Answer {
        Matcher m;
        if (call.equals("GET /api/Plan/PublicPlans")) return ids(null, false);
        if ((m = match("GET /api/Plan/PublicPlan/(\\d+)", call)) != null) return visible(id(m), null).toString();
        if (call.equals("GET /api/Exercise/Exercises")) return catalogue(false).toString();
        if (call.equals("GET /api/Exercise/Categories") || call.equals("GET /api/category")) return seed.get("categories").toString();
        if (call.equals("GET /api/exercises")) return catalogue(true).toString();
        if (call.equals("GET /api/plans")) return publicPlans().toString();
        // The WordPress REST API pages this list, 10 posts per page by default, and gives each
        // post more fields, such as id and link. This route sends every seeded blog in one answer,
        // with only date, title and content.
        if (call.equals("GET /wordpress/wp-json/wp/v2/posts/")) return posts().toString();
        if (call.equals("POST /api/register")) return register(body);
        if (call.equals("POST /api/authenticate")) return authenticate(body);

        String user = token == null ? null : tokens.get(token);
        if (user == null) throw new Answer(401, "Missing or wrong token");
        if (call.equals("GET /api/Plan/PrivatePlans/")) return ids(user, false);
        if (call.equals("GET /api/Plan/SharedPlans")) return ids(user, true);
        if ((m = match("GET /api/Plan/Plan/(\\d+)", call)) != null) return visible(id(m), user).toString();
        if (call.equals("POST /api/Plan/Plan")) {
            JsonObject plan = json(body);
            int id = nextId++;
            plan.addProperty("id", id);
            plan.add("units", new JsonArray());
            plans.put(id, plan);
            owners.put(id, user);
            sharedWith.put(id, new HashSet<>());
            return String.valueOf(id);
        }
        if (call.equals("PUT /api/Plan/Plan")) {
            JsonObject plan = json(body);
            int id = own(plan.get("id").getAsInt(), user);
            plan.addProperty("id", id);
            plans.put(id, plan);
            return plan.toString();
        }
        if ((m = match("DELETE /api/Plan/Plan/(\\d+)", call)) != null) {
            int id = own(id(m), user);
            plans.remove(id);
            owners.remove(id);
            return "{}";
        }
        if (call.equals("POST /api/Track")) {
            JsonObject track = json(body);
            track.addProperty("user", user);
            tracks.add(track);
            return track.toString();
        }
        if (call.equals("GET /api/Blog/Blogs")) return seed.get("blogs").toString();
        throw new Answer(404, "Not found");
    }

    static Matcher match(String pattern, String call) {
        Matcher m = Pattern.compile(pattern).matcher(call);
        return m.matches() ? m : null;
    }

    static int id(Matcher m) {
        return Integer.parseInt(m.group(1));
    }

    static JsonObject json(String body) throws Answer {
        try {
            return new JsonParser().parse(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Answer(400, "Not a JSON object");
        }
    }

    /** Ids of the public plans (user null), the user's own plans, or the plans shared with them. */
    String ids(String user, boolean shared) {
        JsonArray ids = new JsonArray();
        for (int id : plans.keySet()) {
            boolean match = shared ? sharedWith.get(id).contains(user) : user == null ? !owners.containsKey(id) : user.equals(owners.get(id));
            if (match) {
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                ids.add(o);
            }
        }
        return ids.toString();
    }

    /** A public plan, or (with a user) one the user owns or has been shared. */
    JsonObject visible(int id, String user) throws Answer {
        JsonObject plan = plans.get(id);
        boolean ok = plan != null && (user == null ? !owners.containsKey(id)
                : user.equals(owners.get(id)) || sharedWith.get(id).contains(user));
        if (!ok) throw new Answer(404, "No plan " + id);
        return plan;
    }

    int own(int id, String user) throws Answer {
        if (!plans.containsKey(id) || !user.equals(owners.get(id))) throw new Answer(404, "No plan " + id + " of " + user);
        return id;
    }

    /** The exercises as /Exercise/Exercises lists them, or as /api/exercises does. */
    JsonArray catalogue(boolean retrofit) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("exercises")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            if (retrofit) {
                o.addProperty("_id", s.get("id").getAsString());
                o.addProperty("picId", s.get("id").getAsInt());
                o.add("name", s.get("name"));
                o.add("duration", s.get("duration"));
            } else {
                for (String key : new String[]{"id", "name", "description", "categoryId"}) o.add(key, s.get(key));
            }
            list.add(o);
        }
        return list;
    }

    JsonObject exercise(int id) {
        for (JsonElement e : catalogue(true)) {
            if (e.getAsJsonObject().get("picId").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    JsonArray publicPlans() {
        JsonArray list = new JsonArray();
        for (int id : plans.keySet()) {
            if (owners.containsKey(id)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("pidId", id);
            o.add("name", plans.get(id).get("name"));
            list.add(o);
        }
        return list;
    }

    /**
     * Real WordPress posts carry HTML it has rendered in title.rendered and content.rendered. Here
     * rendered wraps the seed's title and text unchanged, so they hold whatever those seed values
     * are.
     */
    JsonArray posts() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("blogs")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject post = new JsonObject();
            post.add("date", b.get("date"));
            post.add("title", rendered(b.get("title")));
            post.add("content", rendered(b.get("text")));
            list.add(post);
        }
        return list;
    }

    static JsonObject rendered(JsonElement html) {
        JsonObject o = new JsonObject();
        o.add("rendered", html);
        return o;
    }

    String register(String body) throws Answer {
        JsonObject user = json(body);
        if (!user.has("name") || !user.has("password")) throw new Answer(400, "Name and password needed");
        String name = user.get("name").getAsString();
        if (users.containsKey(name)) throw new Answer(409, "The name " + name + " is taken");
        users.put(name, user);
        JsonObject message = new JsonObject();
        message.addProperty("message", "Registered " + name);
        return message.toString();
    }

    /**
     * A token and the user, whose plan's units list each exercise with its set count.
     */
    String authenticate(String body) throws Answer {
        JsonObject login = json(body);
        JsonObject user = login.has("name") ? users.get(login.get("name").getAsString()) : null;
        if (user == null || !user.get("password").equals(login.get("password"))) throw new Answer(401, "Wrong name or password");
        String token = UUID.randomUUID().toString();
        String name = user.get("name").getAsString();
        tokens.put(token, name);

        JsonArray units = new JsonArray();
        JsonObject plan = user.has("planId") ? plans.get(user.get("planId").getAsInt()) : null;
        if (plan != null) {
            for (JsonElement u : plan.getAsJsonArray("units")) {
                JsonArray exercises = new JsonArray();
                for (JsonElement e : u.getAsJsonObject().getAsJsonArray("exercises")) {
                    JsonObject entry = new JsonObject();
                    entry.add("exercise", exercise(e.getAsJsonObject().get("exerciseId").getAsInt()));
                    entry.add("count", e.getAsJsonObject().get("setCount"));
                    exercises.add(entry);
                }
                JsonObject unit = new JsonObject();
                unit.add("exercises", exercises);
                units.add(unit);
            }
        }
        JsonObject userPlan = new JsonObject();
        userPlan.add("units", units);
        JsonObject answerUser = new JsonObject();
        answerUser.addProperty("name", name);
        answerUser.add("plan", userPlan);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.add("user", answerUser);
        return answer.toString();
    }

    /** A small image of one colour, which the id picks. */
    static byte[] picture(int id, boolean png) throws Answer {
        int[] colours = {0xC62828, 0x1565C0, 0x2E7D32, 0x6A1B9A, 0xEF6C00, 0x00838F};
        BufferedImage image = new BufferedImage(16, 16, png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) image.setRGB(x, y, 0xFF000000 | colours[id % colours.length]);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, png ? "png" : "jpg", out);
        } catch (IOException e) {
            throw new Answer(500, e.getMessage());
        }
        return out.toByteArray();
    }
}
