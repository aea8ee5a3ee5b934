// Stand-in for the app's server (stubs/server): /files/... serves what was uploaded (receipt
// images, profile images), a small generated picture for the seed images (files/img/...), and
// plain pages for the links in the data (files/pages/..., the survey page, an order's voucher); coupon barcodes.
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
        } else if (key.startsWith("pages/voucher_")) {
            StubServer.send(ex, 200, "text/html; charset=utf-8", voucher(s, key.substring(14).replace(".html", "")).getBytes(StandardCharsets.UTF_8));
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

    /** The voucher of an order: its gift, code and expiry, as the voucher link shows them. */
    private static String voucher(StubServer s, String orderId) {
        synchronized (s.state) {
            JsonObject order = J.find(s.state.orders, "id", orderId);
            JsonObject info = order == null ? null : J.obj(order, "vaoucherInfo");
            if (info == null) {
                return page("Voucher", "No such voucher.");
            }
            return page(J.s(order, "giftName"), "Voucher code: " + J.s(info, "voucherCode")
                    + "</p><p>Valid until " + J.s(info, "voucherExpiredDate").substring(0, 10));
        }
    }

    private static String survey(StubServer s, String interactionId) {
        synchronized (s.state) {
            JsonObject session = J.find(s.state.surveySessions, "interactionId", interactionId);
            if (session == null) {
                return page("Survey", "No such survey session.");
            }
            JsonObject survey = J.find(s.state.surveys, "id", J.i(session, "surveyId"));
            // The app's SurveyWebViewActivity closes the session when the page calls its
            // JavaScript interface surveyApp.endSurvey().
            return page(J.s(survey, "title"), J.s(survey, "description")
                    + "</p><p><textarea id=\"answer\" placeholder=\"Your answer\"></textarea></p>"
                    + "<p><button onclick=\"surveyApp.endSurvey()\">Finish</button>");
        }
    }

    /** A Code 39 barcode of the code (upper-case letters and digits) as a base64 PNG. */
    static String barcode(String code) {
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ*";
        String[] patterns = {"000110100", "100100001", "001100001", "101100000", "000110001", "100110000", "001110000",
            "000100101", "100100100", "001100100", "100001001", "001001001", "101001000", "000011001", "100011000",
            "001011000", "000001101", "100001100", "001001100", "000011100", "100000011", "001000011", "101000010",
            "000010011", "100010010", "001010010", "000000111", "100000110", "001000110", "000010110", "110000001",
            "011000001", "111000000", "010010001", "110010000", "011010000", "010010100"};
        StringBuilder modules = new StringBuilder();
        for (char c : ("*" + code.toUpperCase() + "*").toCharArray()) {
            String pattern = patterns[Math.max(0, chars.indexOf(c))];
            for (int i = 0; i < 9; i++) {
                char bit = i % 2 == 0 ? '1' : '0';
                modules.append(String.valueOf(bit).repeat(pattern.charAt(i) == '1' ? 3 : 1));
            }
            modules.append('0');
        }
        BufferedImage img = new BufferedImage(modules.length() * 2 + 40, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        for (int i = 0; i < modules.length(); i++) {
            if (modules.charAt(i) == '1') {
                g.fillRect(20 + i * 2, 10, 2, 60);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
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
