// Stand-in for the app's server (stubs/server): accounts, SMS codes and tokens, users, family,
// settings, messages, notification marks, points by type and the points audit, joined friends.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.Auth.NONE;
import static stubserver.StubServer.Auth.OPTIONAL;
import static stubserver.StubServer.Auth.USER;

final class AccountApi {
    private final StubServer server;
    private final State st;

    private AccountApi(StubServer server, State st) {
        this.server = server;
        this.st = st;
    }

    static void register(StubServer s, State st) {
        AccountApi a = new AccountApi(s, st);
        s.on("settings/all", NONE, r -> J.a(st.settings));
        s.on("authentication/generateVerificationCode", NONE, a::generateCode);
        s.on("authentication/callMe", NONE, a::callMe);
        s.on("authentication/verifyUser", NONE, a::verifyUser);
        s.on("authentication/register", NONE, a::register);
        s.on("authentication/authenticate", NONE, a::authenticate);
        s.on("authentication/facebookConnect", NONE, a::facebookConnect);
        s.on("authentication/setUserMoreDetails", USER, a::setUserMoreDetails);
        s.on("users/getUserInfo", USER, r -> st.userInfo(r.me()));
        s.on("users/revokeToken", USER, a::revokeToken);
        s.on("users/updateLastSeen", USER, r -> {
            r.me().lastLogin = J.now();
            return null;
        });
        s.on("users/logout", USER, a::logout);
        s.on("users/registerDevice", USER, a::registerDevice);
        s.on("users/settings", USER, a::notificationSettings);
        s.on("users/setProfileImage", USER, a::setProfileImage);
        s.on("users/getUpdateUserDetailsMetaData", USER, r -> J.obj(st.server, "userEditMetaData"));
        s.on("users/updateRegistrationNewsletterStatus", USER, a::newsletter);
        s.on("family/getFamilyMembers", USER, a::familyMembers);
        s.on("family/getFamilyMembersExtended", USER, a::familyMembersExtended);
        s.on("family/sendReservation", USER, a::sendReservation);
        s.on("family/replyReservation", USER, a::replyReservation);
        s.on("family/removeFamilyMember", USER, a::removeFamilyMember);
        s.on("family/changeFamilyAdmin", USER, a::changeFamilyAdmin);
        s.on("messages/get", USER, a::messages);
        s.on("messages/markAsRead", USER, a::markMessage);
        s.on("notification/markAsRead", NONE, r -> a.markNotification(r, "Read"));
        s.on("notification/markAsReceived", NONE, r -> a.markNotification(r, "Received"));
        s.on("notification/markAsShare", NONE, r -> a.markNotification(r, "Share"));
        s.on("givingPoints/points", OPTIONAL, r -> st.pointsByType(r.need("type")));
        s.on("rewarding/getAllRewardingAudits", USER, a::audits);
        s.on("joinFriends/getUserAllJoinedFriends", USER, a::joinedFriends);
    }

    // ---- SMS codes and verification

    private String checkPhone(String phone) {
        if (phone == null || !phone.trim().matches(J.s(st.server, "phonePattern"))) {
            throw new ApiError(ApiError.PHONE_INVALID, "The phone number is not valid");
        }
        return phone.trim();
    }

    private Object generateCode(Req r) {
        String phone = checkPhone(r.q("mobilePhone"));
        int length = st.settingInt("VerificationCodeDigitLength", 4);
        State.SmsCode code = new State.SmsCode();
        code.code = State.random(Math.max(1, length), "0123456789");
        st.smsCodes.put(phone, code);
        return J.o("totalTimeoutInSeconds", J.i(st.server, "smsResendSeconds", 30),
                "mobilePhoneExists", st.userByPhone(phone) != null);
    }

    private Object callMe(Req r) {
        String phone = checkPhone(r.q("mobilePhone"));
        if (!st.smsCodes.containsKey(phone)) {
            throw new ApiError(ApiError.CODE_INVALID, "Request a code first");
        }
        return J.o("callMeContactPhone", null, "message", J.s(st.server, "callMeMessage"));
    }

