/*
 * Lists the home-page box kinds, each carrying a string equal to its own name, which getCardType
 * returns for comparing with card types, as ColoredCardView does.
 */
package co.il.cybevel.group.consumers.homepage

enum class HomePageBoxType(private val type: String) {
    GiftCategories("GiftCategories"),
    Campaigns("Campaigns"),
    Coupons("Coupons"),
    WhatsNew("WhatsNew"),
    Promotions("Promotions"),
    Lottery("Lottery"),
    Recipes("Recipes"),
    StraussOnline("StraussOnline"),
    Scan("Scan"),
    CouponCode("CouponCode"),
    Survey("Survey"),
    JoinFriends("JoinFriends"),
    Brands("Brands"),
    Advertisment("Advertisment");

    fun getCardType(): String{
        return type
    }
}
