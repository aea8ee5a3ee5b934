// Stand-in for the app's server (stubs/server): the family's shopping lists, their items grouped
// by product category, the product catalog and lists built from receipts or earlier lists.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.Auth.USER;

final class ShoppingApi {
    private static final int PAGE = 20;
    private final State st;

    private ShoppingApi(State st) {
        this.st = st;
    }

    static void register(StubServer s, State st) {
        ShoppingApi a = new ShoppingApi(st);
        s.on("shoppingLists/create", USER, a::create);
        s.on("shoppingLists/update", USER, a::update);
        s.on("shoppingLists/get", USER, r -> a.full(r.me(), a.list(r.me(), r.qi("shoppingListId"))));
        s.on("shoppingLists/getShoppingListForLobby", USER, r -> a.lobby(r.me(), null));
        s.on("shoppingLists/getAllOpenShoppingLists", USER, r -> a.lobby(r.me(), "Open"));
        s.on("shoppingLists/getCreateFromShoppingListOptions", USER, r -> a.lobby(r.me(), "Done"));
        s.on("shoppingLists/updateItems", USER, a::updateItems);
        s.on("shoppingLists/updateItemsInBusketStatus", USER, a::basket);
        s.on("shoppingLists/changeStatus", USER, a::changeStatus);
        s.on("shoppingLists/delete", USER, r -> {
            st.shoppingLists.remove(a.list(r.me(), r.qi("shoppingListId")));
            return null;
        });
        s.on("shoppingLists/getCategories", USER, r -> J.arr(st.productData, "categories"));
        s.on("shoppingLists/setCategoriesOrder", USER, a::categoriesOrder);
        s.on("shoppingLists/getCategoryCatalogItems", USER, a::catalog);
        s.on("shoppingLists/autoCompleteItems", USER, a::autoComplete);
        s.on("shoppingLists/getCreateFromReceiptOptions", USER, a::receiptOptions);
        s.on("shoppingLists/getItemsFormReceiptOrShoppingList", USER, a::previousItems);
        s.on("shoppingLists/getListOfLeftoversForShoppingList", USER, a::leftovers);
        s.on("shoppingLists/justBeforeShoppingFamilyNotify", USER, a::notifyFamily);
    }

    private JsonObject list(State.User u, Integer id) {
        JsonObject l = J.find(st.shoppingLists, "id", id);
        if (l == null || J.i(l, "familyId", 0) != u.familyId) {
            throw new ApiError(ApiError.NOT_FOUND, "No such shopping list");
        }
        return l;
    }

    private JsonObject member(State.User u, boolean owner) {
        return J.o("id", u.id, "name", u.fullName(), "imageUrl", u.imageUrl, "isAdmin", owner);
    }

    private JsonObject newList(State.User u, String name, String dueDate) {
        boolean first = true;
        for (JsonObject l : st.shoppingLists) {
            first &= J.i(l, "familyId", 0) != u.familyId;
        }
        JsonObject l = J.o("id", st.nextId(), "familyId", u.familyId, "ownerId", u.id, "name", name == null ? "My list" : name,
                "dueDate", dueDate, "status", "Open", "items", new JsonArray(), "categoriesOrder", new JsonArray(), "isFirstList", first);
        st.shoppingLists.add(l);
        return l;
    }

    private JsonObject item(State.User u, JsonObject l, JsonObject src) {
        String barcode = J.s(src, "barcode");
        JsonObject p = barcode == null ? null : st.product(barcode);
        int category = J.i(src, "categoryId", p == null ? 0 : J.i(p, "categoryId", 0));
        return J.o("id", st.nextId(), "shoppingListId", J.i(l, "id"), "barcode", barcode,
                "name", J.s(src, "name") != null ? J.s(src, "name") : J.s(p, "name"),
                "quantity", J.d(src, "quantity", 1), "quantityType", J.s(src, "quantityType"),
                "categoryId", category, "userSelectedCategoryId", category,
                "imageURL", p == null ? null : J.s(p, "imageUrl"), "points", p == null ? 0 : J.i(p, "points", 0),
                "inBusket", false, "addByMember", member(u, false));
    }

    private Object create(Req r) {
        State.User u = r.me();
        JsonObject b = r.body();
        if (J.b(b, "includeItems", false)) {
            // A copy of an earlier list, with its items.
            JsonObject src = list(u, J.i(b, "shoppingListId"));
            JsonObject l = newList(u, J.s(src, "name"), null);
            for (JsonObject it : J.list(J.arr(src, "items"))) {
                J.arr(l, "items").add(item(u, l, it));
            }
            return full(u, l);
        }
        // With a source list id, the new list is named after it (a list of its checked items).
        String name = J.i(b, "shoppingListId", 0) > 0 ? J.s(list(u, J.i(b, "shoppingListId")), "name") : J.s(b, "name");
        JsonObject l = newList(u, name, J.s(b, "dueDate"));
        for (JsonObject it : J.list(J.arr(b, "items"))) {
            J.arr(l, "items").add(item(u, l, it));
        }
        return full(u, l);
    }