    private Object verifyUser(Req r) {
        String phone = checkPhone(r.bs("mobilePhone"));
        String given = r.bs("verificationCode");
        State.SmsCode code = st.smsCodes.get(phone);
        if (code != null && code.wrongAttempts >= J.i(st.server, "maxWrongCodeAttempts", 5)) {
            throw new ApiError(ApiError.USER_BLOCKED, "Too many wrong codes. Request a new code later.");
        }
        if (code == null || given == null || !code.code.equals(given.trim())) {
            if (code != null) {
                code.wrongAttempts++;
            }
            throw new ApiError(ApiError.CODE_INVALID, "The code is wrong, please try again");
        }
        State.User existing = st.userByPhone(phone);
        // A logged-in user re-verifying a changed phone cannot take another user's number.
        if (r.user != null && existing != null && existing.id != r.user.id) {
            throw new ApiError(ApiError.ALREADY_REGISTERED, "This phone number belongs to another member");
        }
        st.smsCodes.remove(phone);
        String token = State.randomToken();
        st.verificationTokens.put(token, phone);
        return J.o("userId", existing == null || r.user != null ? null : existing.id,
                "verificationToken", token, "verifiedMobilePhone", phone);
    }

    private void checkVerification(String token, String phone) {
        if (token == null || phone == null || !phone.trim().equals(st.verificationTokens.get(token))) {
            throw new ApiError(ApiError.CODE_INVALID, "The phone verification expired, please verify again");
        }
    }

    private Object register(Req r) {
        JsonObject b = r.body();
        String phone = checkPhone(J.s(b, "mobilePhone"));
        checkVerification(J.s(b, "verificationToken"), phone);
        if (st.userByPhone(phone) != null) {
            throw new ApiError(ApiError.ALREADY_REGISTERED, "This phone number is already registered");
        }
        String first = J.s(b, "firstName");
        String last = J.s(b, "lastName");
        String email = J.s(b, "email");
        if (first == null || first.isBlank() || last == null || last.isBlank() || email == null || !email.contains("@")) {
            throw new ApiError(ApiError.BAD_REQUEST, "First name, last name and email are required");
        }
        st.verificationTokens.remove(J.s(b, "verificationToken"));
        State.User u = new State.User();
        u.id = st.nextId();
        u.firstName = first.trim();
        u.lastName = last.trim();
        u.mobilePhone = phone;
        u.email = email.trim();
        u.newsletter = J.b(b, "agreeNewsletter", false);
        String fb = J.s(b, "fbccessToken");
        u.fbToken = fb == null || fb.isEmpty() ? null : fb;
        u.shareCode = State.random(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
        st.users.put(u.id, u);
        st.newFamily(u);
        int bonusType = J.i(st.server, "registrationBonusType", 1);
        int bonus = st.pointsByType(bonusType);
        if (bonus > 0) {
            st.addPoints(u, bonus, 100, "Welcome bonus");
        }
        st.giveSeedMessages(u);
        for (JsonObject res : st.reservations) {
            if (phone.equals(J.s(res, "inviteePhone")) && "Pending".equals(J.s(res, "status"))) {
                reservationMessage(res, u);
            }
        }
        r.newToken = st.issueToken(u);
        u.lastLogin = null;
        return st.userInfo(u);
    }

    private Object authenticate(Req r) {
        JsonObject b = r.body();
        String phone = checkPhone(J.s(b, "verifyMobilePhone"));
        checkVerification(J.s(b, "verifyToken"), phone);
        State.User u = st.userByPhone(phone);
        if (u == null) {
            throw new ApiError(ApiError.CODE_INVALID, "No member with this phone number");
        }
        String email = J.s(b, "email");
        if (email == null || u.email == null || !u.email.equalsIgnoreCase(email.trim())) {
            throw new ApiError(ApiError.EMAIL_NOT_MATCHING_PHONE, "The email does not match the phone number");
        }
        st.verificationTokens.remove(J.s(b, "verifyToken"));
        String fb = J.s(b, "fbccessToken");
        if (fb != null && !fb.isEmpty()) {
            u.fbToken = fb;
        }
        r.newToken = st.issueToken(u);
        return J.o("userInfo", st.userInfo(u));
    }

    private Object facebookConnect(Req r) {
        String fb = r.bs("fbccessToken");
        if (fb == null || fb.isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "Missing Facebook token");
        }
        for (State.User u : st.users.values()) {
            if (fb.equals(u.fbToken)) {
                r.newToken = st.issueToken(u);
                return J.o("userInfo", st.userInfo(u));
            }
        }
        return J.o("userInfo", null);
    }

