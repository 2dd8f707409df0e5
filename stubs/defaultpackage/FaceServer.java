package defaultpackage;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the face server, which cannot be had: a small HTTP server on 127.0.0.1 (any free
 * port) that answers the app's calls from the picture it is sent. start() runs it and sets the
 * app's base-URL setting (system property "face.server.url") to it. Plain JVM only: ImageIO and
 * java.awt images, no Android classes.
 *
 * Calls (POST, JSON; pictures are Base64 JPEG/PNG):
 * - /api/detectFace {pic, type, flag} and /api/beauty {pic}: the faces found, in the envelope
 *   {code:"0", msg, data:[face...]}. A face is the box of the picture's skin-coloured pixels
 *   (one per half when the picture is more than 1.5 times as long as it is wide, as a couple's
 *   photos side by side or stacked), with landmarks placed in the box; its key, gender,
 *   ethnicity and age come from the picture's bytes, its score from the evenness of its skin. A
 *   couple's photos (twice as long as wide) need a face in each.
 * - /api/babyReport {key, ethnicity, sex}: a baby picture blended from the two faces of the last
 *   picture sent, tinted by sex (1 boy, 2 girl): data {pic}.
 * - /api/age {..., age, pic}: the picture aged (greyed, yellowed, darkened by age): data is
 *   the aged picture.
 * - /api/changeClothes {pic, templateId}: the picture with its lower part recoloured by the
 *   template: data {result}.
 * An unreadable picture, or no face, answers code "1001"; a bad request "1002".
 */
public class FaceServer {
    public static final String CODE_NO_FACE = "1001";
    public static final String CODE_BAD_REQUEST = "1002";
    private static final Gson GSON = new Gson();

    private static HttpServer server;
    private static BufferedImage lastPicture;
    private static List<Rectangle> lastFaces = new ArrayList<>();

