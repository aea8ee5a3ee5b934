// Stand-in for the app's server (stubs/server): the state held in memory, seeded from the data
// files on the class path (stubs/server/data), and the shared rules on it (users, families,
// tokens, points and their audit, messages, stored files).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class State {
    static final SecureRandom RANDOM = new SecureRandom();

    // Seed data, copied per server so each server starts fresh.
    final JsonObject server = J.load("/server.json").getAsJsonObject();
    final List<JsonObject> settings = J.list(J.load("/settings.json").getAsJsonArray());
    final JsonObject giftData = J.load("/gifts.json").getAsJsonObject();
    final List<JsonObject> gifts = J.list(J.arr(giftData, "gifts"));
    final JsonObject recipeData = J.load("/recipes.json").getAsJsonObject();
    final List<JsonObject> recipes = J.list(J.arr(recipeData, "recipes"));
    final List<JsonObject> ratings = J.list(J.arr(recipeData, "ratings"));
    final JsonObject couponData = J.load("/coupons.json").getAsJsonObject();
    final List<JsonObject> lotteries = J.list(J.load("/lotteries.json").getAsJsonArray());
    final List<JsonObject> campaigns = J.list(J.load("/campaigns.json").getAsJsonArray());
    final JsonObject brandData = J.load("/brands.json").getAsJsonObject();
    final JsonObject newsData = J.load("/news.json").getAsJsonObject();
    final List<JsonObject> surveys = J.list(J.load("/surveys.json").getAsJsonArray());
    final List<JsonObject> questionnaires = J.list(J.load("/questionnaires.json").getAsJsonArray());
    final List<JsonObject> ads = J.list(J.load("/ads.json").getAsJsonArray());
    final List<JsonObject> faq = J.list(J.load("/faq.json").getAsJsonArray());
    final JsonObject feed = J.load("/feed.json").getAsJsonObject();
    final JsonObject locations = J.load("/locations.json").getAsJsonObject();
    final List<JsonObject> seedMessages = J.list(J.load("/messages.json").getAsJsonArray());
    final JsonObject productData = J.load("/products.json").getAsJsonObject();
    final List<JsonObject> products = J.list(J.arr(productData, "products"));

    // Accounts.
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Family> families = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    final Map<String, String> verificationTokens = new HashMap<>(); // token -> phone
    final List<JsonObject> reservations = new ArrayList<>();
    final List<JsonObject> audits = new ArrayList<>();
    final List<Msg> messages = new ArrayList<>();
    final List<JsonObject> notificationMarks = new ArrayList<>();
    final List<JsonObject> analyticsEvents = new ArrayList<>();
    final List<JsonObject> tickets = new ArrayList<>();

    // Receipts, uploads and stored files.
    final List<Receipt> receipts = new ArrayList<>();
    final Map<String, String> uploadSignatures = new HashMap<>(); // key -> signature
    final Map<String, byte[]> files = new HashMap<>();            // key -> bytes

    // Gifts, orders, addresses.
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> giftRequests = new ArrayList<>();
    final List<JsonObject> addresses = new ArrayList<>();

    // Offers and content interactions.
    final List<JsonObject> userCoupons = new ArrayList<>();
    final Set<String> usedCodes = new LinkedHashSet<>();          // "code" or "code#userId"
    final List<JsonObject> lotteryRegistrations = new ArrayList<>();
    final List<JsonObject> surveySessions = new ArrayList<>();
    final List<JsonObject> adInteractions = new ArrayList<>();
    final List<JsonObject> questionnaireInteractions = new ArrayList<>();
    final List<JsonObject> shoppingLists = new ArrayList<>();

    private int nextId = 1000;
    private LocalDateTime lastAuditDate = LocalDateTime.MIN;

    static final class User {
        int id;
        int familyId;
        String firstName;
        String lastName;
        String mobilePhone;
        String email;
        String imageUrl;
        String shareCode;
        String fbToken;
        String dateCreated = J.now();
        String lastLogin;
        String verifiedDate = J.now();
        int points;
        boolean newsletter;
        boolean reciveNotification = true;
        boolean reciveRecipesNotifications = true;
        boolean reciveReciptNotifications = true;
        boolean profileBenefitGiven;
        boolean registrationCouponUsed;
        Integer invitedBy;
        String joinDate;
        JsonObject moreDetails = new JsonObject();
        final Set<Integer> favoriteGifts = new LinkedHashSet<>();
        final Set<Integer> favoriteRecipes = new LinkedHashSet<>();
        final List<JsonObject> devices = new ArrayList<>();

        String fullName() {
            return (firstName + " " + lastName).trim();
        }
    }

    static final class Family {
        int id;
        String name;
        String crmId;
        int adminId;
        int points;
    }

    static final class SmsCode {
        String code;
        long created = System.currentTimeMillis();
        int wrongAttempts;
    }

    static final class Msg {
        int id;
        int userId;
        String type;
        JsonObject json;
        boolean read;
    }

    static final class Receipt {
        int id;
        int userId;
        int familyId;
        String date;
        String baseName;
        String ocrFile;
        List<String> files = new ArrayList<>();
        String status;
        String subStatus;
        int points;
        String scanMode;
        String md5;
        boolean read;
        List<JsonObject> rows = new ArrayList<>();
    }

    State() {
        JsonObject seed = J.load("/users.json").getAsJsonObject();
        for (JsonObject f : J.list(J.arr(seed, "families"))) {
            Family family = new Family();
            family.id = J.i(f, "id", 0);
            family.name = J.s(f, "name");
            family.adminId = J.i(f, "adminId", 0);
            family.points = J.i(f, "points", 0);
            family.crmId = "F" + family.id;
            families.put(family.id, family);
        }
        for (JsonObject u : J.list(J.arr(seed, "users"))) {
            User user = new User();
            user.id = J.i(u, "id", 0);
            user.firstName = J.s(u, "firstName");
            user.lastName = J.s(u, "lastName");
            user.mobilePhone = J.s(u, "mobilePhone");
            user.email = J.s(u, "email");
            user.familyId = J.i(u, "familyId", 0);
            user.shareCode = J.s(u, "shareCode");
            user.points = J.i(u, "points", 0);
            user.newsletter = J.b(u, "newsletter", false);
            user.fbToken = J.s(u, "fbToken");
            users.put(user.id, user);
            giveSeedMessages(user);
        }
    }

    int nextId() {
        return ++nextId;
    }

    static String random(int length, String alphabet) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    static String randomToken() {
        return random(40, "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
    }

    // ---- settings

    String setting(String key) {
        JsonObject s = J.find(settings, "key", key);
        return s == null ? null : J.s(s, "value");
    }

    int settingInt(String key, int def) {
        try {
            return Integer.parseInt(setting(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    void setSetting(String key, String value) {
        JsonObject s = J.find(settings, "key", key);
        if (s == null) {
            settings.add(J.o("key", key, "value", value));
        } else if (value == null) {
            settings.remove(s);
        } else {
            s.addProperty("value", value);
        }
    }

    // ---- accounts

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.mobilePhone != null && u.mobilePhone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    String issueToken(User u) {
        String token = randomToken();
        tokens.put(token, u.id);
        u.lastLogin = J.now();
        return token;
    }

    Family family(User u) {
        return families.get(u.familyId);
    }

    List<User> members(int familyId) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (u.familyId == familyId) {
                out.add(u);
            }
        }
        return out;
    }

    Family newFamily(User admin) {
        Family f = new Family();
        f.id = nextId();
        f.name = admin.lastName;
        f.crmId = "F" + f.id;
        f.adminId = admin.id;
        families.put(f.id, f);
        admin.familyId = f.id;
        return f;
    }

    boolean isAdmin(User u) {
        Family f = family(u);
        return f != null && f.adminId == u.id;
    }

    /** Adds (or with a negative amount spends) family points and writes the audit row. */
    void addPoints(User u, int amount, int typeCode, String description) {
        Family f = family(u);
        f.points += amount;
        if (amount > 0) {
            u.points += amount;
        }
        audits.add(J.o("familyId", f.id, "userId", u.id, "dateCreated", auditDate(), "description", description,
                "newCalculatedFamilyTotalPoints", f.points, "transactionAmount", amount, "typeCode", typeCode,
                "typeIconUrl", "{files}/img/audit_" + typeCode + ".png", "userName", u.firstName));
    }

    /** The audit is paged by dateCreated, so each row gets a later one, to the millisecond, than the row before. */
    private String auditDate() {
        LocalDateTime now = LocalDateTime.now().truncatedTo(java.time.temporal.ChronoUnit.MILLIS);
        lastAuditDate = now.isAfter(lastAuditDate) ? now : lastAuditDate.plusNanos(1_000_000);
        return lastAuditDate.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"));
    }

    int pointsByType(int type) {
        JsonObject byType = J.obj(server, "pointsByType");
        return byType == null ? 0 : J.i(byType, Integer.toString(type), 0);
    }

    JsonObject userInfo(User u) {
        Family f = family(u);
        JsonObject more = u.moreDetails.deepCopy();
        if (!more.has("kidsBirthYears")) {
            more.add("kidsBirthYears", new JsonArray());
        }
        int lastReceiptPoints = 0;
        for (Receipt r : receipts) {
            if (r.userId == u.id) {
                lastReceiptPoints = r.points;
            }
        }
        String shareText = String.format(J.s(server, "shareTextTemplate"), u.shareCode);
        return J.o("canChangePassword", false, "dateCreated", u.dateCreated, "email", u.email,
                "familyCRMId", f.crmId, "familyName", f.name, "familyPoints", f.points, "firstName", u.firstName,
                "id", u.id, "imageUrl", u.imageUrl, "isActive", true, "isAdmin", f.adminId == u.id,
                "isNewUser", u.lastLogin == null, "isVerified", true, "lastLogin", u.lastLogin,
                "lastName", u.lastName, "mobilePhone", u.mobilePhone, "recentReceiptPoints", lastReceiptPoints,
                "settings", J.o("reciveNotification", u.reciveNotification,
                        "reciveRecipesNotifications", u.reciveRecipesNotifications,
                        "reciveReciptNotifications", u.reciveReciptNotifications),
                "shareCode", u.shareCode, "shareText", shareText, "type", "Consumer", "userCRMId", "U" + u.id,
                "userMoreDetails", more, "userPoints", u.points, "verifiedDate", u.verifiedDate);
    }

    JsonObject familyMember(User u) {
        return J.o("id", u.id, "name", u.fullName(), "firstName", u.firstName, "lastName", u.lastName,
                "imageURL", u.imageUrl, "imageUrl", u.imageUrl, "points", u.points, "status", "Approved",
                "mobilePhone", u.mobilePhone, "isAdmin", isAdmin(u), "isSelected", false);
    }

    // ---- messages

    Msg message(User to, String type, String title, String text, JsonObject extra) {
        Msg m = new Msg();
        m.id = nextId();
        m.userId = to.id;
        m.type = type;
        m.json = J.o("id", m.id, "type", type, "title", title, "subTitle", "", "message", text, "date", J.now());
        if (extra != null) {
            for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
                m.json.add(e.getKey(), e.getValue());
            }
        }
        messages.add(m);
        return m;
    }

    void giveSeedMessages(User u) {
        for (JsonObject seed : seedMessages) {
            if (J.b(seed, "onlyWithoutNewsletter", false) && u.newsletter) {
                continue;
            }
            JsonObject extra = seed.deepCopy();
            extra.remove("onlyWithoutNewsletter");
            message(u, J.s(seed, "type"), J.s(seed, "title"), J.s(seed, "message"), extra);
        }
    }

    // ---- files and links

    String deepLink(String host, Integer id) {
        return J.s(server, "deepLinkScheme") + "://" + host + (id == null ? "" : "?id=" + id);
    }

    JsonObject product(String barcode) {
        return J.find(products, "barcode", barcode);
    }

    /** Receipts the user's family scanned in the last 7 days (the weekly scan quota counts these). */
    int weeklyScans(User u) {
        LocalDateTime weekAgo = LocalDateTime.now().minusDays(7);
        int n = 0;
        for (Receipt rc : receipts) {
            if (rc.familyId == u.familyId && J.date(rc.date).isAfter(weekAgo)) {
                n++;
            }
        }
        return n;
    }

    static LocalDateTime monthStart() {
        return LocalDateTime.now().withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0).withNano(0);
    }
}
