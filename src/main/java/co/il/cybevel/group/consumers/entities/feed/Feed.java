/*
 * Data model for one feed that Gson fills through its @Expose fields. It bundles family details,
 * user and family points, an admin flag, the last receipt, the last shopping list, a promotion, a
 * recipe and a list of gifts. No field has @SerializedName, so under Gson's default naming each
 * field binds to the JSON key spelled exactly like the field name, and renaming a field changes
 * which key it reads.
 */
package co.il.cybevel.group.consumers.entities.feed;

import com.google.gson.annotations.Expose;

import co.il.cybevel.group.consumers.entities.gifts.Gift;
import co.il.cybevel.group.consumers.entities.recipes.RecipeExtendedItem;

import java.util.ArrayList;
import java.util.List;

public class Feed {

    /**
     * Starts as an empty list, so a Feed that gets no value for this field returns an empty list
     * rather than null. setAvaliableGifts can still replace it with null, and the same holds for
     * familyMembers.
     */
    @Expose
    private List<Gift> avaliableGifts = new ArrayList<Gift>();
    @Expose
    private String familyCRMId;
    @Expose
    private List<FamilyMember> familyMembers = new ArrayList<FamilyMember>();
    @Expose
    private String familyName;
    /**
     * The boxed Integer and Boolean fields stay null when they are absent, unlike primitives, so
     * unboxing them without a null check throws a NullPointerException.
     */
    @Expose
    private Integer familyPoints;
    @Expose
    private Boolean isAdmin;
    /**
     * Nested objects, including the shopping list, promotion and recipe, are null when the feed
     * leaves them out.
     */
    @Expose
    private LastScannedReceipt lastReceipt;
    @Expose
    private LastShoppingList lastShoppingList;
    @Expose
    private Promotion promotion;
    @Expose
    private RecipeExtendedItem recipe;
    @Expose
    private Integer userPoints;

    public List<Gift> getAvaliableGifts() {
        return avaliableGifts;
    }

    public String getFamilyCRMId() {
        return familyCRMId;
    }

    public List<FamilyMember> getFamilyMembers() {
        return familyMembers;
    }

    public String getFamilyName() {
        return familyName;
    }

    public Integer getFamilyPoints() {
        return familyPoints;
    }

    public Boolean getIsAdmin() {
        return isAdmin;
    }

    public LastScannedReceipt getLastReceipt() {
        return lastReceipt;
    }

    public LastShoppingList getLastShoppingList() {
        return lastShoppingList;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public RecipeExtendedItem getRecipe() {
        return recipe;
    }

    public Integer getUserPoints() {
        return userPoints;
    }

    public void setAvaliableGifts(List<Gift> avaliableGifts) {
        this.avaliableGifts = avaliableGifts;
    }

    public void setFamilyCRMId(String familyCRMId) {
        this.familyCRMId = familyCRMId;
    }

    public void setFamilyMembers(List<FamilyMember> familyMembers) {
        this.familyMembers = familyMembers;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setFamilyPoints(Integer familyPoints) {
        this.familyPoints = familyPoints;
    }

    public void setIsAdmin(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setLastReceipt(LastScannedReceipt lastReceipt) {
        this.lastReceipt = lastReceipt;
    }

    public void setLastShoppingList(LastShoppingList lastShoppingList) {
        this.lastShoppingList = lastShoppingList;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public void setRecipe(RecipeExtendedItem recipe) {
        this.recipe = recipe;
    }

    public void setUserPoints(Integer userPoints) {
        this.userPoints = userPoints;
    }
}