    /** Starts the server once and points the app at it; returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", FaceServer::handle);
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "face-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        String url = getBaseUrl();
        System.setProperty(UrlProvider.KEY_BASE_URL, url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty(UrlProvider.KEY_BASE_URL);
        }
    }

    public static synchronized String getBaseUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/+", "/");
        JsonObject answer;
        try {
            JsonObject body = JsonParser.parseString(read(exchange.getRequestBody())).getAsJsonObject();
            switch (path) {
                case "/api/detectFace":
                case "/api/beauty":
                    answer = detectFace(body);
                    break;
                case "/api/babyReport":
                    answer = babyReport(body);
                    break;
                case "/api/age":
                    answer = age(body);
                    break;
                case "/api/changeClothes":
                    answer = changeClothes(body);
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        } catch (RuntimeException e) {
            answer = error(CODE_BAD_REQUEST, "bad request: " + e.getMessage());
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- calls ----

    private static JsonObject detectFace(JsonObject body) {
        byte[] bytes = pictureBytes(body);
        BufferedImage picture = decode(bytes);
        if (picture == null) {
            return error(CODE_NO_FACE, "picture cannot be read");
        }
        List<Rectangle> faces = findFaces(picture);
        // A couple's two photos, stacked, are at least twice as long as wide: each must show a face.
        int photos = Math.max(picture.getWidth(), picture.getHeight()) >= Math.min(picture.getWidth(), picture.getHeight()) * 2 ? 2 : 1;
        if (faces.size() < photos) {
            return error(CODE_NO_FACE, photos == 2 ? "a face is needed in each photo" : "no face found");
        }
        synchronized (FaceServer.class) {
            lastPicture = picture;
            lastFaces = faces;
        }
        String key = digest(bytes);
        JsonArray data = new JsonArray();
        for (int i = 0; i < faces.size(); i++) {
            data.add(face(faces.get(i), key, i, score(picture, faces.get(i))));
        }
        return ok(data);
    }

    private static JsonObject babyReport(JsonObject body) {
        BufferedImage picture;
        List<Rectangle> faces;
        synchronized (FaceServer.class) {
            picture = lastPicture;
            faces = lastFaces;
        }
        if (picture == null || faces.isEmpty()) {
            return error(CODE_NO_FACE, "no couple photo was sent");
        }
        int size = 256;
        BufferedImage baby = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Rectangle a = faces.get(0);
        Rectangle b = faces.get(faces.size() - 1);
        int sex = body.has("sex") ? body.get("sex").getAsInt() : 0;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int ca = picture.getRGB(a.x + x * a.width / size, a.y + y * a.height / size);
                int cb = picture.getRGB(b.x + x * b.width / size, b.y + y * b.height / size);
                int r = (red(ca) + red(cb)) / 2;
                int g = (green(ca) + green(cb)) / 2;
                int bl = (blue(ca) + blue(cb)) / 2;
                // a baby's softer, lighter skin, tinted pink for a girl (sex 2) and blue for a boy
                r = mix(r, 255, 0.25f);
                g = mix(g, 255, 0.25f);
                bl = mix(bl, 255, 0.25f);
                if (sex == 2) {
                    r = mix(r, 255, 0.15f);
                } else {
                    bl = mix(bl, 255, 0.15f);
                }
                baby.setRGB(x, y, rgb(r, g, bl));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("pic", encode(baby));
        return ok(data);
    }

    private static JsonObject age(JsonObject body) {
        BufferedImage picture = decode(pictureBytes(body));
        if (picture == null) {
            return error(CODE_NO_FACE, "picture cannot be read");
        }
        int age = body.has("age") ? parseInt(body.get("age").getAsString(), 50) : 50;
        float strength = Math.max(0f, Math.min(1f, (age - 30) / 70f));
        BufferedImage aged = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int c = picture.getRGB(x, y);
                int grey = (red(c) * 30 + green(c) * 59 + blue(c) * 11) / 100;
                int r = mix(red(c), grey, strength);
                int g = mix(green(c), grey, strength);
                int b = mix(blue(c), grey, strength);
                // yellowed and darkened with age
                r = (int) (mix(r, Math.min(255, grey + 40), strength * 0.5f) * (1 - 0.25f * strength));
                g = (int) (mix(g, Math.min(255, grey + 20), strength * 0.5f) * (1 - 0.25f * strength));
                b = (int) (mix(b, Math.max(0, grey - 20), strength * 0.5f) * (1 - 0.25f * strength));
                aged.setRGB(x, y, rgb(r, g, b));
            }
        }
        return ok(new JsonPrimitive(encode(aged)));
    }

    private static JsonObject changeClothes(JsonObject body) {
        BufferedImage picture = decode(pictureBytes(body));
        if (picture == null) {
            return error(CODE_NO_FACE, "picture cannot be read");
        }
        String template = body.has("templateId") && !body.get("templateId").isJsonNull()
                ? body.get("templateId").getAsString() : "";
        float hue = (template.hashCode() & 0xff) / 255f;
        BufferedImage dressed = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
        int clothesTop = picture.getHeight() * 11 / 20;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int c = picture.getRGB(x, y);
                if (y >= clothesTop) {
                    float[] hsb = Color.RGBtoHSB(red(c), green(c), blue(c), null);
                    c = Color.HSBtoRGB(hue, Math.max(0.5f, hsb[1]), hsb[2]);
                }
                dressed.setRGB(x, y, c & 0xffffff);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", encode(dressed));
        return ok(data);
    }

    // ---- faces ----

    /** One face per part of the picture: the whole, or its two halves along the longer side. */
    static List<Rectangle> findFaces(BufferedImage picture) {
        int w = picture.getWidth();
        int h = picture.getHeight();
        List<Rectangle> parts = new ArrayList<>();
        if (w > h * 1.5f) {
            parts.add(new Rectangle(0, 0, w / 2, h));
            parts.add(new Rectangle(w / 2, 0, w - w / 2, h));
        } else if (h > w * 1.5f) {
            parts.add(new Rectangle(0, 0, w, h / 2));
            parts.add(new Rectangle(0, h / 2, w, h - h / 2));
        } else {
            parts.add(new Rectangle(0, 0, w, h));
        }
        List<Rectangle> faces = new ArrayList<>();
        for (Rectangle part : parts) {
            Rectangle face = findFace(picture, part);
            if (face != null) {
                faces.add(face);
            }
        }
        return faces;
    }

