/*
 * Pairs an int gift id with a boolean favourite flag. The constructor sets both, and the setters
 * can change either of them afterwards.
 */
package co.il.cybevel.group.consumers.entities.busevents;

public class GiftFavToggleEvent {
    private int giftId;
    private boolean isFav;

    public GiftFavToggleEvent(int giftId, boolean isFav) {
        this.giftId = giftId;
        this.isFav = isFav;
    }

    public int getGiftId() {
        return giftId;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }
}
