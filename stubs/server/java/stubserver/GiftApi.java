// Stand-in for the app's server (stubs/server): gifts, categories and subcategories, paginated
// search, favourites, order metadata and limits, orders that spend the family's points, gift
// requests to the family admin, delivery addresses, cities and streets, pick-up points.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.Auth.OPTIONAL;
import static stubserver.StubServer.Auth.USER;

final class GiftApi {
    static final int FAVORITES_CATEGORY_ID = 1001;
    private static final String[] ORDER_TYPES = {"General", "Gift", "Contribution", "Pickup"};

    private final State st;

    private GiftApi(State st) {
        this.st = st;
    }

    static void register(StubServer s, State st) {
        GiftApi a = new GiftApi(st);
        s.on("gifts/getLobbyMetaData", USER, a::lobbyMetaData);
        s.on("gifts/getGiftsPaginated", USER, a::paginated);
        s.on("gifts/getSubCategories", USER, a::subCategories);
        s.on("gifts/get", OPTIONAL, r -> a.gift(r.user, a.giftById(r.need("giftId"))));
        s.on("gifts/getAll", OPTIONAL, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : st.gifts) {
                out.add(a.gift(r.user, g));
            }
            return out;
        });
        s.on("gifts/addFavorite", USER, r -> a.favorite(r, true));
        s.on("gifts/removeFavorite", USER, r -> a.favorite(r, false));
        s.on("orders/getCreateOrderMetaData", USER, a::orderMetaData);
        s.on("orders/createOrder", USER, a::createOrder);
        s.on("orders/getAllOrdersHistory", USER, a::history);
        s.on("orders/resendVoucher", USER, a::resendVoucher);
        s.on("orders/createGiftRequest", USER, a::createGiftRequest);
        s.on("orders/changeGiftRequestStatus", USER, a::changeGiftRequestStatus);
        s.on("orders/getAllDiliveryAddress", USER, a::addresses);
        s.on("orders/addDileveryAddress", USER, r -> a.saveAddress(r, false));
        s.on("orders/updateDileveryAddress", USER, r -> a.saveAddress(r, true));
        s.on("orders/searchBoxit", USER, a::searchPickup);
        s.on("locations/searchCity", OPTIONAL, a::searchCity);
        s.on("locations/searchStreet", OPTIONAL, a::searchStreet);
    }

    JsonObject giftById(Integer id) {
        JsonObject g = J.find(st.gifts, "id", id);
        if (g == null) {
            throw new ApiError(ApiError.NOT_FOUND, "No such gift");
        }
        return g;
    }

    JsonObject gift(State.User u, JsonObject g) {
        JsonObject out = g.deepCopy();
        out.addProperty("isFavorite", u != null && u.favoriteGifts.contains(J.i(g, "id")));
        return out;
    }

    private List<JsonObject> familyOrdersThisMonth(State.User u) {
        LocalDateTime month = State.monthStart();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.orders) {
            if (J.i(o, "familyId", 0) == u.familyId && !J.date(J.s(o, "dateCreated")).isBefore(month)) {
                out.add(o);
            }
        }
        return out;
    }

    private int targetedThisMonth(State.User u) {
        int n = 0;
        for (JsonObject o : familyOrdersThisMonth(u)) {
            if (J.b(J.find(st.gifts, "id", J.i(o, "giftId")), "isTargeted", false)) {
                n++;
            }
        }
        return n;
    }

    private Object lobbyMetaData(Req r) {
        return J.o("categories", J.arr(st.giftData, "categories"), "numberOfRedeemedTargetedGifts", targetedThisMonth(r.me()));
    }

    private Object paginated(Req r) {
        State.User u = r.me();
        JsonObject b = r.body();
        Integer category = J.i(b, "categoryId");
        Integer sub = J.i(b, "subCategoryId");
        String term = J.s(b, "searchTerm");
        int page = J.i(b, "requestPage", 0);
        int size = Math.max(1, J.i(b, "pageSize", 20));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject g : st.gifts) {
            int id = J.i(g, "id", 0);
            boolean inCategory = category == null
                    || (category == FAVORITES_CATEGORY_ID ? u.favoriteGifts.contains(id) : J.ints(J.arr(g, "categoriesIds")).contains(category));
            boolean inSub = sub == null || sub.equals(J.i(g, "subCategoryId"));
            boolean matches = term == null || term.isBlank() || J.contains(J.s(g, "name"), term) || J.contains(J.s(g, "description"), term);
            if (inCategory && inSub && matches) {
                all.add(gift(u, g));
            }
        }
        int from = Math.min(all.size(), page * size);
        int to = Math.min(all.size(), from + size);
        return J.o("items", J.a(all.subList(from, to)), "totalCount", all.size(), "pageIndex", page, "hasNextPage", to < all.size());
    }

    private Object subCategories(Req r) {
        int category = r.need("giftCategoryId");
        int total = 0;
        for (JsonObject g : st.gifts) {
            if (J.ints(J.arr(g, "categoriesIds")).contains(category)) {
                total++;
            }
        }
        JsonArray subs = new JsonArray();
        for (JsonObject sc : J.list(J.arr(st.giftData, "subCategories"))) {
            if (J.i(sc, "giftCategoryId", 0) == category) {
                subs.add(sc);
            }
        }
        return J.o("categoryTotalGifts", total, "subCategories", subs);
    }

    private Object favorite(Req r, boolean add) {
        int id = J.i(giftById(r.need("giftId")), "id", 0);
        if (add) {
            r.me().favoriteGifts.add(id);
        } else {
            r.me().favoriteGifts.remove(id);
        }
        return null;
    }

    // ---- orders

    /** The gift's points, plus its extra deliveryPoints when it goes to an address, or its extra contributionDeliveryPoints. */
    private int cost(JsonObject g, int type, JsonObject order) {
        int points = J.i(g, "points", 0);
        if (type == 2) {
            return points + J.i(g, "contributionDeliveryPoints", 0);
        }
        if (type <= 1 && order != null && J.has(order, "cityId")) {
            return points + J.i(g, "deliveryPoints", 0);
        }
        return points;
    }

    /** Why the family cannot order this gift now, or null when it can. */
    private String orderBlock(State.User u, JsonObject g, int type, JsonObject order) {
        State.Family f = st.family(u);
        if (f.adminId != u.id) {
            return "Only the family admin can order gifts. Send a request to the admin instead.";
        }
        if (J.i(g, "stockCount", 1) <= 0) {
            return "This gift is out of stock";
        }
        if (f.points < cost(g, type, order)) {
            return "Your family does not have enough points for this gift";
        }
        int familyLimit = st.settingInt("FamilyMaxOrderPerMonthLimit", -1);
        if (familyLimit >= 0 && familyOrdersThisMonth(u).size() >= familyLimit) {
            return "Your family reached the monthly limit of " + familyLimit + " gifts";
        }
        int targetLimit = st.settingInt("TargetGiftMaxOrdersPerMonthLimitValue", -1);
        if (J.b(g, "isTargeted", false) && targetLimit >= 0 && targetedThisMonth(u) >= targetLimit) {
            return "You reached the monthly limit of " + targetLimit + " gifts for you";
        }
        return null;
    }

    private JsonObject defaultAddress(State.User u) {
        JsonObject first = null;
        for (JsonObject a : st.addresses) {
            if (J.i(a, "familyId", 0) == u.familyId) {
                if (J.b(a, "isDefault", false)) {
                    return a;
                }
                first = first == null ? a : first;
            }
        }
        return first;
    }

    private Object orderMetaData(Req r) {
        State.User u = r.me();
        JsonObject g = giftById(r.need("giftId"));
        String block = orderBlock(u, g, 0, null);
        JsonArray types = new JsonArray();
        for (JsonObject t : J.list(J.arr(st.server, "orderTypes"))) {
            if (J.arr(g, "orderTypes").contains(t.get("key"))) {
                types.add(t);
            }
        }
        return J.o("types", types, "orginizations", J.arr(st.server, "orginizations"),
                "covers", J.arr(st.server, "covers"), "genders", J.arr(st.server, "genders"),
                "deliveryAddress", defaultAddress(u), "pickupAddress", null,
                "shareAppPromotionText", J.s(st.server, "shareAppPromotionText"),
                "giftOrderLimit", J.o("isAllowed", block == null, "message", block));
    }

    private Object createOrder(Req r) {
        State.User u = r.me();
        JsonObject b = r.body();
        JsonObject g = giftById(J.i(b, "giftId"));
        int type = J.i(b, "type", 0);
        if (type < 0 || type >= ORDER_TYPES.length) {
            throw new ApiError(ApiError.BAD_REQUEST, "Unknown order type " + type);
        }
        String block = orderBlock(u, g, type, b);
        if (block != null) {
            throw new ApiError(ApiError.ORDER_NOT_ALLOWED, block);
        }
        JsonObject boxit = null;
        if (type == 3) {
            boxit = J.find(J.list(J.arr(st.locations, "pickupPoints")), "id", J.i(b, "boxitShopId"));
            if (boxit == null) {
                throw new ApiError(ApiError.BAD_REQUEST, "Choose a pick-up point");
            }
        }
        int points = cost(g, type, b);
        if (J.has(g, "stockCount")) {
            g.addProperty("stockCount", J.i(g, "stockCount", 0) - 1);
        }
        g.addProperty("participateCount", J.i(g, "participateCount", 0) + 1);
        st.addPoints(u, -points, 100, "Gift: " + J.s(g, "name"));
        int id = st.nextId();
        String giftType = J.s(g, "type");
        boolean voucher = giftType != null && giftType.contains("Voucher");
        String code = voucher ? State.random(10, "0123456789") : null;
        String receiver = J.s(b, "receiverName");
        if (receiver == null) {
            receiver = (J.s(b, "firstName") == null ? u.firstName : J.s(b, "firstName")) + " "
                    + (J.s(b, "lastName") == null ? u.lastName : J.s(b, "lastName"));
        }
        JsonObject order = J.o("id", id, "orderId", id, "giftId", J.i(g, "id"), "giftName", J.s(g, "name"),
                "imageUrl", J.s(g, "imageURL"), "type", ORDER_TYPES[type], "typeName", ORDER_TYPES[type],
                "status", "Open", "internalStatus", "New", "statusText", J.s(J.obj(st.server, "orderStatusTexts"), "Open"),
                "reciverName", receiver, "dateCreated", J.now(), "points", points, "familyPoints", st.family(u).points,
                "expiredDate", voucher ? LocalDateTime.now().plusDays(J.i(g, "numberOfDaysForUserGiftExpiration", 90)).format(J.ISO) : null,
                "vaoucherInfo", voucher ? J.o("voucherCode", code, "voucherCodeMask", "******" + code.substring(6),
                        "voucherInfoUrl", "{files}/pages/voucher_" + id + ".html", "voucherRedeemDate", null,
                        "voucherExpiredDate", LocalDateTime.now().plusDays(J.i(g, "numberOfDaysForUserGiftExpiration", 90)).format(J.ISO)) : null,
                "boxitShop", boxit, "contactPhone", J.s(b, "contactPhone"), "greetingText", J.s(b, "greetingText"),
                "senderName", J.s(b, "senderName"), "receiverEmail", J.s(b, "receiverEmail"),
                "address", J.has(b, "cityId") ? J.o("cityId", J.i(b, "cityId"), "streetId", J.i(b, "streetId"), "streetName", J.s(b, "streetName"),
                        "houseNumber", J.s(b, "houseNumber"), "floor", J.s(b, "floor"), "apartmentNumber", J.s(b, "apartmentNumber")) : null,
                "organizationId", J.i(b, "organizationId"), "coverId", J.i(b, "coverId"),
                "message", "Your order of " + J.s(g, "name") + " was received", "userId", u.id, "familyId", u.familyId,
                "newOrderCreationText", "Order " + id + " was created", "disableClickForSession", false);
        st.orders.add(order);
        // A request from a family member for this gift is now fulfilled.
        for (JsonObject req : st.giftRequests) {
            if (J.i(req, "giftId", 0) == J.i(g, "id", 0) && J.i(req, "familyId", 0) == u.familyId
                    && "Approved".equals(J.s(req, "status"))) {
                req.addProperty("status", "Ordered");
            }
        }
        return order;
    }

    private Object history(Req r) {
        State.User u = r.me();
        JsonArray out = new JsonArray();
        for (int i = st.orders.size() - 1; i >= 0; i--) {
            if (J.i(st.orders.get(i), "familyId", 0) == u.familyId) {
                out.add(st.orders.get(i));
            }
        }
        return out;
    }

    private Object resendVoucher(Req r) {
        JsonObject order = J.find(st.orders, "id", r.need("orderId"));
        if (order == null || J.i(order, "familyId", 0) != r.me().familyId) {
            throw new ApiError(ApiError.NOT_FOUND, "No such order");
        }
        if (!J.has(order, "vaoucherInfo")) {
            throw new ApiError(ApiError.NOT_ALLOWED, "This order has no voucher");
        }
        order.addProperty("voucherResentCount", J.i(order, "voucherResentCount", 0) + 1);
        return "The voucher was sent again to " + r.me().mobilePhone;
    }

    private Object createGiftRequest(Req r) {
        State.User u = r.me();
        JsonObject g = giftById(r.need("giftId"));
        State.Family f = st.family(u);
        if (f.adminId == u.id) {
            throw new ApiError(ApiError.NOT_ALLOWED, "You are the family admin, order the gift yourself");
        }
        JsonObject req = J.o("id", st.nextId(), "giftId", J.i(g, "id"), "familyId", f.id, "userId", u.id,
                "status", "Pending", "dateCreated", J.now());
        st.giftRequests.add(req);
        State.User admin = st.users.get(f.adminId);
        st.message(admin, "GiftRequest", "A gift request", u.firstName + " asks you to order " + J.s(g, "name"),
                J.o("deepLinkTitle", "Order", "cancelDeepLinkTitle", "Decline", "requestId", J.i(req, "id"),
                        "messageObject", J.o("giftId", J.i(g, "id"), "requestId", J.i(req, "id"), "userName", u.firstName,
                                "giftName", J.s(g, "name"), "imageUrl", J.s(g, "imageURL"))));
        return "Your request was sent to " + admin.firstName;
    }

    private Object changeGiftRequestStatus(Req r) {
        State.User u = r.me();
        Integer giftId = r.bi("giftId");
        String status = r.bs("status");
        if (!"Approved".equals(status) && !"Rejected".equals(status)) {
            throw new ApiError(ApiError.BAD_REQUEST, "Status must be Approved or Rejected");
        }
        if (!st.isAdmin(u)) {
            throw new ApiError(ApiError.NOT_ALLOWED, "Only the family admin answers gift requests");
        }
        for (JsonObject req : st.giftRequests) {
            boolean match = giftId != null && (giftId.equals(J.i(req, "giftId")) || giftId.equals(J.i(req, "id")));
            if (match && J.i(req, "familyId", 0) == u.familyId && "Pending".equals(J.s(req, "status"))) {
                req.addProperty("status", status);
                State.User asker = st.users.get(J.i(req, "userId"));
                JsonObject g = J.find(st.gifts, "id", J.i(req, "giftId"));
                if (asker != null) {
                    st.message(asker, "General", "Your gift request", u.firstName
                            + ("Approved".equals(status) ? " approved " : " declined ") + "your request for " + J.s(g, "name"), null);
                }
                for (State.Msg m : st.messages) {
                    if (J.i(m.json, "requestId", -1) == J.i(req, "id", 0)) {
                        m.read = true;
                    }
                }
                return req;
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "No pending request for this gift");
    }

    // ---- addresses and locations

    private Object addresses(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject a : st.addresses) {
            if (J.i(a, "familyId", 0) == r.me().familyId) {
                out.add(a);
            }
        }
        return out;
    }

    private Object saveAddress(Req r, boolean update) {
        State.User u = r.me();
        JsonObject b = r.body();
        JsonObject city = J.find(J.list(J.arr(st.locations, "cities")), "id", J.i(b, "cityId"));
        if (city == null || J.s(b, "houseNumber") == null || J.s(b, "firstName") == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "City, street, house number and name are required");
        }
        JsonObject a;
        if (update) {
            a = J.find(st.addresses, "id", J.i(b, "id"));
            if (a == null || J.i(a, "familyId", 0) != u.familyId) {
                throw new ApiError(ApiError.NOT_FOUND, "No such address");
            }
        } else {
            a = J.o("id", st.nextId(), "familyId", u.familyId);
            st.addresses.add(a);
        }
        for (String k : new String[]{"type", "firstName", "lastName", "cityId", "streetId", "streetName", "houseNumber",
                "entrence", "floor", "notes", "mobilePhone", "apartmentNumber", "zipCode", "isDefault"}) {
            a.add(k, b.has(k) ? b.get(k) : J.t(null));
        }
        String street = J.s(b, "streetName");
        a.addProperty("street", street);
        a.addProperty("city", J.s(city, "name"));
        a.addProperty("cityCode", J.s(city, "code"));
        a.addProperty("fullName", (J.s(b, "firstName") + " " + (J.s(b, "lastName") == null ? "" : J.s(b, "lastName"))).trim());
        a.addProperty("addressDescription", street + " " + J.s(b, "houseNumber") + ", " + J.s(city, "name"));
        a.addProperty("typeName", J.i(b, "type", 0) == 1 ? "Work" : "Home");
        if (J.b(b, "isDefault", false) || defaultAddress(u) == a) {
            for (JsonObject other : st.addresses) {
                if (J.i(other, "familyId", 0) == u.familyId) {
                    other.addProperty("isDefault", other == a);
                }
            }
        }
        if (J.has(b, "birthDate")) {
            u.moreDetails.addProperty("birthDate", J.s(b, "birthDate"));
        }
        if (J.has(b, "gender")) {
            u.moreDetails.addProperty("gender", J.i(b, "gender"));
        }
        return a;
    }

    private Object searchPickup(Req r) {
        String term = r.bs("term");
        JsonArray out = new JsonArray();
        for (JsonObject p : J.list(J.arr(st.locations, "pickupPoints"))) {
            if (term == null || term.isBlank() || J.contains(J.s(p, "cityName"), term) || J.contains(J.s(p, "fullAddress"), term)) {
                out.add(p);
            }
        }
        return out;
    }

    private Object searchCity(Req r) {
        String q = r.q("query");
        JsonArray out = new JsonArray();
        for (JsonObject c : J.list(J.arr(st.locations, "cities"))) {
            if (q == null || q.isBlank() || J.contains(J.s(c, "name"), q)) {
                out.add(c);
            }
        }
        return out;
    }

    private Object searchStreet(Req r) {
        String q = r.q("query");
        String city = r.q("cityCode");
        JsonArray out = new JsonArray();
        for (JsonObject s : J.list(J.arr(st.locations, "streets"))) {
            if ((city == null || city.equals(J.s(s, "cityCode"))) && (q == null || q.isBlank() || J.contains(J.s(s, "name"), q))) {
                out.add(s);
            }
        }
        return out;
    }
}
