// Stand-in for the app's server (stubs/server): recipes, coupons and codes, lotteries, campaigns,
// brands, news, promotions, surveys, ads and questionnaires, the home feed, FAQ, customer
// service tickets, benefits and analytics events.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.Auth.NONE;
import static stubserver.StubServer.Auth.OPTIONAL;
import static stubserver.StubServer.Auth.USER;

final class ContentApi {
    private static final int RECIPE_PAGE = 10;

    private final StubServer server;
    private final State st;

    private ContentApi(StubServer server, State st) {
        this.server = server;
        this.st = st;
    }

    static void register(StubServer s, State st) {
        ContentApi a = new ContentApi(s, st);
        // recipes
        s.on("recipes/getRecipeSearchFilterMetaData", OPTIONAL, r -> J.o("categories", J.arr(st.recipeData, "categories"),
                "properties", J.arr(st.recipeData, "properties"), "minMinuts", J.i(st.recipeData, "minMinuts"),
                "maxMinuts", J.i(st.recipeData, "maxMinuts")));
        s.on("recipes/search", OPTIONAL, a::searchRecipes);
        s.on("recipes/autoComplete", OPTIONAL, a::autoComplete);
        s.on("recipes/get", OPTIONAL, a::recipe);
        s.on("recipes/addReceipeToFavorite", USER, r -> a.favoriteRecipe(r, true));
        s.on("recipes/removeReceipeFromFavorite", USER, r -> a.favoriteRecipe(r, false));
        s.on("recipes/getAllFavoriteRecipes", USER, a::favoriteRecipes);
        s.on("recipes/getShareText", OPTIONAL, r -> a.shareText(a.recipeById(r.need("recipeId"))));
        s.on("recipes/shareRecipe", OPTIONAL, a::shareRecipe);
        s.on("recipes/addRating", USER, a::addRating);
        s.on("recipes/getAllRanking", OPTIONAL, a::ratings);
        // coupons and codes
        s.on("coupons/all", USER, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : J.list(J.arr(st.couponData, "coupons"))) {
                out.add(a.coupon(r.me(), c));
            }
            return out;
        });
        s.on("coupons/get", USER, r -> a.coupon(r.me(), a.couponById(r.need("id"))));
        s.on("coupons/allocateUserCoupon", USER, a::allocateCoupon);
        s.on("coupons/validateAndApplyCoupon", USER, a::applyCode);
        s.on("coupons/validateAndApplyRegistrationCoupon", USER, a::applyRegistrationCode);
        s.on("benefits/getAll", USER, r -> J.arr(st.couponData, "benefits"));
        s.on("benefits/get", USER, r -> a.byId(J.list(J.arr(st.couponData, "benefits")), r.need("benefitId"), "benefit"));
        // lotteries and campaigns
        s.on("lotteries/all", USER, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject l : st.lotteries) {
                out.add(a.lottery(r.me(), l));
            }
            return out;
        });
        s.on("lotteries/get", USER, r -> a.lottery(r.me(), a.byId(st.lotteries, r.need("lotteryId"), "lottery")));
        s.on("lotteries/register", USER, a::registerLottery);
        s.on("campaigns/getAll", OPTIONAL, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : st.campaigns) {
                out.add(a.campaign(c));
            }
            return out;
        });
        s.on("campaigns/get", OPTIONAL, r -> a.campaign(a.byId(st.campaigns, r.need("campaignId"), "campaign")));
        s.on("campaigns/getParticipateProducts", OPTIONAL, r -> J.arr(a.byId(st.campaigns, r.need("campaignId"), "campaign"), "products"));
        // brands, news, promotions
        s.on("brands/allCategories", OPTIONAL, r -> J.arr(st.brandData, "categories"));
        s.on("brands/all", OPTIONAL, r -> a.brands(r.qi("CategoryId")));
        s.on("brands/getAll", OPTIONAL, r -> a.brands(null));
        s.on("news/getAll", OPTIONAL, r -> J.arr(st.newsData, "news"));
        s.on("news/get", OPTIONAL, r -> a.byId(J.list(J.arr(st.newsData, "news")), r.need("Id"), "news item"));
        s.on("promotions/get", OPTIONAL, r -> a.byId(J.list(J.arr(st.newsData, "promotions")), r.need("promotionId"), "promotion"));
        // surveys, ads, questionnaires
        s.on("surveys/get", USER, r -> a.survey(r.me(), a.byId(st.surveys, r.need("surveyId"), "survey")));
        s.on("surveys/startSurvey", USER, a::startSurvey);
        s.on("surveys/endSurvey", USER, a::endSurvey);
        s.on("advertising/get", USER, a::advertising);
        s.on("advertising/updateInteraction", USER, a::updateAdInteraction);
        s.on("questionnaires/get", USER, a::questionnaire);
        s.on("questionnaires/answer", USER, a::answer);
        // home feed
        s.on("feed/getFeedInfoPaginated", USER, a::feed);
        s.on("feed/getFeedPersonalInfo", USER, a::personalInfo);
        // service
        s.on("faq/getFaqList", OPTIONAL, r -> J.a(st.faq));
        s.on("customers/getMetaData", USER, r -> a.contactMetaData());
        s.on("customers/getTypes", USER, r -> J.arr(J.obj(st.server, "contact"), "types"));
        s.on("customers/validateNewTicket", USER, a::validateTicket);
        s.on("customers/contact", USER, a::contact);
        s.on("analytics/addEvents", NONE, r -> {
            for (JsonElement e : r.bodyArray()) {
                st.analyticsEvents.add(e.getAsJsonObject());
            }
            return r.bodyArray().size();
        });
    }

    JsonObject byId(List<JsonObject> items, Integer id, String what) {
        JsonObject item = J.find(items, "id", id);
        if (item == null) {
            throw new ApiError(ApiError.NOT_FOUND, "No such " + what);
        }
        return item;
    }

    private static boolean active(JsonObject item) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime start = J.date(J.s(item, "startDate"));
        LocalDateTime end = J.date(J.s(item, "endDate"));
        return (start == null || !start.isAfter(now)) && (end == null || end.isAfter(now));
    }

    /** The active campaign a product takes part in, or null. */
    static JsonObject campaignFor(State st, String barcode) {
        for (JsonObject c : st.campaigns) {
            if (active(c) && J.find(J.list(J.arr(c, "products")), "barcode", barcode) != null) {
                return c;
            }
        }
        return null;
    }

    /** The active lottery a product takes part in, or null. */
    static JsonObject lotteryFor(State st, String barcode) {
        for (JsonObject l : st.lotteries) {
            if (active(l) && J.find(J.list(J.arr(l, "items")), "barcode", barcode) != null) {
                return l;
            }
        }
        return null;
    }

    // ---- recipes

    JsonObject recipeById(Integer id) {
        return byId(st.recipes, id, "recipe");
    }

    private JsonObject recipeItem(State.User u, JsonObject rc) {
        JsonObject out = rc.deepCopy();
        for (String k : new String[]{"items", "stageGroups", "subCategories", "properties"}) {
            out.remove(k);
        }
        out.addProperty("itemsCount", J.arr(rc, "items").size());
        out.addProperty("favorite", u != null && u.favoriteRecipes.contains(J.i(rc, "id")));
        out.addProperty("deepLink", st.deepLink("recipe", J.i(rc, "id")));
        return out;
    }

    private JsonObject recipeList(State.User u, List<JsonObject> all, int page, String searchId) {
        int from = Math.min(all.size(), page * RECIPE_PAGE);
        int to = Math.min(all.size(), from + RECIPE_PAGE);
        JsonArray items = new JsonArray();
        for (JsonObject rc : all.subList(from, to)) {
            items.add(recipeItem(u, rc));
        }
        return J.o("items", items, "totalCount", all.size(), "hasNextPage", to < all.size(), "pageIndex", page,
                "searchUniqueId", searchId);
    }

    private boolean recipeMatches(JsonObject rc, String term) {
        if (term == null || term.isBlank() || J.contains(J.s(rc, "name"), term)) {
            return true;
        }
        for (JsonObject item : J.list(J.arr(rc, "items"))) {
            if (J.contains(J.s(item, "productName"), term)) {
                return true;
            }
        }
        return false;
    }

    private Object searchRecipes(Req r) {
        JsonObject b = r.body();
        String term = J.s(b, "searchTerm");
        int max = J.i(b, "maxPreparationTime", 0);
        List<Integer> subs = J.ints(J.arr(b, "subCategories"));
        List<Integer> props = J.ints(J.arr(b, "properties"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject rc : st.recipes) {
            List<Integer> rcSubs = J.ints(J.arr(rc, "subCategories"));
            boolean subOk = subs.isEmpty() || subs.stream().anyMatch(rcSubs::contains);
            boolean propOk = J.ints(J.arr(rc, "properties")).containsAll(props);
            boolean timeOk = max <= 0 || J.i(rc, "preparationTime", 0) <= max;
            if (subOk && propOk && timeOk && recipeMatches(rc, term)) {
                found.add(rc);
            }
        }
        return recipeList(r.user, found, J.i(b, "requestPage", 0), Integer.toHexString(b.toString().hashCode()));
    }

    private Object autoComplete(Req r) {
        String term = r.q("term");
        JsonArray out = new JsonArray();
        if (term == null || term.isBlank()) {
            return out;
        }
        for (JsonObject rc : st.recipes) {
            if (J.contains(J.s(rc, "name"), term)) {
                out.add(J.o("objectId", J.i(rc, "id"), "type", "Receipe", "value", J.s(rc, "name")));
            }
        }
        for (JsonObject cat : J.list(J.arr(st.recipeData, "categories"))) {
            for (JsonObject sub : J.list(J.arr(cat, "subCategories"))) {
                if (J.contains(J.s(sub, "name"), term)) {
                    out.add(J.o("objectId", J.i(sub, "id"), "type", "SubCategory", "value", J.s(sub, "name")));
                }
            }
        }
        List<String> seen = new ArrayList<>();
        for (JsonObject rc : st.recipes) {
            for (JsonObject item : J.list(J.arr(rc, "items"))) {
                String name = J.s(item, "productName");
                if (J.contains(name, term) && !seen.contains(name)) {
                    seen.add(name);
                    out.add(J.o("objectId", J.i(item, "id"), "type", "Ingredient", "value", name));
                }
            }
        }
        return out;
    }

    private Object recipe(Req r) {
        JsonObject rc = recipeById(r.need("recipeId"));
        rc.addProperty("viewCount", J.i(rc, "viewCount", 0) + 1);
        JsonObject out = rc.deepCopy();
        out.remove("subCategories");
        out.remove("properties");
        out.addProperty("itemsCount", J.arr(rc, "items").size());
        out.addProperty("favorite", r.user != null && r.user.favoriteRecipes.contains(J.i(rc, "id")));
        out.addProperty("shareText", shareText(rc));
        out.addProperty("shareUrl", st.deepLink("recipe", J.i(rc, "id")));
        return out;
    }

    private Object favoriteRecipe(Req r, boolean add) {
        JsonObject rc = recipeById(r.need("recipeId"));
        int id = J.i(rc, "id", 0);
        boolean changed = add ? r.me().favoriteRecipes.add(id) : r.me().favoriteRecipes.remove(id);
        if (changed) {
            rc.addProperty("likedCount", Math.max(0, J.i(rc, "likedCount", 0) + (add ? 1 : -1)));
        }
        return J.i(rc, "likedCount", 0);
    }

    private Object favoriteRecipes(Req r) {
        State.User me = r.me();
        State.User who = st.users.get(J.i(r.body(), "userId", me.id));
        if (who == null || who.familyId != me.familyId) {
            throw new ApiError(ApiError.NOT_FOUND, "Not a member of your family");
        }
        List<JsonObject> found = new ArrayList<>();
        for (int id : who.favoriteRecipes) {
            found.add(recipeById(id));
        }
        return recipeList(me, found, J.i(r.body(), "requestPage", 0), null);
    }

    private String shareText(JsonObject rc) {
        return "Try " + J.s(rc, "name") + ": " + st.deepLink("recipe", J.i(rc, "id"));
    }

    private Object shareRecipe(Req r) {
        JsonObject rc = recipeById(r.need("recipeId"));
        rc.addProperty("sharedCount", J.i(rc, "sharedCount", 0) + 1);
        return st.deepLink("recipe", J.i(rc, "id"));
    }

    private Object addRating(Req r) {
        State.User u = r.me();
        JsonObject b = r.body();
        JsonObject rc = recipeById(J.i(b, "recipeId"));
        int rating = J.i(b, "rating", 0);
        if (rating < 1 || rating > 5) {
            throw new ApiError(ApiError.BAD_REQUEST, "Rating must be 1 to 5");
        }
        int count = J.i(rc, "rankedCount", 0);
        double avg = J.d(rc, "averageRanking", 0);
        rc.addProperty("averageRanking", Math.round((avg * count + rating) / (count + 1) * 10) / 10.0);
        rc.addProperty("rankedCount", count + 1);
        JsonObject row = J.o("recipeId", J.i(rc, "id"), "userName", u.firstName, "imageURL", u.imageUrl, "rating", rating,
                "comment", J.s(b, "comment"), "dateCreated", J.now());
        st.ratings.add(row);
        return row;
    }

    private Object ratings(Req r) {
        int recipeId = J.i(r.body(), "recipeId", r.qi("recipeId", 0));
        int page = J.i(r.body(), "requestPage", 0);
        List<JsonObject> all = new ArrayList<>();
        for (int i = st.ratings.size() - 1; i >= 0; i--) {
            if (J.i(st.ratings.get(i), "recipeId", 0) == recipeId) {
                all.add(st.ratings.get(i));
            }
        }
        int from = Math.min(all.size(), page * RECIPE_PAGE);
        int to = Math.min(all.size(), from + RECIPE_PAGE);
        return J.o("items", J.a(all.subList(from, to)), "totalCount", all.size(), "hasNextPage", to < all.size(), "pageIndex", page);
    }

    // ---- coupons and codes

    JsonObject couponById(Integer id) {
        return byId(J.list(J.arr(st.couponData, "coupons")), id, "coupon");
    }

    private JsonObject userCoupon(State.User u, int couponId) {
        for (JsonObject uc : st.userCoupons) {
            if (J.i(uc, "userId", 0) == u.id && J.i(uc, "couponId", 0) == couponId) {
                return uc;
            }
        }
        return null;
    }

    private JsonObject coupon(State.User u, JsonObject c) {
        JsonObject out = c.deepCopy();
        out.remove("codePrefix");
        out.add("userCoupon", J.t(userCoupon(u, J.i(c, "id", 0))));
        return out;
    }

    private Object allocateCoupon(Req r) {
        State.User u = r.me();
        JsonObject c = couponById(r.bi("couponId"));
        if (!active(c)) {
            throw new ApiError(ApiError.COUPON_INVALID, "This coupon is no longer valid");
        }
        JsonObject uc = userCoupon(u, J.i(c, "id", 0));
        if (uc == null) {
            String code = J.s(c, "codePrefix") + State.random(8, "0123456789");
            uc = J.o("id", st.nextId(), "couponId", J.i(c, "id"), "userId", u.id, "inviterUserId", null, "code", code,
                    "applySourceType", 1, "dateCreated", J.now(), "dateUsed", null,
                    "expiryDate", LocalDateTime.now().plusDays(J.i(c, "expiredInXDays", 30)).format(J.ISO),
                    "rewardingPoints", J.i(c, "points", 0), "inviterRewardingPoints", 0,
                    "codeBase64Image", "ExternalNonUnique".equals(J.s(c, "type")) ? Files.barcode(code) : null);
            st.userCoupons.add(uc);
        }
        return uc;
    }

    private Object applyCode(Req r) {
        State.User u = r.me();
        String code = r.bs("code") == null ? "" : r.bs("code").trim().toUpperCase();
        JsonObject entry = J.find(J.list(J.arr(st.couponData, "codes")), "code", code);
        if (entry == null) {
            throw new ApiError(ApiError.COUPON_INVALID, "The code is not valid");
        }
        String usedKey = J.b(entry, "singleUse", false) ? code : code + "#" + u.id;
        if (!st.usedCodes.add(usedKey)) {
            throw new ApiError(ApiError.COUPON_USED, "This code was already used");
        }
        st.addPoints(u, J.i(entry, "points", 0), 100, "Code " + code);
        return J.s(entry, "message");
    }

    private Object applyRegistrationCode(Req r) {
        State.User u = r.me();
        String code = r.bs("code") == null ? "" : r.bs("code").trim().toUpperCase();
        if (u.registrationCouponUsed) {
            throw new ApiError(ApiError.COUPON_USED, "You already used a registration code");
        }
        JsonObject entry = J.find(J.list(J.arr(st.couponData, "registrationCodes")), "code", code);
        State.User inviter = null;
        for (State.User other : st.users.values()) {
            if (other.id != u.id && code.equalsIgnoreCase(other.shareCode)) {
                inviter = other;
            }
        }
        if (entry == null && inviter == null) {
            throw new ApiError(ApiError.COUPON_INVALID, "The code is not valid");
        }
        u.registrationCouponUsed = true;
        if (inviter != null) {
            int forNew = st.pointsByType(J.i(st.server, "joinFriendNewUserType", 3));
            int forInviter = st.pointsByType(J.i(st.server, "joinFriendInviterType", 2));
            u.invitedBy = inviter.id;
            u.joinDate = J.now();
            st.addPoints(u, forNew, 3, "Joined with " + inviter.firstName + "'s code");
            st.addPoints(inviter, forInviter, 3, u.firstName + " joined with your code");
            st.message(inviter, "General", "A friend joined", u.firstName + " joined with your code. " + forInviter
                    + " points were added.", null);
            return forNew + " points were added. " + inviter.firstName + " thanks you!";
        }
        st.addPoints(u, J.i(entry, "points", 0), 100, "Registration code " + code);
        return J.s(entry, "message");
    }

    // ---- lotteries, campaigns, brands

    private JsonObject registration(State.User u, int lotteryId) {
        for (JsonObject reg : st.lotteryRegistrations) {
            if (J.i(reg, "lotteryId", 0) == lotteryId && J.i(reg, "userId", 0) == u.id) {
                return reg;
            }
        }
        return null;
    }

    private JsonObject lottery(State.User u, JsonObject l) {
        JsonObject out = l.deepCopy();
        JsonObject reg = registration(u, J.i(l, "id", 0));
        boolean finished = !active(l);
        out.addProperty("isFinished", finished);
        out.add("userRegistration", J.t(reg));
        out.addProperty("canRegister", !finished && reg == null);
        out.addProperty("deepLink", st.deepLink("lottery", J.i(l, "id")));
        return out;
    }

    private Object registerLottery(Req r) {
        State.User u = r.me();
        JsonObject l = byId(st.lotteries, r.need("lotteryId"), "lottery");
        if (!active(l)) {
            throw new ApiError(ApiError.NOT_ALLOWED, "This draw has ended");
        }
        if (registration(u, J.i(l, "id", 0)) != null) {
            throw new ApiError(ApiError.NOT_ALLOWED, "You are already registered to this draw");
        }
        JsonObject reg = J.o("lotteryId", J.i(l, "id"), "userId", u.id, "userName", u.fullName(), "registrationTime", J.now());
        st.lotteryRegistrations.add(reg);
        return reg;
    }

    private JsonObject campaign(JsonObject c) {
        JsonObject out = c.deepCopy();
        out.remove("products");
        out.addProperty("isFinished", !active(c));
        out.addProperty("expiredDate", J.s(c, "endDate"));
        out.addProperty("deepLink", st.deepLink("campaign", J.i(c, "id")));
        return out;
    }

    private Object brands(Integer categoryId) {
        JsonArray out = new JsonArray();
        for (JsonObject b : J.list(J.arr(st.brandData, "brands"))) {
            if (categoryId == null || categoryId.equals(J.i(b, "categoryId"))) {
                out.add(b);
            }
        }
        return out;
    }

    // ---- surveys

    private JsonObject surveySession(State.User u, int surveyId, boolean ended) {
        for (JsonObject s : st.surveySessions) {
            if (J.i(s, "surveyId", 0) == surveyId && J.i(s, "userId", 0) == u.id && J.b(s, "ended", false) == ended) {
                return s;
            }
        }
        return null;
    }

    private JsonObject survey(State.User u, JsonObject s) {
        JsonObject out = s.deepCopy();
        out.addProperty("completed", surveySession(u, J.i(s, "id", 0), true) != null);
        return out;
    }

    private Object startSurvey(Req r) {
        State.User u = r.me();
        JsonObject s = byId(st.surveys, r.bi("surveyId"), "survey");
        int id = J.i(s, "id", 0);
        if (surveySession(u, id, true) != null) {
            throw new ApiError(ApiError.NOT_ALLOWED, "You already answered this survey");
        }
        JsonObject session = surveySession(u, id, false);
        if (session == null) {
            session = J.o("interactionId", st.nextId(), "surveyId", id, "userId", u.id, "ended", false, "startTime", J.now());
            st.surveySessions.add(session);
        }
        return J.o("surveyId", id, "interactionId", J.i(session, "interactionId"), "sessionId", J.i(session, "interactionId"),
                "url", server.filesUrl() + "/survey/" + J.i(session, "interactionId"));
    }

    private Object endSurvey(Req r) {
        State.User u = r.me();
        JsonObject session = J.find(st.surveySessions, "interactionId", r.bi("interactionId"));
        if (session == null || J.i(session, "userId", 0) != u.id || J.b(session, "ended", false)) {
            throw new ApiError(ApiError.NOT_FOUND, "No open survey session");
        }
        session.addProperty("ended", true);
        JsonObject s = byId(st.surveys, J.i(session, "surveyId"), "survey");
        int points = J.i(s, "rewardType", 0) == 1 ? J.i(s, "rewardPoints", 0) : 0;
        if (points > 0) {
            st.addPoints(u, points, 100, "Survey: " + J.s(s, "title"));
        }
        return J.o("title", J.s(s, "endTitle"), "subTitle", J.s(s, "endSubTitle"), "rewardPoints", points,
                "rewardLink", J.obj(s, "rewardLink"), "codeTitle", null, "codeText", null, "rewardType", J.i(s, "rewardType", 0),
                "endSurveyDeepLink", J.s(s, "endSurveyDeepLink"), "endSurveyDeepLinkTitle", J.s(s, "endSurveyDeepLinkTitle"));
    }

    // ---- ads and questionnaires

    private JsonObject adInteraction(State.User u, int adId) {
        for (JsonObject i : st.adInteractions) {
            if (J.i(i, "advertisingId", 0) == adId && J.i(i, "userId", 0) == u.id) {
                return i;
            }
        }
        return null;
    }

    private JsonObject questionnaireInteraction(State.User u, int questionnaireId) {
        for (JsonObject i : st.questionnaireInteractions) {
            if (J.i(i, "questionnaireId", 0) == questionnaireId && J.i(i, "userId", 0) == u.id) {
                return i;
            }
        }
        return null;
    }

    private JsonObject userInteraction(JsonObject qi) {
        return J.o("id", J.i(qi, "id"), "questionnaireId", J.i(qi, "questionnaireId"), "winning", J.has(qi, "succeed") ? J.b(qi, "succeed", false) : null,
                "rewardValue", J.i(qi, "rewardValue"), "succeed", J.has(qi, "succeed") ? J.b(qi, "succeed", false) : null,
                "questionnaireInteractionsAnswers", J.arr(qi, "answers"));
    }

    private Object advertising(Req r) {
        State.User u = r.me();
        JsonObject ad = byId(st.ads, r.need("adId"), "ad");
        int adId = J.i(ad, "id", 0);
        JsonObject inter = adInteraction(u, adId);
        if (inter == null) {
            inter = J.o("id", st.nextId(), "advertisingId", adId, "userId", u.id, "questionnaireInteractionId", 0,
                    "startTime", J.now(), "totalWatchTime", "0", "completed", false, "rewarded", false);
            st.adInteractions.add(inter);
            ad.addProperty("exposureUserCount", J.i(ad, "exposureUserCount", 0) + 1);
        }
        JsonObject out = ad.deepCopy();
        JsonObject qi = J.has(ad, "questionnaireId") ? questionnaireInteraction(u, J.i(ad, "questionnaireId")) : null;
        out.add("interaction", J.o("id", J.i(inter, "id"), "questionnaireId", J.i(ad, "questionnaireId", 0),
                "winning", null, "rewardValue", J.b(inter, "rewarded", false) ? J.i(ad, "rewardValue") : null,
                "succeed", qi != null && J.has(qi, "succeed") ? J.b(qi, "succeed", false) : null,
                "questionnaireInteractionsAnswers", qi == null ? new JsonArray() : J.arr(qi, "answers")));
        return out;
    }

    private Object updateAdInteraction(Req r) {
        State.User u = r.me();
        JsonObject b = r.body();
        JsonObject ad = byId(st.ads, J.i(b, "advertisingId"), "ad");
        JsonObject inter = adInteraction(u, J.i(ad, "id", 0));
        if (inter == null) {
            throw new ApiError(ApiError.NOT_FOUND, "Open the ad first");
        }
        int watched = J.i(b, "totalWatchTimeInSec", 0);
        int total = J.i(b, "videoTotalTimeInSec", J.i(ad, "videoTotalTimeInSec", 0));
        inter.addProperty("totalWatchTime", Integer.toString(Math.max(watched, J.i(inter, "totalWatchTime", 0))));
        if (J.has(b, "questionnaireInteractionId")) {
            inter.addProperty("questionnaireInteractionId", J.i(b, "questionnaireInteractionId"));
        }
        boolean completed = J.b(b, "completed", false) && (total <= 0 || watched >= total);
        inter.addProperty("completed", J.b(inter, "completed", false) || completed);
        int reward = 0;
        // An ad without a questionnaire pays when watched to the end; with one, the quiz pays.
        if (completed && !J.has(ad, "questionnaireId") && !J.b(inter, "rewarded", false)) {
            reward = J.i(ad, "rewardValue", 0);
            inter.addProperty("rewarded", true);
            st.addPoints(u, reward, 4, "Ad: " + J.s(ad, "name"));
        }
        String text = J.s(ad, "summaryText");
        return J.o("id", J.i(inter, "id"), "advertisingId", J.i(ad, "id"), "questionnaireInteractionId", J.i(inter, "questionnaireInteractionId", 0),
                "startTime", J.s(inter, "startTime"), "totalWatchTime", J.s(inter, "totalWatchTime"), "completed", J.b(inter, "completed", false),
                "rewardValue", reward, "sourceType", 1, "summaryTitle", J.s(ad, "summaryTitle"),
                "summaryText", text == null ? "" : text.replace("%d", Integer.toString(reward)),
                "summaryActionTitle", J.s(ad, "summaryActionTitle"), "summaryActionLink", J.s(ad, "summaryActionLink"));
    }

    private Object questionnaire(Req r) {
        State.User u = r.me();
        JsonObject q = byId(st.questionnaires, r.need("id"), "questionnaire");
        int qid = J.i(q, "id", 0);
        JsonObject ad = null;
        for (JsonObject a : st.ads) {
            if (J.i(a, "questionnaireId", -1) == qid) {
                ad = a;
            }
        }
        if (ad != null && adInteraction(u, J.i(ad, "id", 0)) == null) {
            throw new ApiError(ApiError.VIDEO_NOT_WATCHED, "Watch the video first");
        }
        JsonObject qi = questionnaireInteraction(u, qid);
        if (qi == null) {
            qi = J.o("id", st.nextId(), "questionnaireId", qid, "userId", u.id, "tries", 0, "answers", new JsonArray());
            st.questionnaireInteractions.add(qi);
        }
        JsonArray questions = new JsonArray();
        for (JsonObject question : J.list(J.arr(q, "questions"))) {
            JsonArray answers = new JsonArray();
            for (JsonObject ans : J.list(J.arr(question, "answers"))) {
                answers.add(J.o("id", J.i(ans, "id"), "questionId", J.i(question, "id"), "answer", J.s(ans, "answer"),
                        "userAnswer", false, "isRightAnswer", false));
            }
            questions.add(J.o("id", J.i(question, "id"), "questionnaireId", qid, "question", J.s(question, "question"),
                    "userAnswer", null, "answers", answers));
        }
        return J.o("id", qid, "name", J.s(q, "name"), "userInteraction", userInteraction(qi), "questions", questions);
    }

    private Object answer(Req r) {
        State.User u = r.me();
        JsonObject b = r.body();
        JsonObject q = byId(st.questionnaires, J.i(b, "questionnaireId"), "questionnaire");
        JsonObject qi = questionnaireInteraction(u, J.i(q, "id", 0));
        if (qi == null || J.i(qi, "id", 0) != J.i(b, "questionnaireInteractionId", -1)) {
            throw new ApiError(ApiError.NOT_FOUND, "Open the questionnaire first");
        }
        if (J.has(qi, "succeed") && J.b(qi, "succeed", false)) {
            throw new ApiError(ApiError.NOT_ALLOWED, "You already completed this questionnaire");
        }
        JsonObject question = byId(J.list(J.arr(q, "questions")), J.i(b, "questionId"), "question");
        List<Integer> right = new ArrayList<>();
        for (JsonObject ans : J.list(J.arr(question, "answers"))) {
            if (J.b(ans, "right", false)) {
                right.add(J.i(ans, "id"));
            }
        }
        JsonObject given = J.list(J.arr(b, "answers")).isEmpty() ? new JsonObject() : J.list(J.arr(b, "answers")).get(0);
        int answerId = J.i(given, "id", 0);
        JsonArray answers = J.arr(qi, "answers");
        JsonArray kept = new JsonArray();
        for (JsonObject a : J.list(answers)) {
            if (J.i(a, "questionId", 0) != J.i(question, "id", 0)) {
                kept.add(a);
            }
        }
        kept.add(J.o("questionId", J.i(question, "id"), "interactionId", J.i(qi, "id"), "answerId", answerId,
                "rightAnswersIds", J.a(right), "interactionAnswerText", J.has(given, "value") ? J.s(given, "value") : ""));
        qi.add("answers", kept);
        String title = null;
        String subTitle = null;
        if (J.b(b, "isLastQuestion", false)) {
            boolean allRight = true;
            for (JsonObject a : J.list(kept)) {
                allRight &= J.ints(J.arr(a, "rightAnswersIds")).contains(J.i(a, "answerId", -1));
            }
            qi.addProperty("tries", J.i(qi, "tries", 0) + 1);
            qi.addProperty("succeed", allRight);
            if (allRight) {
                int reward = J.i(q, "rewardValue", 0);
                qi.addProperty("rewardValue", reward);
                st.addPoints(u, reward, 4, "Quiz: " + J.s(q, "name"));
                title = J.s(q, "summaryTitle");
                subTitle = String.format(J.s(q, "summarySubTitle"), reward);
            } else {
                title = J.s(q, "failTitle");
                subTitle = J.s(q, "failSubTitle");
                if (J.i(qi, "tries", 0) < J.i(q, "maxTries", 1)) {
                    qi.remove("succeed");
                    qi.add("answers", new JsonArray());
                    JsonObject response = J.o("interaction", userInteraction(qi), "summaryTitle", title, "summarySubTitle", subTitle,
                            "summaryLinkTitle", null, "summaryLinkUrl", null,
                            "timeToShowRightAnswerInSec", J.i(q, "timeToShowRightAnswerInSec", 2),
                            "numberOfRemainingTries", J.i(q, "maxTries", 1) - J.i(qi, "tries", 0));
                    // The answers of this try are still reported so the app can show the right one.
                    response.getAsJsonObject("interaction").add("questionnaireInteractionsAnswers", kept);
                    response.getAsJsonObject("interaction").addProperty("succeed", false);
                    return response;
                }
            }
        }
        return J.o("interaction", userInteraction(qi), "summaryTitle", title, "summarySubTitle", subTitle,
                "summaryLinkTitle", J.s(q, "summaryLinkTitle"), "summaryLinkUrl", J.s(q, "summaryLinkUrl"),
                "timeToShowRightAnswerInSec", J.i(q, "timeToShowRightAnswerInSec", 2),
                "numberOfRemainingTries", Math.max(0, J.i(q, "maxTries", 1) - J.i(qi, "tries", 0)));
    }

    // ---- home feed

    private JsonArray withLinks(List<JsonObject> items, String host) {
        JsonArray out = new JsonArray();
        for (JsonObject item : items) {
            JsonObject copy = item.deepCopy();
            if (!J.has(copy, "deepLink")) {
                copy.addProperty("deepLink", st.deepLink(host, J.i(item, "id")));
            }
            out.add(copy);
        }
        return out;
    }

    private JsonElement boxData(State.User u, String source) {
        List<JsonObject> list = new ArrayList<>();
        switch (source) {
            case "giftCategories":
                for (JsonObject c : J.list(J.arr(st.giftData, "categories"))) {
                    if (J.i(c, "id", 0) != GiftApi.FAVORITES_CATEGORY_ID) {
                        list.add(c);
                    }
                }
                return J.a(list);
            case "campaigns":
                st.campaigns.stream().filter(ContentApi::active).forEach(c -> list.add(campaign(c)));
                return J.a(list);
            case "coupons":
                for (JsonObject c : J.list(J.arr(st.couponData, "coupons"))) {
                    if (active(c)) {
                        JsonObject item = coupon(u, c);
                        item.addProperty("deepLink", st.deepLink("coupon", J.i(c, "id")));
                        list.add(item);
                    }
                }
                return J.a(list);
            case "lotteries":
                st.lotteries.stream().filter(ContentApi::active).forEach(l -> list.add(lottery(u, l)));
                return J.a(list);
            case "news":
                return withLinks(J.list(J.arr(st.newsData, "news")), "whatsnew");
            case "promotions":
                return withLinks(J.list(J.arr(st.newsData, "promotions")), "promotion");
            case "recipes":
                st.recipes.stream().sorted(Comparator.comparingInt((JsonObject rc) -> -J.i(rc, "likedCount", 0))).limit(6)
                        .forEach(rc -> list.add(recipeItem(u, rc)));
                return J.a(list);
            case "onlineProducts":
                return J.arr(st.feed, "onlineProducts");
            case "ads":
                for (JsonObject ad : st.ads) {
                    JsonObject item = ad.deepCopy();
                    item.addProperty("deepLink", st.deepLink("advertising", J.i(ad, "id")));
                    list.add(item);
                }
                return J.a(list);
            case "surveys":
                for (JsonObject s : st.surveys) {
                    if (surveySession(u, J.i(s, "id", 0), true) == null) {
                        list.add(survey(u, s));
                    }
                }
                return J.a(list);
            case "scan": {
                int left = Math.max(0, J.i(st.server, "maxScansPerWeek", 5) - st.weeklyScans(u));
                return J.o("text", String.format(J.s(st.feed, "scanText"), left), "leftScans", left);
            }
            case "couponCode": {
                JsonObject card = J.obj(st.feed, "couponCodeCard");
                return J.o("type", "CouponCode", "title", null, "subTitle", J.s(card, "subTitle"),
                        "description", J.s(card, "description"), "deepLink", st.deepLink("couponcode", null), "deepLinkTitle", null);
            }
            case "joinFriends": {
                JsonObject card = J.obj(st.feed, "joinFriendsCard");
                int points = st.pointsByType(J.i(st.server, "joinFriendInviterType", 2));
                return J.o("type", "JoinFriends", "title", null, "subTitle", String.format(J.s(card, "subTitle"), u.shareCode),
                        "description", String.format(J.s(card, "description"), points),
                        "deepLink", st.deepLink("shareapp", null), "deepLinkTitle", null);
            }
            default:
                return null;
        }
    }

    private Object feed(Req r) {
        State.User u = r.me();
        List<String> excluded = new ArrayList<>();
        for (java.util.Map.Entry<String, List<String>> p : r.params.entrySet()) {
            if (p.getKey().startsWith("exclude")) {
                excluded.addAll(p.getValue());
            }
        }
        List<JsonObject> boxes = new ArrayList<>();
        int order = 0;
        for (JsonObject box : J.list(J.arr(st.feed, "boxes"))) {
            order++;
            if (excluded.contains(Integer.toString(order))) {
                continue;
            }
            JsonElement data = boxData(u, J.s(box, "source"));
            if (data != null && data.isJsonArray() && data.getAsJsonArray().size() == 0) {
                continue;
            }
            JsonObject out = J.o("type", J.s(box, "type"), "title", J.s(box, "title"), "deepLink", J.s(box, "deepLink"),
                    "deepLinkTitle", J.s(box, "deepLinkTitle"), "objectId", order, "order", order, "dataObject", data);
            if (data != null && data.isJsonObject() && J.s(data.getAsJsonObject(), "title") == null && J.has(data.getAsJsonObject(), "type")) {
                data.getAsJsonObject().addProperty("title", J.s(box, "title"));
                data.getAsJsonObject().addProperty("deepLinkTitle", J.s(box, "deepLinkTitle"));
            }
            boxes.add(out);
        }
        Integer page = r.qi("requestPage");
        Integer size = r.qi("pageSize");
        if (page != null && size != null && size > 0) {
            int from = Math.min(boxes.size(), page * size);
            boxes = boxes.subList(from, Math.min(boxes.size(), from + size));
        }
        return J.a(boxes);
    }

    private Object personalInfo(Req r) {
        State.User u = r.me();
        State.Family f = st.family(u);
        JsonObject target = r.qi("giftId") == null ? null : J.find(st.gifts, "id", r.qi("giftId"));
        if (target == null) {
            // The cheapest gift the family cannot afford yet, else the dearest one.
            Comparator<JsonObject> byPoints = Comparator.comparingInt(g -> J.i(g, "points", 0));
            target = st.gifts.stream().filter(g -> J.i(g, "points", 0) > f.points).min(byPoints)
                    .orElse(st.gifts.stream().max(byPoints).orElse(null));
        }
        JsonObject tg = target == null ? null : J.o("id", J.i(target, "id"), "name", J.s(target, "name"),
                "points", J.i(target, "points"), "ttl", "60", "userPoints", f.points, "imageUrl", J.s(target, "imageURL"));
        return J.o("points", f.points, "targetGift", tg);
    }

    // ---- customer service

    private JsonObject contactMetaData() {
        JsonObject c = J.obj(st.server, "contact");
        return J.o("customerServiceBucketName", J.s(c, "customerServiceBucketName"),
                "ticketValidatorConfig", J.obj(c, "ticketValidatorConfig"), "types", J.arr(c, "types"));
    }

    private JsonObject ticketType(int type) {
        JsonObject t = J.find(J.list(J.arr(J.obj(st.server, "contact"), "types")), "key", type);
        if (t == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "Unknown ticket type " + type);
        }
        return t;
    }

    private State.Receipt ownReceipt(State.User u, Integer receiptId) {
        for (State.Receipt rc : st.receipts) {
            if (receiptId != null && rc.id == receiptId && (rc.familyId == u.familyId || rc.userId == u.id)) {
                return rc;
            }
        }
        return null;
    }

    private Object validateTicket(Req r) {
        State.User u = r.me();
        JsonObject t = ticketType(r.bneed("type"));
        Integer receiptId = J.i(J.obj(r.body(), "receiptTypeRequest"), "receiptId");
        boolean hasReceipt = receiptId != null && receiptId > 0 && ownReceipt(u, receiptId) != null;
        if (receiptId != null && receiptId > 0 && !hasReceipt) {
            throw new ApiError(ApiError.NOT_FOUND, "No such receipt");
        }
        // A receipt ticket without a receipt goes to the simple form.
        return J.o("forceSimpleFormMode", J.b(t, "requiresReceipt", false) && !hasReceipt);
    }

    private Object contact(Req r) {
        State.User u = r.me();
        JsonObject b = r.body();
        Integer type = J.i(b, "type");
        ticketType(type == null ? -1 : type);
        String text = J.s(b, "description");
        JsonObject receiptRequest = J.obj(b, "receiptTypeRequest");
        // A missing-items ticket says what is missing in its rows; any other ticket needs its text.
        if ((text == null || text.isBlank()) && J.arr(receiptRequest, "missingItemsRows").size() == 0) {
            throw new ApiError(ApiError.BAD_REQUEST, "Please write your request");
        }
        if (receiptRequest != null && J.i(receiptRequest, "receiptId", 0) > 0 && ownReceipt(u, J.i(receiptRequest, "receiptId")) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "No such receipt");
        }
        String crm = "T" + st.nextId();
        JsonObject ticket = b.deepCopy();
        ticket.addProperty("ticketCrmId", crm);
        ticket.addProperty("userId", u.id);
        ticket.addProperty("dateCreated", J.now());
        ticket.addProperty("recaptcha", r.header("g-Recaptcha-Response"));
        st.tickets.add(ticket);
        return J.o("newTicketMessage", String.format(J.s(J.obj(st.server, "contact"), "newTicketMessage"), crm), "ticketCrmId", crm);
    }
}