    private Object update(Req r) {
        JsonObject l = list(r.me(), r.bi("id"));
        if (r.bs("name") != null) {
            l.addProperty("name", r.bs("name"));
        }
        if (r.bs("dueDate") != null) {
            l.addProperty("dueDate", r.bs("dueDate"));
        }
        return full(r.me(), l);
    }

    private Object updateItems(Req r) {
        State.User u = r.me();
        JsonObject l = list(u, r.bi("shoppingListId"));
        JsonArray items = J.arr(l, "items");
        for (JsonObject src : J.list(J.arr(r.body(), "items"))) {
            JsonObject existing = J.i(src, "id", 0) > 0 ? J.find(J.list(items), "id", J.i(src, "id")) : null;
            if (existing == null) {
                items.add(item(u, l, src));
            } else if (J.d(src, "quantity", 1) <= 0) {
                items.remove(existing);
            } else {
                for (String k : new String[]{"name", "barcode", "quantity", "quantityType"}) {
                    if (J.has(src, k)) {
                        existing.add(k, src.get(k));
                    }
                }
                if (J.has(src, "categoryId")) {
                    existing.addProperty("userSelectedCategoryId", J.i(src, "categoryId"));
                }
            }
        }
        return full(u, l);
    }

    private Object basket(Req r) {
        JsonObject l = list(r.me(), r.bi("shoppingListId"));
        for (JsonObject src : J.list(J.arr(r.body(), "items"))) {
            JsonObject it = J.find(J.list(J.arr(l, "items")), "id", J.i(src, "id"));
            if (it != null) {
                it.addProperty("inBusket", J.b(src, "inBusket", false));
            }
        }
        if ("Open".equals(J.s(l, "status"))) {
            l.addProperty("status", "InProgress");
            l.addProperty("inProgressUserId", r.me().id);
        }
        return full(r.me(), l);
    }

    private Object changeStatus(Req r) {
        JsonObject l = list(r.me(), r.qi("shoppingListId"));
        String status = r.q("status");
        if (!"Open".equals(status) && !"InProgress".equals(status) && !"Done".equals(status)) {
            throw new ApiError(ApiError.BAD_REQUEST, "Unknown status " + status);
        }
        l.addProperty("status", status);
        l.addProperty("inProgressUserId", "InProgress".equals(status) ? r.me().id : null);
        return lobbyItem(r.me(), l);
    }

    private Object categoriesOrder(Req r) {
        JsonObject l = list(r.me(), r.bi("shoppingListId"));
        l.add("categoriesOrder", J.arr(r.body(), "newCategoriesOrder"));
        return full(r.me(), l);
    }

    /** The list grouped by category, in the list's category order. */
    private JsonObject full(State.User u, JsonObject l) {
        List<Integer> order = new ArrayList<>(J.ints(J.arr(l, "categoriesOrder")));
        for (JsonObject c : J.list(J.arr(st.productData, "categories"))) {
            if (!order.contains(J.i(c, "id"))) {
                order.add(J.i(c, "id"));
            }
        }
        order.add(0);
        JsonArray groups = new JsonArray();
        for (int cat : order) {
            JsonArray items = new JsonArray();
            for (JsonObject it : J.list(J.arr(l, "items"))) {
                if (J.i(it, "userSelectedCategoryId", 0) == cat) {
                    items.add(it);
                }
            }
            if (items.size() > 0) {
                JsonObject c = J.find(J.list(J.arr(st.productData, "categories")), "id", cat);
                groups.add(J.o("categoryId", cat, "categoryName", c == null ? "Other" : J.s(c, "name"), "items", items, "isOpen", true));
            }
        }
        return J.o("id", J.i(l, "id"), "name", J.s(l, "name"), "dueDate", J.s(l, "dueDate"), "status", J.s(l, "status"),
                "items", groups, "userRecommendedItems", new JsonArray(), "isFirstList", J.b(l, "isFirstList", false),
                "anotherEditor", J.i(l, "inProgressUserId", u.id) != u.id);
    }

    private JsonObject lobbyItem(State.User u, JsonObject l) {
        Integer days = null;
        java.time.LocalDateTime due = J.date(J.s(l, "dueDate"));
        if (due != null) {
            days = (int) ChronoUnit.DAYS.between(LocalDate.now(), due.toLocalDate());
        }
        JsonArray members = new JsonArray();
        for (State.User m : st.members(u.familyId)) {
            members.add(member(m, m.id == J.i(l, "ownerId", 0)));
        }
        StringBuilder html = new StringBuilder("<h3>" + J.s(l, "name") + "</h3><ul>");
        for (JsonObject it : J.list(J.arr(l, "items"))) {
            html.append("<li>").append(J.s(it, "name")).append("</li>");
        }
        return J.o("id", J.i(l, "id"), "status", J.s(l, "status"), "name", J.s(l, "name"), "totalItems", J.arr(l, "items").size(),
                "members", members, "daysToDueDate", days, "dueDate", J.s(l, "dueDate"),
                "shareByEmailHtml", html.append("</ul>").toString(), "inProgressUserId", J.i(l, "inProgressUserId"));
    }

