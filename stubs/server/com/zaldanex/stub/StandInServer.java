/*
 * Stand-in for every server the app calls: the user, expert-sign and vision API (app.example),
 * the content and detector CMS (cms.example, cms.detectors.example), the chat backend
 * (chat.backend.example), the update host (updates.example) and the scraped article site.
 * Runs on a loopback port with its state in memory; its content comes from /data.json on the
 * class path. An expert answers signs through answerExpertSign or POST /stub/expert-answer.
 */
package com.zaldanex.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.IntPredicate;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Locale TR = Locale.forLanguageTag("tr");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Set<String> EXPERT_STATUSES = Set.of("pending", "analyzing", "completed");

    private final HttpServer http;
    private final String base;
    private final JsonObject db;

    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<JsonObject> solverSubmissions = new ArrayList<>();
    private final Map<Integer, JsonObject> expertSigns = new LinkedHashMap<>();
    private final Map<Long, Analysis> analyses = new HashMap<>();
    private final Map<Long, Detection> detections = new HashMap<>();
    private final Map<Integer, String> chatSessions = new HashMap<>();
    private final Map<String, Integer> chatCounts = new HashMap<>();
    private int offeredCode = 2;
    private String offeredName;
    private byte[] apk;

    private record Analysis(int userId, BufferedImage image) {}

    private record Detection(String sign, int confidence) {}

    private record Part(String name, byte[] bytes) {
        String text() {
            return new String(bytes, UTF_8).trim();
        }
    }

    private record Reply(int code, String type, byte[] body) {}

    private StandInServer(HttpServer http) throws IOException {
        this.http = http;
        this.base = "http://127.0.0.1:" + http.getAddress().getPort();
        try (InputStream in = StandInServer.class.getResourceAsStream("/data.json")) {
            if (in == null) throw new IOException("data.json is not on the class path");
            db = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        }
        offerVersion(2, db.getAsJsonObject("update").get("version_name").getAsString());
        http.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** Sets the version that update-info.json offers (default 2) and rebuilds the apk. */
    public synchronized void offerVersion(int versionCode, String versionName) {
        offeredCode = versionCode;
        offeredName = versionName;
        apk = buildApk();
    }

    /** Plays the expert: sets a sign's status and answer. False when the id or status is unknown. */
    public synchronized boolean answerExpertSign(int id, String status, String response) {
        JsonObject sign = expertSigns.get(id);
        if (sign == null || !EXPERT_STATUSES.contains(status)) return false;
        sign.addProperty("status", status);
        sign.add("expert_response", GSON.toJsonTree(response));
        sign.addProperty("updated_at", now());
        return true;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    // ---- request plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req(ex);
            synchronized (this) {
                reply = route(r);
            }
        } catch (RuntimeException e) {
            reply = json(400, obj("success", false, "message", "Geçersiz istek: " + e.getMessage()));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private static final class Req {
        final String path;
        final Map<String, String> query;
        final HttpExchange ex;
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            this.path = ex.getRequestURI().getPath();
            this.query = decodePairs(ex.getRequestURI().getRawQuery());
            this.body = ex.getRequestBody().readAllBytes();
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v.trim();
        }

        JsonObject json() {
            return JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject();
        }

        Map<String, String> form() {
            return decodePairs(new String(body, UTF_8));
        }

        List<Part> parts() {
            String type = header("Content-Type");
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            List<Part> parts = new ArrayList<>();
            // ISO-8859-1 maps bytes one to one, so file contents survive the split.
            for (String chunk : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int sep = chunk.indexOf("\r\n\r\n");
                if (sep < 0) continue;
                String head = chunk.substring(0, sep);
                String content = chunk.substring(sep + 4, Math.max(sep + 4, chunk.length() - 2));
                parts.add(new Part(attr(head, "name"), content.getBytes(ISO_8859_1)));
            }
            return parts;
        }

        String part(List<Part> parts, String name) {
            return parts.stream().filter(p -> name.equals(p.name())).map(Part::text).findFirst().orElse("");
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static Map<String, String> decodePairs(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
        return out;
    }

    private Reply route(Req r) {
        switch (r.path) {
            case "/api/v1/user/register": return register(r.json());
            case "/api/v1/user/login": return login(r.json());
            case "/api/v1/user/profile": return profile(r);
            case "/api/v1/user/update-fcm-token": return updateFcmToken(r.form());
            case "/api/v1/user/submit-sign": return submitSolverSign(r);
            case "/api/v1/expert-signs/submit": return submitExpertSign(r);
            case "/api/v1/expert-signs/user": return expertSignsOf(intOf(r.query.get("user_id")));
            case "/api/v1/vision/upload-sign": return uploadSign(r);
            case "/api/v1/vision/analyze-coordinate": return analyzeCoordinate(r);
            case "/api/v1/vision/compare-interpretation": return compareInterpretation(r);
            case "/api/v1/vision/live-analysis": return liveAnalysis(r);
            case "/api/v1/ai/chat": return chat(r.json());
            case "/api/v1/categories": return envelope(since(db.getAsJsonArray("categories"), r.query));
            case "/api/v1/posts": return envelope(posts(r.query));
            case "/api/v1/post": return post(intOf(r.query.get("id")));
            case "/api/v1/prompts": return envelope(since(db.getAsJsonArray("prompts"), r.query));
            case "/api/v1/search": return envelope(search(r.query.getOrDefault("q", "")));
            case "/api/v1/detector-categories": return envelope(db.getAsJsonArray("detector_categories"));
            case "/api/v1/detector-brands": return envelope(brands(r.query));
            case "/api/v1/detectors": return envelope(since(detectors(r.query), r.query));
            case "/api/v1/detector-comparison": return envelope(comparison(intOf(r.query.get("category_id"))));
            case "/api/v1/detector-detail": return detectorDetail(intOf(r.query.get("id")));
            case "/update-info.json": return updateInfo();
            case "/app.apk": return new Reply(200, "application/vnd.android.package-archive", apk);
            case "/stub/expert-answer": return expertAnswer(r.json());
            default: return files(r);
        }
    }

    // ---- users ----

    private Reply register(JsonObject j) {
        String phone = str(j, "phone");
        if (str(j, "name").isEmpty() || phone.isEmpty() || str(j, "password").isEmpty()) {
            return userReply(false, "Ad, telefon ve şifre gerekli", null);
        }
        if (userByPhone(phone) != null) return userReply(false, "Bu telefon numarası zaten kayıtlı", null);
        int id = users.size() + 1;
        users.put(id, obj("id", id, "name", str(j, "name"), "surname", str(j, "surname"), "phone", phone,
                "createdAt", now(), "password", str(j, "password")));
        return userReply(true, "Kayıt başarılı", users.get(id));
    }

    private Reply login(JsonObject j) {
        JsonObject u = userByPhone(str(j, "phone"));
        if (u == null) return userReply(false, "Bu telefon numarası kayıtlı değil", null);
        if (!str(u, "password").equals(str(j, "password"))) return userReply(false, "Şifre hatalı", null);
        return userReply(true, "Giriş başarılı", u);
    }

    private Reply profile(Req r) {
        JsonObject u = users.get(intOf(r.header("User-ID")));
        return u == null ? userReply(false, "Kullanıcı bulunamadı", null) : userReply(true, "Profil bulundu", u);
    }

    private Reply updateFcmToken(Map<String, String> form) {
        JsonObject u = users.get(intOf(form.get("user_id")));
        String token = form.getOrDefault("fcm_token", "");
        if (u == null || token.isBlank()) return json(200, obj("success", false, "message", "Kullanıcı ya da token geçersiz"));
        u.addProperty("fcm_token", token);
        return json(200, obj("success", true, "message", "FCM token güncellendi"));
    }

    private JsonObject userByPhone(String phone) {
        return users.values().stream().filter(u -> str(u, "phone").equals(phone)).findFirst().orElse(null);
    }

    /** The user as the app reads it: without the password and token kept beside it. */
    private Reply userReply(boolean success, String message, JsonObject u) {
        JsonObject shown = u == null ? null : u.deepCopy();
        if (shown != null) { shown.remove("password"); shown.remove("fcm_token"); }
        return envelope(obj("success", success, "message", message, "user", shown));
    }

    // ---- image solver and expert signs ----

    private Reply submitSolverSign(Req r) {
        List<Part> parts = r.parts();
        List<Part> images = parts.stream().filter(p -> "images[]".equals(p.name())).toList();
        String[] fields = {"user_id", "phone", "city", "location_details", "sign_description"};
        JsonObject sub = new JsonObject();
        for (String f : fields) {
            if (r.part(parts, f).isEmpty()) return json(200, obj("success", false, "message", f + " eksik", "id", null));
            sub.addProperty(f, r.part(parts, f));
        }
        if (images.isEmpty()) return json(200, obj("success", false, "message", "En az bir görsel gerekli", "id", null));
        long id = solverSubmissions.size() + 1;
        sub.addProperty("id", id);
        sub.add("images", store("solver-" + id, images));
        sub.addProperty("submitted_at", now());
        solverSubmissions.add(sub);
        return json(200, obj("success", true, "message", "İşaretiniz alındı (" + images.size() + " görsel)", "id", id));
    }

    private Reply submitExpertSign(Req r) {
        List<Part> parts = r.parts();
        List<Part> images = parts.stream().filter(p -> "images[]".equals(p.name())).toList();
        // The multi-image form repeats its first image as "image"; keep it only when alone.
        if (images.isEmpty()) images = parts.stream().filter(p -> "image".equals(p.name())).toList();
        int userId = intOf(r.part(parts, "user_id"));
        String description = r.part(parts, "description");
        if (userId <= 0 || description.isEmpty() || images.isEmpty()) {
            return json(200, obj("success", false, "message", "Kullanıcı, açıklama ve görsel gerekli", "signId", null));
        }
        int id = expertSigns.size() + 1;
        JsonArray urls = store("expert-" + id, images);
        expertSigns.put(id, obj("id", id, "user_id", userId, "description", description,
                "image_path", urls.get(0).getAsString(), "image_urls", urls, "status", "pending",
                "expert_response", null, "submitted_at", now(), "updated_at", null));
        return json(200, obj("success", true, "message", "İşaretiniz uzmana iletildi", "signId", id));
    }

    private Reply expertSignsOf(int userId) {
        JsonArray signs = new JsonArray();
        expertSigns.values().stream().filter(s -> s.get("user_id").getAsInt() == userId)
                .sorted(Comparator.comparing((JsonObject s) -> s.get("id").getAsInt()).reversed())
                .forEach(signs::add);
        return json(200, obj("success", true, "message", signs.size() + " işaret bulundu", "signs", signs));
    }

    private Reply expertAnswer(JsonObject j) {
        boolean ok = answerExpertSign(intOf(str(j, "id")), str(j, "status"), j.has("response") ? str(j, "response") : null);
        return json(ok ? 200 : 404, obj("success", ok, "message", ok ? "Cevap kaydedildi" : "İşaret ya da durum bulunamadı"));
    }

    private JsonArray store(String prefix, List<Part> images) {
        JsonArray urls = new JsonArray();
        for (int i = 0; i < images.size(); i++) {
            String path = "/uploads/" + prefix + "-" + (i + 1) + (isPng(images.get(i).bytes()) ? ".png" : ".jpg");
            uploads.put(path, images.get(i).bytes());
            urls.add(base + path);
        }
        return urls;
    }

    // ---- vision ----

    private Reply uploadSign(Req r) {
        int userId = intOf(r.header("User-ID"));
        if (userId <= 0) return envelope(obj("success", false, "message", "Kullanıcı girişi gerekli"));
        Part part = r.parts().stream().filter(p -> "image".equals(p.name())).findFirst().orElse(null);
        BufferedImage img = part == null ? null : decode(part.bytes());
        if (img == null) return envelope(obj("success", false, "message", "Görsel okunamadı"));
        long id = analyses.size() + 1;
        analyses.put(id, new Analysis(userId, img));
        String path = "/uploads/vision-" + id + (isPng(part.bytes()) ? ".png" : ".jpg");
        uploads.put(path, part.bytes());
        return envelope(obj("success", true, "message", "Görsel yüklendi (" + img.getWidth() + "x" + img.getHeight() + ")",
                "analysis_id", id, "image_url", base + path));
    }

    private Analysis analysisFor(Req r, JsonObject j) {
        Analysis a = analyses.get((long) intOf(str(j, "analysis_id")));
        return a != null && a.userId() == intOf(r.header("User-ID")) ? a : null;
    }

    private Reply analyzeCoordinate(Req r) {
        JsonObject j = r.json();
        long id = intOf(str(j, "analysis_id"));
        Analysis a = analysisFor(r, j);
        if (a == null) return envelope(obj("success", false, "message", "Analiz bulunamadı", "analysis_id", id));
        Detection d = detect(a.image(), intOf(str(j, "coordinate_x")), intOf(str(j, "coordinate_y")));
        // The latest tap decides what compare-interpretation works from.
        detections.put(id, d);
        if (d == null) return envelope(obj("success", false, "message", "Bu noktada belirgin bir işaret bulunamadı", "analysis_id", id));
        return envelope(obj("success", true, "message", title(d.sign()) + " algılandı",
                "detected_sign", d.sign(), "confidence", d.confidence(), "analysis_id", id));
    }

    private Reply compareInterpretation(Req r) {
        JsonObject j = r.json();
        long id = intOf(str(j, "analysis_id"));
        Detection d = analysisFor(r, j) == null ? null : detections.get(id);
        if (d == null) return envelope(obj("success", false, "message", "Önce işarete dokunup analiz edin", "analysis_id", id));
        String sign = d.sign(), words = str(j, "user_interpretation");
        List<String> named = signsNamedIn(words);
        String verdict;
        if (words.isEmpty()) verdict = "Yorum girilmedi.";
        else if (named.contains(sign)) verdict = "✅ Yorumunuz görüntüdeki işaretle örtüşüyor.";
        else if (!named.isEmpty()) verdict = "⚠️ Yorumunuz " + title(named.get(0)) + " diyor; görüntü ise " + title(sign) + " gösteriyor.";
        else verdict = "ℹ️ Yorumunuzda bir şekil adı geçmiyor; görüntüye göre işaret " + title(sign) + ".";
        String text = "🎯 Tespit: " + title(sign) + " (güven %" + d.confidence() + ")\n"
                + (words.isEmpty() ? "" : "🗣️ Yorumunuz: \"" + words + "\"\n") + verdict + "\n\n📚 " + meaning(sign);
        return envelope(obj("success", true, "message", "Karşılaştırma tamamlandı", "final_analysis", text, "analysis_id", id));
    }

    private Reply liveAnalysis(Req r) {
        if (intOf(r.header("User-ID")) <= 0) return envelope(obj("success", false, "status", "error", "message", "Kullanıcı girişi gerekli"));
        JsonObject j = r.json();
        boolean dual = j.has("photo1_base64");
        BufferedImage first = decodeBase64(str(j, dual ? "photo1_base64" : "image_data"));
        BufferedImage second = dual ? decodeBase64(str(j, "photo2_base64")) : null;
        if (first == null || (dual && second == null)) {
            return envelope(obj("success", false, "status", "error", "message", "Fotoğraf çözülemedi",
                    "instruction", "Fotoğrafı yeniden çekin", "detected_sign", "", "confidence", 0, "needs_confirmation", false));
        }
        // Without a touch point the centre of the first photo is analysed.
        int x = j.has("touch_x") ? j.get("touch_x").getAsInt() : first.getWidth() / 2;
        int y = j.has("touch_y") ? j.get("touch_y").getAsInt() : first.getHeight() / 2;
        return envelope(dual ? dualAnalysis(first, second, x, y) : frameAnalysis(first, x, y));
    }

    private JsonObject frameAnalysis(BufferedImage img, int x, int y) {
        Detection d = detect(img, x, y);
        if (d == null) {
            return obj("success", true, "status", "no_signs", "message", "Dokunulan noktada işaret bulunamadı",
                    "instruction", "📍 İşaretin tam üzerine dokunun ve kamerayı sabit tutun",
                    "signs_detected", new JsonArray(), "total_signs", 0, "needs_confirmation", false);
        }
        JsonArray signs = new JsonArray();
        signs.add(obj("sign", d.sign(), "confidence", d.confidence(), "position", position(img, x, y),
                "question", "Bu bir " + title(d.sign()) + " mi?"));
        return obj("success", true, "status", "success", "message", title(d.sign()) + " algılandı",
                "instruction", "🎯 " + title(d.sign()) + " - güven %" + d.confidence(),
                "signs_detected", signs, "total_signs", 1, "needs_confirmation", d.confidence() < 70,
                "detected_sign", d.sign(), "confidence", d.confidence());
    }

    private JsonObject dualAnalysis(BufferedImage a, BufferedImage b, int x, int y) {
        Detection d1 = detect(a, x, y), d2 = detect(b, x, y);
        int similarity = similarity(a, b, x, y);
        String verification = "Fotoğraf 1: " + (d1 == null ? "işaret yok" : title(d1.sign()) + " %" + d1.confidence())
                + ", Fotoğraf 2: " + (d2 == null ? "işaret yok" : title(d2.sign()) + " %" + d2.confidence())
                + ", nokta çevresi benzerliği %" + similarity;
        if (d1 == null && d2 == null) {
            return obj("success", false, "status", "no_signs", "message", "İki fotoğrafta da dokunulan noktada işaret bulunamadı",
                    "instruction", "İşaretin tam üzerine dokunup yeniden çekin", "detected_sign", "", "confidence", 0,
                    "dual_verification", verification, "explanation", "", "needs_confirmation", false);
        }
        if (d1 == null || d2 == null || !d1.sign().equals(d2.sign())) {
            return obj("success", false, "status", "mismatch", "message", "İki fotoğraf aynı işareti göstermiyor",
                    "instruction", "Aynı işareti iki farklı açıdan yeniden çekin", "detected_sign", "", "confidence", 0,
                    "dual_verification", verification, "explanation", "", "needs_confirmation", true);
        }
        int confidence = (d1.confidence() + d2.confidence()) / 2;
        return obj("success", true, "status", "success", "message", title(d1.sign()) + " iki fotoğrafta da doğrulandı",
                "instruction", "Sonucu kaydedebilir ya da ayrıntılara bakabilirsiniz", "detected_sign", d1.sign(),
                "confidence", confidence, "dual_verification", verification, "explanation", meaning(d1.sign()),
                "needs_confirmation", confidence < 60);
    }

    /**
     * Finds the dark shape nearest the point (Otsu threshold over a window around it, the shape
     * followed across the whole photo scaled to at most 640 px), fills its holes and classifies
     * it by how much of its bounding box it covers and how lopsided it is: square ~1.0,
     * circle ~0.79, cross ~0.36 and balanced, triangle ~0.5 and heavy on one side.
     */
    static Detection detect(BufferedImage src, int touchX, int touchY) {
        double scale = Math.min(1.0, 640.0 / Math.max(src.getWidth(), src.getHeight()));
        int w = Math.max(1, (int) (src.getWidth() * scale)), h = Math.max(1, (int) (src.getHeight() * scale));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = img.createGraphics();
        g2.drawImage(src, 0, 0, w, h, null);
        g2.dispose();
        int px = Math.max(0, Math.min(w - 1, (int) (touchX * scale))), py = Math.max(0, Math.min(h - 1, (int) (touchY * scale)));
        int[] gray = new int[w * h];
        for (int i = 0; i < gray.length; i++) {
            int rgb = img.getRGB(i % w, i / w);
            gray[i] = (((rgb >> 16) & 255) * 299 + ((rgb >> 8) & 255) * 587 + (rgb & 255) * 114) / 1000;
        }
        int r = Math.max(8, Math.min(w, h) / 4);
        int[] hist = new int[256];
        List<Integer> window = new ArrayList<>();
        for (int y = Math.max(0, py - r); y < Math.min(h, py + r + 1); y++) {
            for (int x = Math.max(0, px - r); x < Math.min(w, px + r + 1); x++) {
                window.add(y * w + x);
                hist[gray[y * w + x]]++;
            }
        }
        int t = otsu(hist, window.size());
        long sumLo = 0, nLo = 0, sumHi = 0;
        // Start from the dark pixel of the window nearest the touch point.
        int start = -1;
        long best = Long.MAX_VALUE;
        for (int i : window) {
            if (gray[i] > t) { sumHi += gray[i]; continue; }
            sumLo += gray[i];
            nLo++;
            long dx = i % w - px, dy = i / w - py;
            if (dx * dx + dy * dy < best) { best = dx * dx + dy * dy; start = i; }
        }
        if (nLo == 0 || nLo == window.size()) return null;
        double contrast = (sumHi / (double) (window.size() - nLo) - sumLo / (double) nLo) / 255.0;
        if (contrast < 0.12) return null;
        boolean[] shape = flood(w, h, List.of(start), i -> gray[i] <= t);
        int minX = w, minY = h, maxX = -1, maxY = -1, area = 0;
        for (int i = 0; i < shape.length; i++) {
            if (!shape[i]) continue;
            area++;
            minX = Math.min(minX, i % w); maxX = Math.max(maxX, i % w);
            minY = Math.min(minY, i / w); maxY = Math.max(maxY, i / w);
        }
        // A dark region reaching three sides of the photo is background, not a sign.
        int edges = (minX == 0 ? 1 : 0) + (minY == 0 ? 1 : 0) + (maxX == w - 1 ? 1 : 0) + (maxY == h - 1 ? 1 : 0);
        if (area < 12 || edges >= 3) return null;
        // Fill holes: box pixels not reachable from the box border through non-shape pixels.
        int bw = maxX - minX + 1, bh = maxY - minY + 1, fx = minX, fy = minY;
        List<Integer> border = new ArrayList<>();
        for (int i = 0; i < bw * bh; i++) {
            int x = i % bw, y = i / bw;
            if ((x == 0 || y == 0 || x == bw - 1 || y == bh - 1) && !shape[(fy + y) * w + fx + x]) border.add(i);
        }
        boolean[] outside = flood(bw, bh, border, i -> !shape[(fy + i / bw) * w + fx + i % bw]);
        double top = 0, bottom = 0, left = 0, right = 0, solid = 0;
        for (int i = 0; i < bw * bh; i++) {
            if (outside[i]) continue;
            solid++;
            if (i / bw < bh / 2.0) top++; else bottom++;
            if (i % bw < bw / 2.0) left++; else right++;
        }
        double fill = solid / (bw * bh), lopsided = Math.max(Math.abs(top - bottom), Math.abs(left - right)) / solid;
        String sign;
        double miss;
        if (lopsided > 0.25 && fill >= 0.42) { sign = "triangular_marker"; miss = (Math.abs(fill - 0.5) + Math.abs(lopsided - 0.5)) / 2; }
        else if (fill >= 0.89) { sign = "square_treasure_marker"; miss = 1.0 - fill; }
        else if (fill >= 0.62) { sign = "circular_sign"; miss = Math.abs(fill - Math.PI / 4); }
        else { sign = "cross_marker"; miss = Math.abs(fill - 0.36); }
        // A long thin box (a stray line) lowers the score, whatever its fill.
        double shapeScore = (1 - Math.min(1, miss / 0.25)) * Math.min(bw, bh) / Math.max(bw, bh);
        int confidence = (int) Math.round(100 * (0.4 + 0.6 * shapeScore) * Math.min(1, contrast / 0.5));
        return new Detection(sign, Math.max(1, Math.min(99, confidence)));
    }

    private static int otsu(int[] hist, int total) {
        long sum = 0;
        for (int i = 0; i < 256; i++) sum += (long) i * hist[i];
        long sumB = 0, wB = 0;
        double bestVar = -1;
        int t = 0;
        for (int i = 0; i < 256; i++) {
            wB += hist[i];
            if (wB == 0 || wB == total) continue;
            sumB += (long) i * hist[i];
            double mB = sumB / (double) wB, mF = (sum - sumB) / (double) (total - wB);
            double between = (double) wB * (total - wB) * (mB - mF) * (mB - mF);
            if (between > bestVar) { bestVar = between; t = i; }
        }
        return t;
    }

    private static boolean[] flood(int w, int h, List<Integer> seeds, IntPredicate inside) {
        boolean[] seen = new boolean[w * h];
        ArrayList<Integer> stack = new ArrayList<>();
        for (int s : seeds) if (!seen[s]) { seen[s] = true; stack.add(s); }
        while (!stack.isEmpty()) {
            int i = stack.remove(stack.size() - 1), x = i % w, y = i / w;
            int[] next = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1};
            for (int n : next) {
                if (n >= 0 && !seen[n] && inside.test(n)) { seen[n] = true; stack.add(n); }
            }
        }
        return seen;
    }

    /** Correlation (0..100) of 24x24 block averages of grey taken around the point in both photos. */
    private static int similarity(BufferedImage a, BufferedImage b, int x, int y) {
        double[] pa = blocks(a, x, y), pb = blocks(b, x, y);
        double ma = Arrays.stream(pa).average().orElse(0), mb = Arrays.stream(pb).average().orElse(0);
        double cov = 0, va = 0, vb = 0;
        for (int i = 0; i < pa.length; i++) {
            cov += (pa[i] - ma) * (pb[i] - mb);
            va += (pa[i] - ma) * (pa[i] - ma);
            vb += (pb[i] - mb) * (pb[i] - mb);
        }
        if (va == 0 || vb == 0) return va == vb ? 100 : 0;
        return (int) Math.round(Math.max(0, cov / Math.sqrt(va * vb)) * 100);
    }

    private static double[] blocks(BufferedImage img, int x, int y) {
        int w = img.getWidth(), h = img.getHeight(), r = Math.max(8, Math.min(w, h) / 4);
        int x0 = Math.max(0, Math.min(w - 1, x) - r), y0 = Math.max(0, Math.min(h - 1, y) - r);
        int x1 = Math.min(w, x0 + 2 * r + 1), y1 = Math.min(h, y0 + 2 * r + 1);
        double[] sum = new double[24 * 24];
        int[] count = new int[24 * 24];
        for (int py = y0; py < y1; py++) {
            for (int px = x0; px < x1; px++) {
                int rgb = img.getRGB(px, py), cell = (py - y0) * 24 / (y1 - y0) * 24 + (px - x0) * 24 / (x1 - x0);
                sum[cell] += ((rgb >> 16) & 255) * 0.299 + ((rgb >> 8) & 255) * 0.587 + (rgb & 255) * 0.114;
                count[cell]++;
            }
        }
        for (int i = 0; i < sum.length; i++) sum[i] = count[i] == 0 ? 0 : sum[i] / count[i];
        return sum;
    }

    private static String position(BufferedImage img, int x, int y) {
        String[] rows = {"üst", "orta", "alt"}, cols = {"sol", "orta", "sağ"};
        int row = Math.max(0, Math.min(2, y * 3 / img.getHeight())), col = Math.max(0, Math.min(2, x * 3 / img.getWidth()));
        return row == 1 && col == 1 ? "merkez" : rows[row] + " " + cols[col];
    }

    private static BufferedImage decode(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    private static BufferedImage decodeBase64(String data) {
        try {
            String b64 = data.startsWith("data:") ? data.substring(data.indexOf(',') + 1) : data;
            return decode(Base64.getMimeDecoder().decode(b64));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static boolean isPng(byte[] b) {
        return b.length > 4 && (b[0] & 255) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
    }

    // ---- chat ----

    private Reply chat(JsonObject j) {
        String message = str(j, "message"), lower = message.toLowerCase(TR);
        if (message.isEmpty()) return envelope(obj("success", false, "message", "Mesaj boş olamaz"));
        String session = chatSessions.computeIfAbsent(intOf(str(j, "user_id")), id -> "sohbet-" + id + "-" + (chatSessions.size() + 1));
        int turn = chatCounts.merge(session, 1, Integer::sum);
        StringBuilder answer = new StringBuilder();
        for (String sign : signsNamedIn(message)) answer.append("🔎 ").append(title(sign)).append(": ").append(meaning(sign)).append("\n\n");
        // Detectors named in the message; else those of the brand it names; else, when it asks about
        // detectors, those of the category it names (all when it names none).
        List<JsonObject> all = objects(detectorList(d -> true)).toList();
        List<Predicate<JsonObject>> tries = List.of(d -> lower.contains(str(d, "name").toLowerCase(TR)),
                d -> lower.contains(str(d, "brand_name").toLowerCase(TR)),
                d -> lower.contains("dedektör") && lower.contains(str(find("detector_categories", d.get("category_id").getAsInt()), "name").split(" ")[0].toLowerCase(TR)),
                d -> lower.contains("dedektör"));
        for (Predicate<JsonObject> t : tries) {
            List<JsonObject> picked = all.stream().filter(t).toList();
            for (JsonObject d : picked) {
                answer.append("📡 ").append(str(d, "name")).append(" (").append(str(d, "brand_name")).append("): ")
                        .append(str(d, "summary")).append(" Fiyat: ").append(priceText(d)).append("\n\n");
            }
            if (!picked.isEmpty()) break;
        }
        // The post whose title shares the most words with the message.
        ToIntFunction<JsonObject> hits = p -> (int) Arrays.stream(lower.split("[^\\p{L}\\p{N}]+"))
                .filter(w -> w.length() >= 4 && !w.startsWith("işaret") && str(p, "title").toLowerCase(TR).contains(w)).count();
        rows("posts").filter(p -> hits.applyAsInt(p) > 0).max(Comparator.comparingInt(hits))
                .ifPresent(p -> answer.append("📖 İlgili yazı: ").append(str(p, "title")));
        if (answer.length() == 0) {
            answer.append("\"").append(message).append("\" hakkında kayıtlarımda bir bilgi bulamadım. İşaretin şeklini ")
                    .append("(daire, haç, üçgen, kare) ya da aradığınız dedektörü yazarsanız daha net yardımcı olabilirim.");
        }
        String response = answer.toString().trim() + "\n(Bu oturumdaki " + turn + ". mesajınız)";
        return envelope(obj("success", true, "response", response, "session_id", session));
    }

    private static String priceText(JsonObject d) {
        long min = d.get("min_price").getAsLong(), max = d.get("max_price").getAsLong();
        return max > 0 ? min + " - " + max + " ₺" : min + " ₺+";
    }

    // ---- CMS ----

    private static JsonArray since(JsonArray items, Map<String, String> query) {
        String since = query.get("since");
        return array(objects(items).filter(o -> since == null || !o.has("updated_at") || str(o, "updated_at").compareTo(since) > 0));
    }

    private JsonObject postJson(JsonObject p, boolean withContent) {
        JsonObject o = obj("id", p.get("id"), "category_id", p.get("category_id"), "title", p.get("title"),
                "slug", p.get("slug"), "image_url", base + str(p, "image"), "updated_at", p.get("updated_at"));
        if (withContent) o.add("content_html", p.get("content_html"));
        return o;
    }

    private JsonArray posts(Map<String, String> query) {
        return since(array(rows("posts").filter(p -> !query.containsKey("category_id")
                || p.get("category_id").getAsInt() == intOf(query.get("category_id"))).map(p -> postJson(p, false))), query);
    }

    private Reply post(int id) {
        JsonObject p = find("posts", id);
        return p == null ? json(404, obj("data", null, "last_sync", now())) : envelope(postJson(p, true));
    }

    private JsonArray search(String q) {
        String needle = q.trim().toLowerCase(TR);
        return array(rows("posts").filter(p -> !needle.isEmpty()
                && (str(p, "title") + " " + plain(str(p, "content_html"))).toLowerCase(TR).contains(needle)).map(p -> postJson(p, false)));
    }

    // ---- detector CMS ----

    private JsonArray brands(Map<String, String> query) {
        return array(rows("detector_brands").filter(b -> !query.containsKey("category_id")
                        || b.getAsJsonArray("category_ids").contains(GSON.toJsonTree(intOf(query.get("category_id")))))
                .map(b -> obj("id", b.get("id"), "name", b.get("name"), "description", b.get("description"))));
    }

    private JsonArray detectorList(Predicate<JsonObject> keep) {
        return array(rows("detectors").filter(keep).map(d -> obj("id", d.get("id"), "name", d.get("name"), "summary", d.get("summary"),
                "brand_id", d.get("brand_id"), "brand_name", str(find("detector_brands", d.get("brand_id").getAsInt()), "name"),
                "category_id", d.get("category_id"), "min_price", d.get("min_price"), "max_price", d.get("max_price"),
                "image_url", base + str(d, "image"), "updated_at", d.get("updated_at"))));
    }

    private JsonArray detectors(Map<String, String> query) {
        // category_id wins over brand_id, as the app asks with one of them.
        if (query.containsKey("category_id")) return detectorList(d -> d.get("category_id").getAsInt() == intOf(query.get("category_id")));
        if (query.containsKey("brand_id")) return detectorList(d -> d.get("brand_id").getAsInt() == intOf(query.get("brand_id")));
        return detectorList(d -> true);
    }

    private JsonArray comparison(int categoryId) {
        return array(objects(detectorList(d -> d.get("category_id").getAsInt() == categoryId))
                .sorted(Comparator.comparingDouble(d -> d.get("min_price").getAsDouble())));
    }

    private Reply detectorDetail(int id) {
        JsonObject source = find("detectors", id);
        if (source == null) return json(404, obj("data", null, "last_sync", now()));
        JsonObject d = detectorList(x -> x == source).get(0).getAsJsonObject();
        for (String key : List.of("description", "features", "videos")) d.add(key, source.get(key));
        return envelope(d);
    }

    // ---- updates ----

    private Reply updateInfo() {
        JsonObject u = db.getAsJsonObject("update");
        return json(200, obj("version_code", offeredCode, "version_name", offeredName, "download_url", base + "/app.apk",
                "changelog", u.get("changelog"), "features", u.get("features"), "force_update", false,
                "file_size_mb", apk.length >= 1048576 ? String.format(Locale.ROOT, "%.1f MB", apk.length / 1048576.0)
                        : String.format(Locale.ROOT, "%.1f KB", apk.length / 1024.0), "file_size", apk.length));
    }

    /**
     * Unlike an installable APK, which Android requires to be signed and to carry a compiled
     * binary manifest and code, this archive holds only a plain-text AndroidManifest.xml and
     * assets/changelog.txt, so a package installer would reject it; only its zip entries and byte
     * size are meaningful.
     */
    private byte[] buildApk() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.zaldanex\" android:versionCode=\"" + offeredCode
                    + "\" android:versionName=\"" + offeredName + "\"/>\n").getBytes(UTF_8));
            zip.putNextEntry(new ZipEntry("assets/changelog.txt"));
            zip.write(str(db.getAsJsonObject("update"), "changelog").getBytes(UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    // ---- uploads, images and the scraped site ----

    private Reply files(Req r) {
        String path = r.path, slug = path.substring(1).replaceAll("/+$", "");
        if (uploads.containsKey(path)) return new Reply(200, path.endsWith(".png") ? "image/png" : "image/jpeg", uploads.get(path));
        if (path.startsWith("/images/")) return new Reply(200, "image/png", drawImage(path.substring(8)));
        if (path.equals("/") && r.query.containsKey("s")) {
            String q = r.query.get("s");
            return html(200, "Arama: " + q, "<main><h1>Arama: " + esc(q) + "</h1>" + cards(search(q)) + "</main>");
        }
        if (path.equals("/")) {
            return html(200, "Ana sayfa", "<main><ul>" + rows("categories").map(c -> "<li><a href=\"" + base + "/" + str(c, "slug")
                    + "\">" + esc(str(c, "name")) + "</a></li>").collect(Collectors.joining()) + "</ul></main>");
        }
        JsonObject c = rows("categories").filter(x -> str(x, "slug").equals(slug)).findFirst().orElse(null);
        if (c != null) {
            return html(200, str(c, "name"), "<main id=\"content\"><h1>" + esc(str(c, "name")) + "</h1>"
                    + cards(posts(Map.of("category_id", c.get("id").getAsString()))) + "</main>");
        }
        JsonObject p = rows("posts").filter(x -> str(x, "slug").equals(slug)).findFirst().orElse(null);
        if (p != null) {
            return html(200, str(p, "title"), "<main><h1 class=\"entry-title\">" + esc(str(p, "title")) + "</h1><img src=\""
                    + base + str(p, "image") + "\" alt=\"\"><div class=\"entry-content\">" + str(p, "content_html") + "</div></main>");
        }
        return html(404, "Bulunamadı", "<main><h1>Sayfa bulunamadı</h1></main>");
    }

    private String cards(JsonArray posts) {
        return objects(posts).map(p -> {
            String excerpt = plain(str(find("posts", p.get("id").getAsInt()), "content_html"));
            return "<article class=\"post\"><h2 class=\"entry-title\"><a href=\"" + base + "/" + str(p, "slug") + "\">"
                    + esc(str(p, "title")) + "</a></h2><img src=\"" + str(p, "image_url") + "\" alt=\"\"><div class=\"entry-summary\"><p>"
                    + esc(excerpt.length() > 140 ? excerpt.substring(0, 140) + "…" : excerpt) + "</p></div></article>";
        }).collect(Collectors.joining());
    }

    /** A small PNG; a name starting with circle, cross, triangle or square shows that sign. */
    private static byte[] drawImage(String name) {
        BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int hash = name.hashCode();
        g.setColor(new Color(200 + (hash & 31), 190 + ((hash >> 5) & 31), 170 + ((hash >> 10) & 31)));
        g.fillRect(0, 0, 160, 160);
        g.setColor(new Color(60, 45, 35));
        if (name.startsWith("circle")) g.fillOval(50, 50, 60, 60);
        else if (name.startsWith("cross")) { g.fillRect(74, 50, 12, 60); g.fillRect(50, 74, 60, 12); }
        else if (name.startsWith("triangle")) g.fillPolygon(new int[]{80, 50, 110}, new int[]{50, 110, 110}, 3);
        else if (name.startsWith("square")) g.fillRect(50, 50, 60, 60);
        else g.fillRoundRect(30, 70, 100, 20, 10, 10);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- helpers ----

    private List<String> signsNamedIn(String text) {
        // Keywords match at the start of a word: "kare" finds "karesi" but not "okare".
        String lower = " " + text.toLowerCase(TR).replaceAll("[^\\p{L}\\p{N}]+", " ");
        List<String> named = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("signs").entrySet()) {
            for (JsonElement k : e.getValue().getAsJsonObject().getAsJsonArray("keywords")) {
                if (lower.contains(" " + k.getAsString()) && !named.contains(e.getKey())) named.add(e.getKey());
            }
        }
        return named;
    }

    private String title(String sign) {
        return str(db.getAsJsonObject("signs").getAsJsonObject(sign), "title");
    }

    private String meaning(String sign) {
        return str(db.getAsJsonObject("signs").getAsJsonObject(sign), "meaning");
    }

    private Stream<JsonObject> rows(String table) {
        return objects(db.getAsJsonArray(table));
    }

    private JsonObject find(String table, int id) {
        return rows(table).filter(o -> o.get("id").getAsInt() == id).findFirst().orElse(null);
    }

    private static Stream<JsonObject> objects(JsonArray items) {
        return StreamSupport.stream(items.spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    private static JsonArray array(Stream<JsonObject> items) {
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    private static String plain(String html) {
        return html.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    private static int intOf(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        return o;
    }

    private static Reply json(int code, Object body) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(UTF_8));
    }

    /** {data, last_sync}: the shape of the CMS envelopes and of the user and vision wrappers. */
    private static Reply envelope(JsonElement data) {
        return json(200, obj("data", data, "last_sync", now()));
    }

    private static Reply html(int code, String title, String body) {
        String page = "<!DOCTYPE html><html lang=\"tr\"><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body>" + body + "</body></html>";
        return new Reply(code, "text/html; charset=utf-8", page.getBytes(UTF_8));
    }
}
