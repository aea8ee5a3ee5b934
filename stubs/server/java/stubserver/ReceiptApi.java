// Stand-in for the app's server (stubs/server): receipts (scan quota, presigned uploads to this
// server, add with points from the recognised barcodes, statuses, details, images, lobby lists)
// and the data insights computed from a user's receipts, points and orders.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.Auth.USER;

final class ReceiptApi {
    private final StubServer server;
    private final State st;

    private ReceiptApi(StubServer server, State st) {
        this.server = server;
        this.st = st;
    }

    static void register(StubServer s, State st) {
        ReceiptApi a = new ReceiptApi(s, st);
        s.on("receipts/getScanReciptMetadata", USER, a::scanMetadata);
        s.on("receipts/preUploadReceiptValidation", USER, a::preUpload);
        s.on("receipts/getPresignUploadUrls", USER, a::presign);
        s.on("receipts/add", USER, a::add);
        s.on("receipts/getUserReceiptsStatus", USER, a::statuses);
        s.on("receipts/getAllReceiptsForLobby", USER, a::lobby);
        s.on("receipts/get", USER, a::details);
        s.on("receipts/getReceiptImages", USER, a::images);
        s.on("receipts/markAsRead", USER, a::markAsRead);
        s.on("receipts/acceptReceiptWithGreaterThanReceiptTotalStatus", USER, a::accept);
        s.on("receipts/getPostScanReceiptMetaData", USER, a::postScan);
        s.on("dataInsights/get", USER, a::insights);
    }

    private JsonObject precheck(State.User u) {
        int max = J.i(st.server, "maxScansPerWeek", 5);
        int done = st.weeklyScans(u);
        boolean allow = done < max;
        return J.o("message", allow ? null : "Your family has scanned " + max + " receipts this week",
                "maxScansAllow", max, "scanAllow", allow, "userFamilyTotalScans", done);
    }

    private Object scanMetadata(Req r) {
        return J.o("configurations", J.arr(st.server, "scanConfigurations"), "precheck", precheck(r.me()));
    }

    private static Map<String, String> metaData(JsonObject body) {
        Map<String, String> out = new LinkedHashMap<>();
        for (JsonObject kv : J.list(J.arr(body, "metaData"))) {
            out.put(J.s(kv, "key"), J.s(kv, "value"));
        }
        return out;
    }

    private boolean duplicateDocument(Map<String, String> meta) {
        String md5 = meta.get("docFileMD5");
        if (md5 == null || md5.isEmpty()) {
            return false;
        }
        for (State.Receipt rc : st.receipts) {
            if (md5.equals(rc.md5)) {
                return true;
            }
        }
        return false;
    }

    private Object preUpload(Req r) {
        if (duplicateDocument(metaData(r.body()))) {
            throw new ApiError(ApiError.RECEIPT_REJECTED, "This document was already uploaded");
        }
        return scanMetadata(r);
    }

    private static String safe(String name) {
        if (name == null || name.isBlank() || name.contains("..") || name.contains("/")) {
            throw new ApiError(ApiError.BAD_REQUEST, "Bad file name " + name);
        }
        return name;
    }

    private String key(State.User u, String name) {
        return "receipts/" + u.id + "/" + safe(name);
    }

    private Object presign(Req r) {
        State.User u = r.me();
        if (!J.b(precheck(u), "scanAllow", false)) {
            throw new ApiError(ApiError.RECEIPT_REJECTED, J.s(precheck(u), "message"));
        }
        String ocr = r.bs("ocrFileName");
        JsonArray files = new JsonArray();
        for (JsonElement e : J.arr(r.body(), "filesNames")) {
            String k = key(u, e.getAsString());
            files.add(J.o("key", k, "preSignUrl", server.presign(k)));
        }
        String ocrKey = key(u, ocr);
        return J.o("ocrPreSignUrl", J.o("key", ocrKey, "preSignUrl", server.presign(ocrKey)), "filesPreSignUrls", files);
    }

