package velreza.sdk.config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * How personal values (accounts, PII application fields) are hashed before they leave the device:
 * the lowercase hex digest of the value's UTF-8 bytes. NONE keeps the value.
 */
public enum HashMethod {
    NONE(null),
    MD5("MD5"),
    SHA1("SHA-1"),
    SHA256("SHA-256");

    private final String algorithm;

    HashMethod(String algorithm) {
        this.algorithm = algorithm;
    }

    public String hash(String value) {
        if (algorithm == null || value == null) return value;
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
