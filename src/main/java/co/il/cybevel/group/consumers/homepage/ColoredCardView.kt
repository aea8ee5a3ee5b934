/*
 * Builds one colored home-page card from a ColoredCard by inflating a layout into itself and
 * filling its colors, texts and button. The card type string picks a tint and an icon, matched
 * against the HomePageBoxType card types. The points figure is pulled out of the description text
 * when one is found; otherwise the description itself is shown. The button opens the card's deep
 * link.
 */
package co.il.cybevel.group.consumers.homepage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher
import co.il.cybevel.group.consumers.entities.homepage.ColoredCard
import co.il.cybevel.group.consumers.view.localizePoints

class ColoredCardView(context: Context) : LinearLayout(context) {

    /**
     * Only the card's deep link is used; the clicked button is ignored.
     */
    private fun onButtonClick(view: View, card: ColoredCard, clickedButton: View) {
        DeepLinkLauncher.launch(view.context, card.deepLink)
    }

    fun reset() {
    }

    fun bindCard(currentItem: ColoredCard) {
        // Any type other than Survey, CouponCode or JoinFriends gets the invite-friends color and
        // the candy icon.
        val color = when (currentItem.type) {
            HomePageBoxType.Survey.getCardType() -> R.color.homepage_colored_card_survey
            HomePageBoxType.CouponCode.getCardType() -> R.color.homepage_colored_card_coupon_code
            HomePageBoxType.JoinFriends.getCardType() -> R.color.homepage_colored_card_invite_friends
            else -> R.color.homepage_colored_card_invite_friends
        }
        val icon = when (currentItem.type) {
            HomePageBoxType.Survey.getCardType() -> R.drawable.megaphone
            HomePageBoxType.CouponCode.getCardType() -> R.drawable.candy
            HomePageBoxType.JoinFriends.getCardType() -> R.drawable.share
            else -> R.drawable.candy
        }

        // Inflating with this as the root attaches the layout's views directly under this
        // LinearLayout.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.home_page_colored_card, this)

        // Set values
        val backgroundDrawable = view.findViewById<ConstraintLayout>(R.id.card_layout).background.mutate()
        // mutate() keeps the tint from reaching other views that share the same drawable state.
        backgroundDrawable.setTint(ContextCompat.getColor(view.context, color))
        view.findViewById<ImageView>(R.id.card_icon).setImageResource(icon)
        view.findViewById<TextView>(R.id.card_title).text = currentItem.title
        if (currentItem.description != null) {
            // Captures the digits before the fixed suffix in the pattern, so a description
            // containing "50" followed by that suffix shows 50 in card_points.
            val pointsMatch = Regex("(\\d+) נק'").find(currentItem.description)
            if (pointsMatch != null) {
                view.findViewById<TextView>(R.id.card_points).text = pointsMatch.groupValues[1]
            } else {
                view.findViewById<TextView>(R.id.card_points).visibility = View.INVISIBLE
                view.findViewById<TextView>(R.id.card_points_suffix).visibility = View.INVISIBLE
                view.findViewById<TextView>(R.id.card_description).text = currentItem.description
                view.findViewById<TextView>(R.id.card_description).visibility = View.VISIBLE
            }
        }
        view.findViewById<TextView>(R.id.card_subtitle).text = currentItem.subTitle
        view.findViewById<Button>(R.id.card_button).text = currentItem.deepLinkTitle
        view.findViewById<Button>(R.id.card_button).setOnClickListener { onButtonClick(view, currentItem, it) }

        // Localize points
        localizePoints(this)
    }
}
