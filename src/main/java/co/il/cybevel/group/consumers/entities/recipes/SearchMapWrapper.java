/*
 * Keeps a most-recent-first list of recipe autocomplete items, capped at five entries.
 * addSearchItem moves a repeated item to the front, or inserts a new one there and drops the
 * oldest once the cap is passed.
 */
package co.il.cybevel.group.consumers.entities.recipes;

import java.util.ArrayList;

public class SearchMapWrapper {
    private static final int MAX_RECENT_SEARCH = 5;
    private ArrayList<RecipeAutoCompleteItem> recentSearchItems;

    public void addSearchItem(RecipeAutoCompleteItem newItem) {
        // The list is created lazily, so getRecentSearchItems returns null until the first add.
        if (recentSearchItems == null)
            recentSearchItems = new ArrayList<>();

        int index = -1;
        for (int i = 0; i < recentSearchItems.size(); i++) {
            RecipeAutoCompleteItem recentItem = recentSearchItems.get(i);
            boolean matchType = recentItem.getType().equals(newItem.getType());
            // Object ids match when both are null or both are equal. Type and value must also be
            // equal for the items to count as the same.
            boolean matchId = recentItem.getObjectId() == null && newItem.getObjectId() == null;
            if (!matchId)
                matchId = recentItem.getObjectId() != null && newItem.getObjectId() != null && recentItem.getObjectId().equals(newItem.getObjectId());
            boolean matchValue = recentItem.getValue().equals(newItem.getValue());

            if (matchType && matchValue && (matchId)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            // Remove from his location and position at the begging.
            RecipeAutoCompleteItem item = recentSearchItems.remove(index);
            recentSearchItems.add(0, item);
            return;
        }

        // Example: with five items held, a new item makes six, so the last and oldest one is
        // removed, leaving five.
        recentSearchItems.add(0, newItem);
        if (recentSearchItems.size() > MAX_RECENT_SEARCH)
            recentSearchItems.remove(recentSearchItems.size() - 1);
    }

    public ArrayList<RecipeAutoCompleteItem> getRecentSearchItems() {
        return recentSearchItems;
    }
}