    private Object add(Req r) {
        State.User u = r.me();
        JsonObject b = r.body();
        Map<String, String> meta = metaData(b);
        List<String> names = new ArrayList<>();
        for (JsonElement e : J.arr(b, "filesNames")) {
            names.add(e.getAsString());
        }
        if (names.isEmpty()) {
            throw new ApiError(ApiError.RECEIPT_REJECTED, "The receipt has no images");
        }
        for (String name : names) {
            if (!st.files.containsKey(key(u, name))) {
                throw new ApiError(ApiError.RECEIPT_REJECTED, "The receipt images were not uploaded");
            }
        }
        if (!J.b(precheck(u), "scanAllow", false)) {
            throw new ApiError(ApiError.RECEIPT_REJECTED, J.s(precheck(u), "message"));
        }
        if (duplicateDocument(meta)) {
            throw new ApiError(ApiError.RECEIPT_REJECTED, "This receipt was already scanned");
        }
        State.Receipt rc = new State.Receipt();
        rc.id = st.nextId();
        rc.userId = u.id;
        rc.familyId = u.familyId;
        rc.date = J.now();
        rc.baseName = J.s(b, "filesBaseName");
        rc.ocrFile = J.s(b, "ocrFileName");
        rc.scanMode = meta.getOrDefault("scanMode", "narrow");
        rc.md5 = meta.get("docFileMD5");
        for (String name : names) {
            rc.files.add(key(u, name));
        }
        // Points: the base points plus each recognised product; a campaign product earns the
        // campaign's points instead.
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String code : meta.getOrDefault("validBarcodes", "").split("[^0-9]+")) {
            if (!code.isEmpty() && st.product(code) != null) {
                counts.merge(code, 1, Integer::sum);
            }
        }
        int base = J.i(st.server, "receiptBasePoints", 0);
        int productPoints = 0;
        int campaignPoints = 0;
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject p = st.product(e.getKey());
            JsonObject campaign = ContentApi.campaignFor(st, e.getKey());
            JsonObject lottery = ContentApi.lotteryFor(st, e.getKey());
            int each = campaign != null ? J.i(campaign, "points", 0) : J.i(p, "points", 0);
            int pts = each * e.getValue();
            if (campaign != null) {
                campaignPoints += pts;
            } else {
                productPoints += pts;
            }
            rc.rows.add(J.o("receiptId", rc.id, "barcode", e.getKey(), "name", J.s(p, "name"), "quantity", e.getValue(),
                    "unitDescription", J.s(p, "unitDescription"), "imageUrl", J.s(p, "imageUrl"), "alternateBarcode", null,
                    "points", pts, "categoryId", J.i(p, "categoryId"),
                    "participateItem", lottery == null ? null : J.o("lotteryId", J.i(lottery, "id"), "lotteryActive", true,
                            "barcode", e.getKey(), "receiptId", rc.id),
                    "campaignParticipateItem", campaign == null ? null : J.o("campaignId", J.i(campaign, "id"), "barcode", e.getKey())));
        }
        rc.points = base + productPoints + campaignPoints;
        rc.status = "Approved";
        st.receipts.add(rc);
        if (base + productPoints > 0) {
            st.addPoints(u, base + productPoints, 1, "Receipt " + rc.id);
        }
        if (campaignPoints > 0) {
            st.addPoints(u, campaignPoints, 2, "Campaign products on receipt " + rc.id);
        }
        JsonObject texts = J.obj(J.obj(st.server, "receiptStatusTexts"), rc.status);
        st.message(u, "Receipts", J.s(texts, "title"), String.format(J.s(texts, "subTitle"), rc.points),
                J.o("messageObject", messageObject(rc)));
        // Participating products put the user in the draw: a Lottery message with the draw.
        for (String code : counts.keySet()) {
            JsonObject lottery = ContentApi.lotteryFor(st, code);
            if (lottery != null) {
                st.message(u, "Lottery", "You are in the draw", J.s(lottery, "title"), J.o("messageObject", lottery));
                break;
            }
        }
        return J.o("receiptId", rc.id, "points", rc.points, "status", rc.status);
    }

    private State.Receipt receipt(State.User u, Integer id) {
        for (State.Receipt rc : st.receipts) {
            if (id != null && rc.id == id && (rc.familyId == u.familyId || rc.userId == u.id)) {
                return rc;
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "No such receipt");
    }

    private String imageUrl(State.Receipt rc) {
        return rc.files.isEmpty() ? null : server.filesUrl() + "/" + rc.files.get(0);
    }

    private JsonObject messageObject(State.Receipt rc) {
        int items = 0;
        for (JsonObject row : rc.rows) {
            items += J.i(row, "quantity", 0);
        }
        return J.o("receiptId", rc.id, "status", rc.status, "subStatus", rc.subStatus, "imageUrl", imageUrl(rc),
                "points", rc.points, "totalNumOfStraussItems", items, "totalNumOfItems", items,
                "suportedNetworks", new JsonArray(), "markedAsRead", rc.read, "dateDescription", rc.date.substring(0, 10));
    }

    private JsonObject statusRow(State.Receipt rc) {
        JsonObject texts = J.obj(J.obj(st.server, "receiptStatusTexts"), rc.status);
        return J.o("id", rc.id, "type", "Receipts", "title", J.s(texts, "title"),
                "subTitle", String.format(J.s(texts, "subTitle"), rc.points), "message", "", "date", rc.date,
                "messageObject", messageObject(rc));
    }

    private Object statuses(Req r) {
        State.User u = r.me();
        List<Integer> ids = J.ints(r.bodyArray());
        JsonArray out = new JsonArray();
        for (State.Receipt rc : st.receipts) {
            if (rc.userId == u.id && (ids.isEmpty() || ids.contains(rc.id))) {
                out.add(statusRow(rc));
            }
        }
        return out;
    }

    private JsonObject historyItem(State.Receipt rc, boolean currentMonth) {
        return J.o("id", rc.id, "date", rc.date, "points", rc.points, "userId", rc.userId, "networkName", "",
                "imageUrl", imageUrl(rc), "calculatedPoints", rc.points, "pointsLimitExceeded", false,
                "isCurrentMonth", currentMonth, "monthTitle", J.date(rc.date).getMonth().toString());
    }

    private Object lobby(Req r) {
        State.User u = r.me();
        LocalDateTime from = J.date(r.bs("from"));
        // The member picked in the family pager (the app sends the user's own id at first).
        Integer member = r.bi("userId");
        LocalDateTime month = State.monthStart();
        List<JsonObject> current = new ArrayList<>();
        List<JsonObject> older = new ArrayList<>();
        for (int i = st.receipts.size() - 1; i >= 0; i--) {
            State.Receipt rc = st.receipts.get(i);
            LocalDateTime at = J.date(rc.date);
            if (rc.familyId != u.familyId || (member != null && member != 0 && rc.userId != member)
                    || (from != null && at.isBefore(from))) {
                continue;
            }
            boolean isCurrent = !at.isBefore(month);
            (isCurrent ? current : older).add(historyItem(rc, isCurrent));
        }
        JsonArray family = new JsonArray();
        for (State.User m : st.members(u.familyId)) {
            family.add(st.familyMember(m));
        }
        return J.o("familyMembers", family, "currentMonthReceipts", J.a(current), "olderReceipts", J.a(older),
                "totalReceipts", current.size() + older.size());
    }

    private Object details(Req r) {
        State.Receipt rc = receipt(r.me(), r.qi("receiptId"));
        return J.o("id", rc.id, "dateAndTime", rc.date, "imageUrl", imageUrl(rc), "calculatedPoints", rc.points,
                "creditPoints", rc.points, "totalPoints", rc.points, "pointsLimitExceeded", false, "status", rc.status,
                "rows", J.a(rc.rows));
    }

    private Object images(Req r) {
        State.User u = r.me();
        // The app sends a file name or the receipt's image URL; its last part names the file.
        String asked = r.q("imageFileName");
        String name = asked == null ? null : asked.substring(asked.lastIndexOf('/') + 1);
        for (State.Receipt rc : st.receipts) {
            if (rc.familyId != u.familyId) {
                continue;
            }
            boolean match = name != null && (name.equals(rc.baseName) || rc.files.contains(key(u, safe(name)))
                    || rc.files.stream().anyMatch(f -> f.endsWith("/" + name)));
            if (match) {
                List<String> urls = new ArrayList<>();
                for (String f : rc.files) {
                    urls.add(server.filesUrl() + "/" + f);
                }
                return J.o("filesUrls", J.a(urls));
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "No images for " + name);
    }

    private Object markAsRead(Req r) {
        State.Receipt rc = receipt(r.me(), r.qi("receiptId"));
        rc.read = true;
        return null;
    }

    private Object accept(Req r) {
        State.Receipt rc = receipt(r.me(), r.qi("receiptId"));
        rc.subStatus = r.q("status");
        return statusRow(rc);
    }

    private Object postScan(Req r) {
        State.User u = r.me();
        State.Receipt last = null;
        for (State.Receipt rc : st.receipts) {
            if (rc.userId == u.id) {
                last = rc;
            }
        }
        String reward = last != null && last.points > 0
                ? "You earned " + last.points + " points for your last receipt" : null;
        return J.o("rewardingMessage", reward, "tips", J.arr(st.server, "scanTips"));
    }

    // ---- data insights

    private Object insights(Req r) {
        State.User u = r.me();
        // The app names the periods last month and last year.
        LocalDateTime month = State.monthStart();
        LocalDateTime year = month.withDayOfYear(1);
        return J.o("month", period(u, month.minusMonths(1), month), "year", period(u, year.minusYears(1), year));
    }

    private static boolean within(String date, LocalDateTime from, LocalDateTime to) {
        LocalDateTime at = J.date(date);
        return !at.isBefore(from) && at.isBefore(to);
    }

    private JsonObject period(State.User u, LocalDateTime from, LocalDateTime to) {
        List<State.Receipt> mine = new ArrayList<>();
        List<State.Receipt> everyone = new ArrayList<>();
        for (State.Receipt rc : st.receipts) {
            if (within(rc.date, from, to)) {
                everyone.add(rc);
                if (rc.userId == u.id) {
                    mine.add(rc);
                }
            }
        }
        // Points by audit type.
        Map<Integer, Integer> byType = new LinkedHashMap<>();
        int total = 0;
        for (JsonObject a : st.audits) {
            int amount = J.i(a, "transactionAmount", 0);
            if (J.i(a, "userId", 0) == u.id && amount > 0 && within(J.s(a, "dateCreated"), from, to)) {
                byType.merge(J.i(a, "typeCode", 100), amount, Integer::sum);
                total += amount;
            }
        }
        JsonArray points = new JsonArray();
        for (Map.Entry<Integer, Integer> e : byType.entrySet()) {
            points.add(J.o("type", e.getKey(), "typeName", typeName(e.getKey()), "points", e.getValue(),
                    "percentage", pct(e.getValue(), total)));
        }
        // Categories of the products on the receipts, against everyone's.
        Map<Integer, Integer> userCats = categoryCounts(mine);
        Map<Integer, Integer> allCats = categoryCounts(everyone);
        int userItems = userCats.values().stream().mapToInt(Integer::intValue).sum();
        int allItems = allCats.values().stream().mapToInt(Integer::intValue).sum();
        JsonArray cats = new JsonArray();
        for (JsonObject c : J.list(J.arr(st.productData, "categories"))) {
            int id = J.i(c, "id", 0);
            if (allCats.containsKey(id)) {
                cats.add(J.o("categoryId", id, "categoryName", J.s(c, "name"), "color", J.s(c, "color"),
                        "userPrecentage", pct(userCats.getOrDefault(id, 0), userItems),
                        "systemAveragePrecentage", pct(allCats.get(id), allItems),
                        "userImageUrl", J.s(c, "imageUrl"), "systemImageUrl", J.s(c, "imageUrl")));
            }
        }
        // Scan kinds: a PDF counts as online, a camera scan as a shop receipt.
        int online = 0;
        for (State.Receipt rc : mine) {
            if ("file".equals(rc.scanMode)) {
                online++;
            }
        }
        JsonArray scans = new JsonArray();
        if (!mine.isEmpty()) {
            // Scan shares are fractions (0-1): the app multiplies them by 100 to show them.
            scans.add(J.o("scanModeType", "Onliine", "percentage", pct(online, mine.size()) / 100));
            scans.add(J.o("scanModeType", "Shop", "percentage", pct(mine.size() - online, mine.size()) / 100));
        }
        // Top products by quantity.
        Map<String, Integer> top = new LinkedHashMap<>();
        for (State.Receipt rc : mine) {
            for (JsonObject row : rc.rows) {
                top.merge(J.s(row, "imageUrl"), J.i(row, "quantity", 1), Integer::sum);
            }
        }
        JsonArray topItems = new JsonArray();
        top.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(5)
                .forEach(e -> topItems.add(J.o("imageUrl", e.getKey())));
        // Gifts ordered by the user.
        JsonArray gifts = new JsonArray();
        for (JsonObject o : st.orders) {
            if (J.i(o, "userId", 0) == u.id && within(J.s(o, "dateCreated"), from, to)) {
                gifts.add(J.o("giftId", J.i(o, "giftId"), "name", J.s(o, "giftName"), "imageUrl", J.s(o, "imageUrl")));
            }
        }
        return J.o("hasData", !mine.isEmpty() || total > 0, "totalReceiptScanned", mine.size(), "value", total,
                "points", J.o("hasData", total > 0, "data", points),
                "receiptItemsCategories", J.o("hasData", cats.size() > 0, "data", cats),
                "receiptScan", J.o("hasData", !mine.isEmpty(), "data", scans),
                "receiptTopItems", J.o("hasData", topItems.size() > 0, "data", topItems),
                "userGifts", J.o("hasData", gifts.size() > 0, "data", gifts));
    }

    private Map<Integer, Integer> categoryCounts(List<State.Receipt> list) {
        Map<Integer, Integer> out = new LinkedHashMap<>();
        for (State.Receipt rc : list) {
            for (JsonObject row : rc.rows) {
                out.merge(J.i(row, "categoryId", 0), J.i(row, "quantity", 1), Integer::sum);
            }
        }
        return out;
    }

    private static double pct(int part, int whole) {
        return whole == 0 ? 0 : Math.round(part * 1000.0 / whole) / 10.0;
    }

    private static String typeName(int type) {
        switch (type) {
            case 1: return "Receipts";
            case 2: return "Campaigns";
            case 3: return "Friends";
            case 4: return "Advertising";
            default: return "Other";
        }
    }
}
