/*
 * Holds the enums whose ordinals the list items return from getViewType, one enum per kind of
 * list. An item's type number is the position of its constant, so in AddressItemType HEADER is 0
 * and ADD_ADDRESS is 2. Inserting or reordering constants shifts the number of every constant
 * after them.
 */
package co.il.cybevel.group.consumers.listitems;

public class ItemTypes {
    public enum BenefitItemType {
        HEADER,
        BENEFIT_LIST_ITEM,
        LOTTERY_LIST_ITEM
    }

    public enum CommentItemType {
        COUNTER_HEADER,
        PREPARE_LIST_ITEM,
        YOUTUBE_LIST_ITEM,
        COMMENT_LIST_ITEM,
        COMMENT_HEADER_LIST_ITEM,
        INGREDIENTS_LIST_ITEM
    }

    /**
     * Ordinals are HEADER 0, LIST_ITEM 1, ADD_ADDRESS 2 and BUTTONS_ITEM 3.
     */
    public enum AddressItemType {
        HEADER,
        LIST_ITEM,
        ADD_ADDRESS,
        BUTTONS_ITEM
    }

    public enum CartItemType {
        HEADER,
        LIST_ITEM,
        TOTAL_ITEM,
        BUTTONS_ITEM,
        CONTACT
    }

    public enum OrderItemType {
        HEADER,
        TOTAL_ITEM,
        LIST_ITEM
    }

    public enum FilterItemType {
        HEADER_ITEM,
        LINE_SELECTION,
        SLIDER_SELECTION,
        TOGGLE_SELECTION,
        TWO_LINES,
        CLEAR_FILTERS,
        CATEGORY_BACK
    }

    /**
     * PlayerItem and VideoPreviewItem both return PLAYER, ordinal 0; LastReceiptItem returns
     * LAST_RECIPT, ordinal 4.
     */
    public enum FeedItemType {
        PLAYER,
        SHOPPING_LIST,
        RECIPE,
        PROMO,
        LAST_RECIPT
    }

    /**
     * FaqListItem returns LIST_ITEM, ordinal 1.
     */
    public enum ListRowType {
        HEADER,
        LIST_ITEM,
        LAST_ITEM,
        DIVIDER
    }

    public enum ShareItemType {
        HEADER, SHARE_LIST_ITEM, FOOTER, DIVIDER
    }

    public enum MenuItemType {
        MENU,
        DIVIDER
    }

    public enum HeaderListItemType {
        LIST_ITEM,
        HEADER_ITEM
    }

    public enum HeaderSimpleItemType {
        LIST_ITEM,
        HEADER_ITEM
    }

    /**
     * DrawerHeaderItem returns HEADER_ITEM, ordinal 0, and DrawerItem returns ALTER_LIST_ITEM,
     * ordinal 2.
     */
    public enum DrawerItemType {
        HEADER_ITEM,
        LIST_ITEM,
        ALTER_LIST_ITEM
    }

    public enum SimpleItemType {
        HEADER,
        LIST_ITEM
    }

    public enum PointsItemType {
        POINTS_HEADER,
        POINTS_PRODUCT_ITEM,
        SWITCH_HEADER,
        SWITCH_PRODUCTS_ITEM
    }

    public enum MoreItemType {
        LIST_ITEM,
        MORE_ITEM
    }

}
