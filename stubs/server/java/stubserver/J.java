// Stand-in for the app's server (stubs/server): small JSON helpers on Gson trees.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class J {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private J() {
    }

    /** An object from key/value pairs; values go through Gson unless they are trees already. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], t(kv[i + 1]));
        }
        return o;
    }

    static JsonElement t(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        return GSON.toJsonTree(v);
    }

    static JsonArray a(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(t(item));
        }
        return a;
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonElement load(String resource) {
        InputStream in = J.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("data file not on the class path: " + resource);
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    static String s(JsonObject o, String k) {
        if (!has(o, k)) {
            return null;
        }
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Integer i(JsonObject o, String k) {
        if (!has(o, k)) {
            return null;
        }
        try {
            return (int) Double.parseDouble(o.get(k).getAsString().trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static int i(JsonObject o, String k, int def) {
        Integer v = i(o, k);
        return v == null ? def : v;
    }

    static double d(JsonObject o, String k, double def) {
        try {
            return has(o, k) ? o.get(k).getAsDouble() : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    static boolean b(JsonObject o, String k, boolean def) {
        if (!has(o, k)) {
            return def;
        }
        return Boolean.parseBoolean(o.get(k).getAsString());
    }

    static JsonArray arr(JsonObject o, String k) {
        return has(o, k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static JsonObject obj(JsonObject o, String k) {
        return has(o, k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null;
    }

    static List<Integer> ints(JsonArray a) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : a) {
            try {
                out.add((int) Double.parseDouble(e.getAsString()));
            } catch (RuntimeException ignored) {
            }
        }
        return out;
    }

    /** The first item whose field k equals value, or null. */
    static JsonObject find(Collection<JsonObject> items, String k, Object value) {
        if (value == null) {
            return null;
        }
        for (JsonObject item : items) {
            if (value.toString().equals(s(item, k))) {
                return item;
            }
        }
        return null;
    }

    static String now() {
        return LocalDateTime.now().format(ISO);
    }

    static LocalDateTime date(String iso) {
        if (iso == null || iso.length() < 10) {
            return null;
        }
        try {
            return iso.length() >= 19 ? LocalDateTime.parse(iso.substring(0, 19), ISO)
                    : java.time.LocalDate.parse(iso.substring(0, 10)).atStartOfDay();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean contains(String text, String term) {
        return text != null && term != null && text.toLowerCase().contains(term.toLowerCase());
    }
}
