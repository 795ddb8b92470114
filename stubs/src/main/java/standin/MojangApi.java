// Stand-in of the host: a local replacement of the Mojang profile API, serving skins from a folder (see README).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class MojangApi {
    private final HttpServer server;
    private final Path folder;

    private MojangApi(HttpServer server, Path folder) {
        this.server = server;
        this.folder = folder;
    }

    public static MojangApi start(Path skinsFolder) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            MojangApi api = new MojangApi(server, skinsFolder);
            server.createContext("/", api::handle);
            server.start();
            return api;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void pointSettingsAt(String url) {
        System.setProperty("playeracrylicfigure.apiHost", url);
        System.setProperty("playeracrylicfigure.sessionHost", url);
    }

    // ---- server side ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            boolean get = "GET".equals(ex.getRequestMethod());
            String name;
            if (get && path.startsWith("/users/profiles/minecraft/")
                    && (name = findName(n -> n.equalsIgnoreCase(path.substring(26)))) != null) {
                JsonObject o = new JsonObject();
                o.addProperty("id", hex(idOf(name)));
                o.addProperty("name", name);
                send(ex, "application/json", o.toString().getBytes(UTF_8));
            } else if (get && path.startsWith("/session/minecraft/profile/")
                    && (name = findName(n -> hex(idOf(n)).equalsIgnoreCase(path.substring(27)))) != null) {
                // Any query string is ignored here, so the signature is always sent, whereas the
                // Mojang session server includes a signature only when asked with unsigned=false.
                send(ex, "application/json", profileJson(name).getBytes(UTF_8));
            } else if (get && path.startsWith("/skins/") && path.endsWith(".png")
                    && (name = findName(n -> n.equals(path.substring(7, path.length() - 4)))) != null) {
                send(ex, "image/png", Files.readAllBytes(folder.resolve(name + ".png")));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        }
    }

    private String profileJson(String name) {
        String id = hex(idOf(name));
        JsonObject skin = new JsonObject();
        skin.addProperty("url", url() + "/skins/" + name + ".png");
        if (Files.exists(folder.resolve(name + ".slim"))) {
            JsonObject meta = new JsonObject();
            meta.addProperty("model", "slim");
            skin.add("metadata", meta);
        }
        JsonObject textures = new JsonObject();
        textures.add("SKIN", skin);
        JsonObject payload = new JsonObject();
        payload.addProperty("timestamp", System.currentTimeMillis());
        payload.addProperty("profileId", id);
        payload.addProperty("profileName", name);
        payload.add("textures", textures);
        String value = Base64.getEncoder().encodeToString(payload.toString().getBytes(UTF_8));

        JsonObject prop = new JsonObject();
        prop.addProperty("name", "textures");
        prop.addProperty("value", value);
        // The signature is only the Base64 of the SHA-256 digest of the value, not an RSA
        // signature as the Mojang session server gives, so a check against Mojang's public key
        // rejects it.
        prop.addProperty("signature", Base64.getEncoder().encodeToString(sha256(value)));
        JsonArray props = new JsonArray();
        props.add(prop);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.add("properties", props);
        return o.toString();
    }

    /** The name (as in the file) of the first skin accepted by the test, or null. */
    private String findName(java.util.function.Predicate<String> test) throws IOException {
        try (Stream<Path> files = Files.list(folder)) {
            return files.map(p -> p.getFileName().toString())
                    .filter(f -> f.endsWith(".png") && f.length() > 4)
                    .map(f -> f.substring(0, f.length() - 4))
                    .filter(test).findFirst().orElse(null);
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /**
     * The UUID is derived from the name alone, so the same name always maps to the same id, while
     * Mojang assigns account UUIDs that cannot be computed from the name.
     */
    private static UUID idOf(String name) { return UUID.nameUUIDFromBytes(("MojangApi:" + name).getBytes(UTF_8)); }

    private static String hex(UUID id) { return id.toString().replace("-", ""); }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- client side ----

    public static GameProfile lookup(String name) {
        try {
            String api = System.getProperty("playeracrylicfigure.apiHost", "https://api.mojang.com");
            String session = System.getProperty("playeracrylicfigure.sessionHost", "https://sessionserver.mojang.com");
            JsonObject user = getJson(api + "/users/profiles/minecraft/" + URLEncoder.encode(name, UTF_8).replace("+", "%20"));
            if (user == null) return null;
            JsonObject answer = getJson(session + "/session/minecraft/profile/" + user.get("id").getAsString() + "?unsigned=false");
            if (answer == null) return null;
            String hex = answer.get("id").getAsString();
            UUID id = new UUID(Long.parseUnsignedLong(hex.substring(0, 16), 16), Long.parseUnsignedLong(hex.substring(16, 32), 16));
            GameProfile profile = new GameProfile(id, answer.get("name").getAsString());
            JsonArray props = answer.has("properties") ? answer.getAsJsonArray("properties") : new JsonArray();
            for (JsonElement e : props) {
                JsonObject p = e.getAsJsonObject();
                String signature = p.has("signature") ? p.get("signature").getAsString() : null;
                String key = p.get("name").getAsString();
                profile.getProperties().put(key, new Property(key, p.get("value").getAsString(), signature));
            }
            return profile;
        } catch (Exception e) {
            return null;
        }
    }

    /** GETs a URL and parses the answer as a JSON object; null when the status is not 200. */
    private static JsonObject getJson(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        try {
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
            }
        } finally {
            c.disconnect();
        }
    }
}