    private Object setUserMoreDetails(Req r) {
        State.User u = r.me();
        JsonObject b = r.body();
        // The benefit is for completed details: asked to validate it, incomplete details are not saved but
        // answered PROFILE_BENEFIT; the app then saves them without validating, or lets the user complete them.
        boolean complete = J.has(b, "birthDate") && !J.s(b, "birthDate").isBlank() && J.i(b, "gender") != null
                && J.has(b, "city") && !J.s(b, "city").isBlank();
        int benefit = J.i(st.server, "profileBenefitPoints", 0);
        if (J.b(b, "validateBenefit", false) && !complete && !u.profileBenefitGiven && benefit > 0) {
            throw new ApiError(ApiError.PROFILE_BENEFIT, "Fill in your birth date, gender and city to earn " + benefit + " points");
        }
        String phone = J.s(b, "mobilePhone");
        if (phone != null && !phone.isBlank() && !phone.trim().equals(u.mobilePhone)) {
            phone = checkPhone(phone);
            checkVerification(J.s(b, "verifyToken"), phone);
            State.User other = st.userByPhone(phone);
            if (other != null && other.id != u.id) {
                throw new ApiError(ApiError.ALREADY_REGISTERED, "This phone number belongs to another member");
            }
            st.verificationTokens.remove(J.s(b, "verifyToken"));
            u.mobilePhone = phone;
            u.verifiedDate = J.now();
        }
        if (J.has(b, "firstName") && !J.s(b, "firstName").isBlank()) {
            u.firstName = J.s(b, "firstName").trim();
        }
        if (J.has(b, "lastName") && !J.s(b, "lastName").isBlank()) {
            u.lastName = J.s(b, "lastName").trim();
        }
        if (J.has(b, "email") && J.s(b, "email").contains("@")) {
            u.email = J.s(b, "email").trim();
        }
        JsonObject more = u.moreDetails;
        more.add("birthDate", J.t(J.s(b, "birthDate")));
        more.add("gender", J.t(J.i(b, "gender")));
        more.add("kidsBirthYears", J.arr(b, "kidsBirthYears"));
        more.add("defaultNetwork", J.t(J.s(b, "defaultNetwork")));
        more.add("street", J.t(J.s(b, "street")));
        more.add("houseNumber", J.t(J.s(b, "houseNumber")));
        more.add("city", J.t(J.s(b, "city")));
        if (complete && !u.profileBenefitGiven && benefit > 0) {
            u.profileBenefitGiven = true;
            st.addPoints(u, benefit, 100, "Completed personal details");
        }
        return st.userInfo(u);
    }

    // ---- users

    private Object revokeToken(Req r) {
        st.tokens.remove(r.token);
        r.newToken = st.issueToken(r.me());
        return st.userInfo(r.me());
    }

    private Object logout(Req r) {
        String device = r.bs("deviceToken");
        r.me().devices.removeIf(d -> device != null && device.equals(J.s(d, "deviceToken")));
        st.tokens.remove(r.token);
        r.token = null;
        return null;
    }

