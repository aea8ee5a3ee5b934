// Stand-in for the app's server (stubs/server): /files/... serves what was uploaded (receipt
// images, profile images), a small generated picture for the seed images (files/img/...), and
// plain pages for the links in the data (files/pages/..., the survey page).
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

final class Files {
    private Files() {
    }

    static void serve(StubServer s, HttpExchange ex, String key) throws IOException {
        byte[] stored;
        synchronized (s.state) {
            stored = s.state.files.get(key);
        }
        if (stored != null) {
            String type = key.endsWith(".tif") ? "image/tiff" : key.endsWith(".png") ? "image/png" : "image/jpeg";
            StubServer.send(ex, 200, type, stored);
        } else if (key.startsWith("img/")) {
            StubServer.send(ex, 200, "image/png", picture(key));
        } else if (key.startsWith("pages/")) {
            String name = key.substring(6).replace(".html", "");
            StubServer.send(ex, 200, "text/html; charset=utf-8", page(name, "This is the " + name + " page.").getBytes(StandardCharsets.UTF_8));
        } else if (key.startsWith("survey/")) {
            StubServer.send(ex, 200, "text/html; charset=utf-8", survey(s, key.substring(7)).getBytes(StandardCharsets.UTF_8));
        } else {
            StubServer.send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    private static String survey(StubServer s, String interactionId) {
        synchronized (s.state) {
            JsonObject session = J.find(s.state.surveySessions, "interactionId", interactionId);
            if (session == null) {
                return page("Survey", "No such survey session.");
            }
            JsonObject survey = J.find(s.state.surveys, "id", J.i(session, "surveyId"));
            return page(J.s(survey, "title"), J.s(survey, "description"));
        }
    }

    /** A 64x64 picture in a colour taken from the name, so each seed image looks different. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Math.abs(name.hashCode()) & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
