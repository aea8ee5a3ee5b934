// Stand-in for the app's server (stubs/server): reads multipart/form-data bodies (the profile
// image upload) into text fields and file parts.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Multipart {
    private Multipart() {
    }

    /** Text parts go into params; file parts stay in the body and are read with file(). */
    static void fields(String contentType, byte[] body, Map<String, List<String>> params) {
        for (Part p : parts(contentType, body)) {
            if (p.fileName == null) {
                params.computeIfAbsent(p.name, x -> new ArrayList<>()).add(new String(p.data, StandardCharsets.UTF_8));
            }
        }
    }

    /** The bytes of the named part (or of the first file part when the name is absent). */
    static byte[] file(String contentType, byte[] body, String name) {
        Part first = null;
        for (Part p : parts(contentType, body)) {
            if (name.equals(p.name)) {
                return p.data;
            }
            if (first == null && p.fileName != null) {
                first = p;
            }
        }
        return first == null ? null : first.data;
    }

    private static final class Part {
        String name;
        String fileName;
        byte[] data;
    }

    private static List<Part> parts(String contentType, byte[] body) {
        List<Part> out = new ArrayList<>();
        int b = contentType.indexOf("boundary=");
        int eol = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        // The app's HTTP client sends a bare "multipart/form-data": the boundary is then the body's first line.
        if (b < 0 && (eol < 3 || body[0] != '-' || body[1] != '-')) {
            return out;
        }
        String boundary = b >= 0 ? contentType.substring(b + 9).split(";")[0].trim().replace("\"", "")
                : new String(body, 2, eol - 2, StandardCharsets.ISO_8859_1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // the CRLF before the delimiter
            Part p = new Part();
            p.name = attr(head, "name");
            p.fileName = attr(head, "filename");
            p.data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            out.add(p);
            pos = next;
        }
        return out;
    }

    private static String attr(String head, String key) {
        for (String piece : head.split(";|\r\n")) {
            String t = piece.trim();
            if (t.startsWith(key + "=")) {
                return t.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