    private Object registerDevice(Req r) {
        State.User u = r.me();
        String device = r.bs("deviceToken");
        if (device == null || device.isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "Missing device token");
        }
        u.devices.removeIf(d -> device.equals(J.s(d, "deviceToken")));
        u.devices.add(J.o("deviceToken", device, "deviceType", r.bi("deviceType"), "deviceUniqueId", r.bs("deviceUniqueId"),
                "dateCreated", J.now()));
        return null;
    }

    private Object notificationSettings(Req r) {
        State.User u = r.me();
        JsonObject b = r.body();
        u.reciveReciptNotifications = J.b(b, "reciveReciptNotifications", u.reciveReciptNotifications);
        u.reciveRecipesNotifications = J.b(b, "reciveRecipesNotifications", u.reciveRecipesNotifications);
        u.reciveNotification = J.b(b, "reciveNotification", u.reciveNotification);
        return st.userInfo(u);
    }

    private Object setProfileImage(Req r) {
        byte[] image = r.contentType.startsWith("multipart/form-data") ? Multipart.file(r.contentType, r.raw, "file") : r.raw;
        if (image == null || image.length == 0) {
            throw new ApiError(ApiError.BAD_REQUEST, "No image was sent");
        }
        State.User u = r.me();
        String key = "profile/" + u.id + "_" + st.nextId() + ".jpg";
        st.files.put(key, image);
        u.imageUrl = server.filesUrl() + "/" + key;
        return u.imageUrl;
    }

    private Object newsletter(Req r) {
        State.User u = r.me();
        u.newsletter = J.b(r.body(), "agree", false);
        return null;
    }

    // ---- family

    private Object familyMembers(Req r) {
        State.User me = r.me();
        JsonArray out = new JsonArray();
        for (State.User u : st.members(me.familyId)) {
            out.add(st.familyMember(u));
        }
        for (JsonObject res : st.reservations) {
            if (J.i(res, "familyId", 0) == me.familyId && "Pending".equals(J.s(res, "status"))) {
                out.add(J.o("id", 0, "name", J.s(res, "inviteeName"), "imageURL", null, "points", 0,
                        "status", "Pending", "mobilePhone", J.s(res, "inviteePhone"), "isAdmin", false, "isSelected", false));
            }
        }
        return out;
    }

    private Object familyMembersExtended(Req r) {
        State.User me = r.me();
        boolean includeMe = Boolean.parseBoolean(r.q("includeCurrentLoginUser"));
        JsonArray out = new JsonArray();
        for (State.User u : st.members(me.familyId)) {
            if (includeMe || u.id != me.id) {
                out.add(st.familyMember(u));
            }
        }
        return out;
    }

    private void reservationMessage(JsonObject res, State.User invitee) {
        State.User inviter = st.users.get(J.i(res, "inviterId"));
        st.message(invitee, "FamilyReservationRequest", "Join a family",
                inviter.fullName() + " invites you to join the " + st.family(inviter).name + " family",
                J.o("deepLinkTitle", "Join", "cancelDeepLinkTitle", "No thanks", "reservationId", J.i(res, "id"),
                        "messageObject", J.o("mobilePhone", inviter.mobilePhone, "name", inviter.fullName())));
    }

    private Object sendReservation(Req r) {
        State.User me = r.me();
        if (!st.isAdmin(me)) {
            throw new ApiError(ApiError.NOT_ALLOWED, "Only the family admin can invite members");
        }
        String phone = checkPhone(r.bs("mobilePhone"));
        State.User invitee = st.userByPhone(phone);
        if (invitee != null && invitee.familyId == me.familyId) {
            throw new ApiError(ApiError.NOT_ALLOWED, "Already a member of your family");
        }
        for (JsonObject res : st.reservations) {
            if (phone.equals(J.s(res, "inviteePhone")) && J.i(res, "familyId", 0) == me.familyId
                    && "Pending".equals(J.s(res, "status"))) {
                throw new ApiError(ApiError.NOT_ALLOWED, "An invitation was already sent");
            }
        }
        JsonObject res = J.o("id", st.nextId(), "familyId", me.familyId, "inviterId", me.id, "inviterPhone", me.mobilePhone,
                "inviteePhone", phone, "inviteeName", r.bs("name"), "status", "Pending", "dateCreated", J.now());
        st.reservations.add(res);
        if (invitee != null) {
            reservationMessage(res, invitee);
        }
        return familyMembers(r);
    }

    private Object replyReservation(Req r) {
        State.User me = r.me();
        String phone = r.bs("mobilePhone");
        String status = r.bs("status");
        if (!"Approved".equals(status) && !"Rejected".equals(status)) {
            throw new ApiError(ApiError.BAD_REQUEST, "Status must be Approved or Rejected");
        }
        for (JsonObject res : st.reservations) {
            if (!"Pending".equals(J.s(res, "status"))) {
                continue;
            }
            boolean inviteeAnswers = me.mobilePhone.equals(J.s(res, "inviteePhone"))
                    && (phone == null || phone.equals(J.s(res, "inviterPhone")) || phone.equals(me.mobilePhone));
            boolean inviterCancels = J.i(res, "familyId", 0) == me.familyId && phone != null
                    && phone.equals(J.s(res, "inviteePhone"));
            if (!inviteeAnswers && !inviterCancels) {
                continue;
            }
            res.addProperty("status", inviteeAnswers ? status : "Rejected");
            if (inviteeAnswers && "Approved".equals(status)) {
                moveToFamily(me, J.i(res, "familyId"));
            }
            for (State.Msg m : st.messages) {
                if (J.i(m.json, "reservationId", -1) == J.i(res, "id", 0)) {
                    m.read = true;
                }
            }
            return familyMembers(r);
        }
        throw new ApiError(ApiError.NOT_FOUND, "No pending invitation");
    }

    /** Moves a user to another family; a family left empty hands its points over. */
    private void moveToFamily(State.User u, int familyId) {
        State.Family old = st.family(u);
        State.Family target = st.families.get(familyId);
        u.familyId = familyId;
        List<State.User> left = st.members(old.id);
        if (left.isEmpty()) {
            // The family's points, receipts, orders and lists go with its last member.
            target.points += old.points;
            st.families.remove(old.id);
            for (State.Receipt rc : st.receipts) {
                rc.familyId = rc.familyId == old.id ? familyId : rc.familyId;
            }
            for (List<JsonObject> rows : List.of(st.audits, st.orders, st.addresses, st.shoppingLists, st.giftRequests)) {
                for (JsonObject row : rows) {
                    if (J.i(row, "familyId", 0) == old.id) {
                        row.addProperty("familyId", familyId);
                    }
                }
            }
        } else if (old.adminId == u.id) {
            old.adminId = left.get(0).id;
        }
    }

    private Object removeFamilyMember(Req r) {
        State.User me = r.me();
        State.User member = st.users.get(r.bneed("familyMemberId"));
        if (member == null || member.familyId != me.familyId) {
            throw new ApiError(ApiError.NOT_FOUND, "Not a member of your family");
        }
        if (member.id != me.id && !st.isAdmin(me)) {
            throw new ApiError(ApiError.NOT_ALLOWED, "Only the family admin can remove members");
        }
        if (st.members(me.familyId).size() == 1) {
            throw new ApiError(ApiError.NOT_ALLOWED, "You are the only member of the family");
        }
        State.Family old = st.family(member);
        st.newFamily(member);
        if (old.adminId == member.id) {
            old.adminId = st.members(old.id).get(0).id;
        }
        return familyMembers(r);
    }

    private Object changeFamilyAdmin(Req r) {
        State.User me = r.me();
        if (!st.isAdmin(me)) {
            throw new ApiError(ApiError.NOT_ALLOWED, "Only the family admin can change the admin");
        }
        State.User member = st.users.get(r.bneed("familyMemberId"));
        if (member == null || member.familyId != me.familyId) {
            throw new ApiError(ApiError.NOT_FOUND, "Not a member of your family");
        }
        st.family(me).adminId = member.id;
        return familyMembers(r);
    }

    // ---- messages and notifications

    private Object messages(Req r) {
        State.User me = r.me();
        JsonArray out = new JsonArray();
        for (State.Msg m : st.messages) {
            if (m.userId == me.id && !m.read) {
                out.add(m.json);
            }
        }
        return out;
    }

    private Object markMessage(Req r) {
        int id = r.need("messageId");
        for (State.Msg m : st.messages) {
            if (m.id == id && m.userId == r.me().id) {
                m.read = true;
                return null;
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "No such message");
    }

    private Object markNotification(Req r, String kind) {
        JsonObject mark = r.body().deepCopy();
        mark.addProperty("kind", kind);
        mark.addProperty("userId", r.user == null ? null : r.user.id);
        mark.addProperty("date", J.now());
        st.notificationMarks.add(mark);
        return null;
    }

    // ---- points

    private Object audits(Req r) {
        State.User me = r.me();
        String from = r.bs("from");
        int pageSize = J.i(r.body(), "pageSize", 20);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = st.audits.size() - 1; i >= 0 && rows.size() < pageSize; i--) {
            JsonObject a = st.audits.get(i);
            // Newest first; a next page ("from" = the last row's date) holds the rows before that one.
            if (J.i(a, "familyId", 0) == me.familyId && (from == null || J.s(a, "dateCreated").compareTo(from) < 0)) {
                rows.add(a);
            }
        }
        return J.o("auditsRows", J.a(rows), "familyPoints", st.family(me).points);
    }

    private Object joinedFriends(Req r) {
        State.User me = r.me();
        int page = J.i(r.body(), "requestPage", 0);
        int size = Math.max(1, J.i(r.body(), "pageSize", 15));
        List<JsonElement> all = new ArrayList<>();
        for (State.User u : st.users.values()) {
            if (u.invitedBy != null && u.invitedBy == me.id) {
                all.add(J.o("id", u.id, "fullName", u.fullName(), "imageUrl", u.imageUrl, "joinDate", u.joinDate));
            }
        }
        int from = Math.min(all.size(), page * size);
        int to = Math.min(all.size(), from + size);
        return J.o("items", J.a(all.subList(from, to)), "pageIndex", page, "totalCount", all.size(),
                "hasNextPage", to < all.size(), "joinFriendPromotionText", J.s(st.server, "joinFriendPromotionText"));
    }
}