    /**
     * The face in a part of the picture: the box of its skin-coloured pixels, narrowed to a
     * face's proportions around its upper middle. Null when less than one pixel in a hundred is
     * skin-coloured (a picture without a person has no face).
     */
    static Rectangle findFace(BufferedImage picture, Rectangle part) {
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = -1, bottom = -1;
        long skin = 0;
        for (int y = part.y; y < part.y + part.height; y++) {
            for (int x = part.x; x < part.x + part.width; x++) {
                if (isSkin(picture.getRGB(x, y))) {
                    skin++;
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (skin * 100 < (long) part.width * part.height) {
            return null;
        }
        int boxW = right - left + 1;
        int boxH = bottom - top + 1;
        int faceW = Math.max(1, Math.min(boxW, (int) (boxH * 0.8f)) * 4 / 5);
        int faceH = Math.max(1, Math.min(boxH, faceW * 5 / 4));
        int faceX = left + (boxW - faceW) / 2;
        int faceY = top + Math.max(0, (Math.min(boxH, boxW * 5 / 4) - faceH) / 2);
        return new Rectangle(faceX, faceY, faceW, faceH);
    }

    /** The usual RGB rule for skin tones in daylight. */
    static boolean isSkin(int c) {
        int r = red(c), g = green(c), b = blue(c);
        return r > 95 && g > 40 && b > 20 && r > g && r > b && r - Math.min(g, b) > 15
                && Math.abs(r - g) > 15;
    }

    /** 60 to 99, from the face's pixels: the more even its skin, the higher. */
    static int score(BufferedImage picture, Rectangle box) {
        double sum = 0, squares = 0;
        int n = 0;
        for (int y = box.y; y < box.y + box.height; y += 2) {
            for (int x = box.x; x < box.x + box.width; x += 2) {
                int c = picture.getRGB(x, y);
                int luma = (red(c) * 30 + green(c) * 59 + blue(c) * 11) / 100;
                sum += luma;
                squares += luma * luma;
                n++;
            }
        }
        double mean = sum / n;
        return 99 - (int) Math.min(39, Math.sqrt(Math.max(0, squares / n - mean * mean)) / 2);
    }

    private static JsonObject face(Rectangle box, String key, int index, int score) {
        int seed = (key + index).hashCode() & 0x7fffffff;
        JsonObject face = new JsonObject();
        face.addProperty("key", index == 0 ? key : key + "_" + index);
        face.addProperty("gender", seed % 2 == 0 ? "Male" : "Female");
        face.addProperty("ethnicity", new String[]{"Asian", "White", "Black", "Indian"}[(seed / 2) % 4]);
        face.addProperty("roll_angle", 0f);
        face.addProperty("age", 18 + (seed / 8) % 43);
        face.addProperty("score", score);
        face.addProperty("x", box.x);
        face.addProperty("y", box.y);
        face.addProperty("width", box.width);
        face.addProperty("height", box.height);
        JsonObject rectangle = new JsonObject();
        rectangle.addProperty("left", box.x);
        rectangle.addProperty("top", box.y);
        rectangle.addProperty("width", box.width);
        rectangle.addProperty("height", box.height);
        face.add("rectangle", rectangle);
        JsonObject contour = new JsonObject();
        contour.add("leftEyebrow", point(box, 0.30f, 0.30f));
        contour.add("rightEyebrow", point(box, 0.70f, 0.30f));
        contour.add("leftEye", point(box, 0.32f, 0.40f));
        contour.add("rightEye", point(box, 0.68f, 0.40f));
        contour.add("noseTip", point(box, 0.50f, 0.60f));
        contour.add("mouthLeft", point(box, 0.36f, 0.78f));
        contour.add("mouthRight", point(box, 0.64f, 0.78f));
        contour.add("chin", point(box, 0.50f, 1.00f));
        JsonArray outline = new JsonArray();
        for (int i = 0; i <= 16; i++) {
            double angle = Math.PI * i / 16;
            outline.add(point(box, (float) (0.5 - 0.5 * Math.cos(angle)), (float) (0.45 + 0.55 * Math.sin(angle))));
        }
        contour.add("outline", outline);
        face.add("faceContour", contour);
        return face;
    }

    private static JsonObject point(Rectangle box, float fx, float fy) {
        JsonObject p = new JsonObject();
        p.addProperty("x", box.x + box.width * fx);
        p.addProperty("y", box.y + box.height * fy);
        return p;
    }

    // ---- helpers ----

    private static byte[] pictureBytes(JsonObject body) {
        if (!body.has("pic") || body.get("pic").isJsonNull()) {
            return new byte[0];
        }
        try {
            return Base64.getMimeDecoder().decode(body.get("pic").getAsString());
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    private static BufferedImage decode(byte[] bytes) {
        if (bytes.length == 0) {
            return null;
        }
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image == null || image.getWidth() < 2 || image.getHeight() < 2) {
                return null;
            }
            return image;
        } catch (IOException e) {
            return null;
        }
    }

    private static String encode(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String digest(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok(com.google.gson.JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", message);
        return answer;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int red(int c) {
        return (c >> 16) & 0xff;
    }

    private static int green(int c) {
        return (c >> 8) & 0xff;
    }

    private static int blue(int c) {
        return c & 0xff;
    }

    private static int mix(int from, int to, float amount) {
        return Math.round(from + (to - from) * amount);
    }

    private static int rgb(int r, int g, int b) {
        return (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
