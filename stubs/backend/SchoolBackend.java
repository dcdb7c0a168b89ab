/*
 * Stand-in for the school backend (paths below /media-pintar/api/) and for the whiteboard room
 * service (POST /room), which can't be had here: a small HTTP server on 127.0.0.1 that answers
 * from a seed data file (seed.json beside this file) and keeps its changes in memory.
 *   run: mvn -q compile exec:java -Dexec.mainClass=backend.SchoolBackend -Dexec.args=8808
 *   then point the app at it with the Java system property backend.url=http://127.0.0.1:8808/
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SchoolBackend implements HttpHandler {
    private static final String API = "/media-pintar/api/";

    private final JsonObject data;
    private final HttpServer server;

    public SchoolBackend(int port, String seedPath) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
    }

    public static void main(String[] args) throws IOException {
        SchoolBackend backend = new SchoolBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8808,
                args.length > 1 ? args[1] : "stubs/backend/seed.json");
        backend.start();
        System.out.println("backend on http://127.0.0.1:" + backend.getPort() + "/");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(exchange.getRequestBody());
        JsonElement answer;
        synchronized (data) {
            if (method.equals("POST") && path.equals("/room")) {
                answer = createRoom(exchange.getRequestHeaders().getFirst("token"));
            } else if (method.equals("POST") && path.equals(API + "guru/login")) {
                answer = login(form.get("username"), form.get("password"));
            } else if (method.equals("GET") && path.equals(API + "guru/kelas")) {
                answer = wrap(data.getAsJsonArray("kelas"));
            } else if (method.equals("GET") && path.equals(API + "guru/inbox")) {
                answer = inbox();
            } else if (method.equals("POST") && path.equals(API + "guru/koreksi")) {
                answer = questions(form.get("jawaban"));
            } else if (method.equals("POST") && path.equals(API + "guru/submit-koreksi")) {
                answer = submitCorrection(form.get("jawaban"), form.get("jumlah_salah"), form.get("kesalahan"));
            } else if (method.equals("POST") && path.equals(API + "guru/jadwal")) {
                answer = schedule(form.get("guru"));
            } else {
                answer = null;
            }
        }
        int status = 200;
        if (answer == null) {
            status = 404;
            answer = error("Not found");
        } else if (answer.isJsonObject() && answer.getAsJsonObject().has("status")) {
            status = answer.getAsJsonObject().remove("status").getAsInt();
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement login(String username, String password) {
        for (JsonElement element : data.getAsJsonArray("teachers")) {
            JsonObject teacher = element.getAsJsonObject();
            if (teacher.get("username").getAsString().equals(username)
                    && teacher.get("password").getAsString().equals(password)) {
                JsonObject profile = new JsonObject();
                for (String key : new String[]{"id", "name", "username", "email", "phone", "image_url"}) {
                    profile.add(key, teacher.get(key));
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("success", "Login berhasil");
                answer.add("data", profile);
                return answer;
            }
        }
        return status(401, "Username atau password salah");
    }

    private JsonElement inbox() {
        JsonArray entries = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("inbox")) {
            JsonObject stored = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.add("id", stored.get("id"));
            entry.add("mode", stored.get("mode"));
            entry.add("status_inbox", stored.get("status_inbox"));
            entry.add("siswa", find("siswa", stored.get("siswa_id").getAsInt()));
            entry.add("mata_pelajaran", find("mata_pelajaran", stored.get("mata_pelajaran_id").getAsInt()));
            entries.add(entry);
        }
        return wrap(entries);
    }

    private JsonElement questions(String inboxId) {
        JsonObject entry = inboxEntry(inboxId);
        return entry == null ? status(404, "Jawaban tidak ditemukan") : wrap(entry.getAsJsonArray("soal"));
    }

    /**
     * kesalahan holds one digit per answer, 1 for wrong; jumlah_salah must be the count of 1s.
     * The marks are stored and the entry leaves the open inbox (status_inbox "1").
     */
    private JsonElement submitCorrection(String inboxId, String wrongCount, String marks) {
        JsonObject entry = inboxEntry(inboxId);
        if (entry == null) {
            return status(404, "Jawaban tidak ditemukan");
        }
        int answers = 0;
        for (JsonElement group : entry.getAsJsonArray("soal")) {
            answers += group.getAsJsonArray().size();
        }
        if (marks == null || !marks.matches("[01]{" + answers + "}")) {
            return status(422, "kesalahan harus berisi satu angka 0 atau 1 untuk setiap jawaban");
        }
        if (!String.valueOf(marks.replace("0", "").length()).equals(wrongCount)) {
            return status(422, "jumlah_salah tidak sesuai dengan kesalahan");
        }
        entry.addProperty("kesalahan", marks);
        entry.addProperty("jumlah_salah", Integer.parseInt(wrongCount));
        entry.addProperty("status_inbox", "1");
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "Koreksi tersimpan");
        return answer;
    }

    private JsonElement schedule(String teacherId) {
        JsonArray lessons = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("jadwal")) {
            JsonObject stored = element.getAsJsonObject();
            if (stored.get("guru_id").getAsString().equals(teacherId)) {
                JsonObject lesson = new JsonObject();
                lesson.add("id", stored.get("id"));
                lesson.add("hari", stored.get("hari"));
                lesson.add("jam", stored.get("jam"));
                lesson.add("kelas", find("kelas", stored.get("kelas_id").getAsInt()));
                lesson.add("mata_pelajaran", find("mata_pelajaran", stored.get("mata_pelajaran_id").getAsInt()));
                lessons.add(lesson);
            }
        }
        return lessons;
    }

    /** A new whiteboard room for each call; the SDK token travels in the "token" header. */
    private JsonElement createRoom(String sdkToken) {
        if (sdkToken == null || sdkToken.isEmpty()) {
            return status(401, "token missing");
        }
        JsonObject room = new JsonObject();
        room.addProperty("uuid", UUID.randomUUID().toString().replace("-", ""));
        JsonObject msg = new JsonObject();
        msg.add("room", room);
        msg.addProperty("roomToken", UUID.randomUUID().toString());
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.add("msg", msg);
        return answer;
    }

    private JsonObject inboxEntry(String inboxId) {
        for (JsonElement element : data.getAsJsonArray("inbox")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(inboxId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject find(String table, int id) {
        for (JsonElement element : data.getAsJsonArray(table)) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject wrap(JsonArray array) {
        JsonObject answer = new JsonObject();
        answer.add("data", array);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return answer;
    }

    private static JsonObject status(int status, String message) {
        JsonObject answer = error(message);
        answer.addProperty("status", status);
        return answer;
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