    private Object lobby(State.User u, String status) {
        JsonArray out = new JsonArray();
        for (JsonObject l : st.shoppingLists) {
            if (J.i(l, "familyId", 0) == u.familyId && (status == null || status.equals(J.s(l, "status")))) {
                out.add(lobbyItem(u, l));
            }
        }
        return out;
    }

    private JsonObject catalogItem(JsonObject p) {
        return J.o("name", J.s(p, "name"), "barcode", J.s(p, "barcode"), "categoryId", J.i(p, "categoryId"),
                "quantity", 1, "quantityType", J.s(p, "quantityType"), "imageUrl", J.s(p, "imageUrl"), "points", J.i(p, "points"));
    }

    private Object catalog(Req r) {
        JsonObject b = r.body();
        Integer category = J.i(b, "categoryId");
        String term = J.s(b, "searchTerm");
        int page = J.i(b, "requestPage", 0);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : st.products) {
            if ((category == null || category <= 0 || category.equals(J.i(p, "categoryId")))
                    && (term == null || term.isBlank() || J.contains(J.s(p, "name"), term))) {
                all.add(catalogItem(p));
            }
        }
        int from = Math.min(all.size(), page * PAGE);
        int to = Math.min(all.size(), from + PAGE);
        return J.o("items", J.a(all.subList(from, to)), "totalCount", all.size(), "hasNextPage", to < all.size(), "pageIndex", page);
    }

    private Object autoComplete(Req r) {
        Integer category = J.i(r.body(), "categoryId");
        String term = r.bs("SearchTerm");
        JsonArray out = new JsonArray();
        for (JsonObject p : st.products) {
            if ((category == null || category <= 0 || category.equals(J.i(p, "categoryId"))) && J.contains(J.s(p, "name"), term)) {
                out.add(catalogItem(p));
            }
        }
        return out;
    }

    private Object receiptOptions(Req r) {
        State.User u = r.me();
        JsonArray out = new JsonArray();
        for (State.Receipt rc : st.receipts) {
            if (rc.familyId == u.familyId) {
                int items = rc.rows.stream().mapToInt(x -> J.i(x, "quantity", 1)).sum();
                out.add(J.o("receiptId", rc.id, "date", rc.date, "scannedBy", st.users.get(rc.userId).firstName,
                        "shoppingNetwork", "", "totalNumOfItems", items));
            }
        }
        return out;
    }

    private Object previousItems(Req r) {
        State.User u = r.me();
        Integer receiptId = r.bi("receiptId");
        JsonObject tmp = J.o("id", 0, "items", new JsonArray());
        String title;
        State.User by = u;
        if (receiptId != null && receiptId > 0) {
            State.Receipt found = null;
            for (State.Receipt rc : st.receipts) {
                if (rc.id == receiptId && rc.familyId == u.familyId) {
                    found = rc;
                }
            }
            if (found == null) {
                throw new ApiError(ApiError.NOT_FOUND, "No such receipt");
            }
            for (JsonObject row : found.rows) {
                J.arr(tmp, "items").add(item(u, tmp, row));
            }
            title = "Receipt of " + found.date.substring(0, 10);
            by = st.users.get(found.userId);
        } else {
            JsonObject l = list(u, r.bi("shoppingListId"));
            for (JsonObject it : J.list(J.arr(l, "items"))) {
                J.arr(tmp, "items").add(item(u, tmp, it));
            }
            title = J.s(l, "name");
        }
        return J.o("items", full(u, tmp).get("items"), "title", title, "member", member(by, false));
    }

    private Object leftovers(Req r) {
        JsonObject l = list(r.me(), r.qi("shoppingListId"));
        JsonArray out = new JsonArray();
        for (JsonObject it : J.list(J.arr(l, "items"))) {
            if (!J.b(it, "inBusket", false)) {
                out.add(it);
            }
        }
        return out;
    }

    private Object notifyFamily(Req r) {
        State.User u = r.me();
        JsonObject l = list(u, r.bi("shoppingListId"));
        String text = u.firstName + " is going shopping" + (r.bs("timeOfShopping") == null ? "" : " at " + r.bs("timeOfShopping"))
                + " with the list " + J.s(l, "name") + (r.bs("message") == null ? "" : ": " + r.bs("message"));
        int sent = 0;
        for (State.User m : st.members(u.familyId)) {
            if (m.id != u.id) {
                st.message(m, "General", "Going shopping", text, null);
                sent++;
            }
        }
        return sent;
    }
}
