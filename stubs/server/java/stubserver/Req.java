// Stand-in for the app's server (stubs/server): one request, with the fields the app sends as
// query parameters (RequestParams on GET), form or multipart fields, or a JSON body.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    final String method;
    final String path;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final Map<String, String> headers;
    final byte[] raw;
    final String contentType;
    private JsonElement json;

    /** The caller, when the request carried a valid token. */
    State.User user;
    String token;
    /** Set by a handler that issues a new token; answered in custom.accessToken. */
    String newToken;

    Req(String method, String path, String query, Map<String, String> headers, byte[] raw) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.raw = raw;
        this.contentType = headers.getOrDefault("content-type", "");
        parsePairs(query);
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(new String(raw, StandardCharsets.UTF_8));
        }
        if (contentType.startsWith("multipart/form-data")) {
            Multipart.fields(contentType, raw, params);
        }
    }

    private void parsePairs(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** A query or form field. */
    String q(String k) {
        List<String> v = params.get(k);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    Integer qi(String k) {
        String v = q(k);
        if (v == null || v.isBlank()) {
            return null;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_REQUEST, "Bad value for " + k);
        }
    }

    int qi(String k, int def) {
        Integer v = qi(k);
        return v == null ? def : v;
    }

    int need(String k) {
        Integer v = qi(k);
        if (v == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "Missing " + k);
        }
        return v;
    }

    JsonElement json() {
        if (json == null) {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            try {
                json = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw new ApiError(ApiError.BAD_REQUEST, "Malformed JSON", 400);
            }
        }
        return json;
    }

    /** The JSON body as an object (empty when the body is an array or absent). */
    JsonObject body() {
        JsonElement e = json();
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    JsonArray bodyArray() {
        JsonElement e = json();
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    String bs(String k) {
        return J.s(body(), k);
    }

    Integer bi(String k) {
        return J.i(body(), k);
    }

    int bneed(String k) {
        Integer v = bi(k);
        if (v == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "Missing " + k);
        }
        return v;
    }

    State.User me() {
        if (user == null) {
            throw new ApiError(401, "Login required", 401);
        }
        return user;
    }
}
