/*
 * Hosts PromotionFragment in a content frame. start builds the launching Intent from a
 * PromotionItem or an Int id, and onCreate reads those same extras back to build the fragment.
 */
package co.il.cybevel.group.consumers.promotion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.BaseItemDetailsActivity
import co.il.cybevel.group.consumers.entities.news.PromotionItem

class PromotionItemActivity : BaseItemDetailsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.strauss_content_frame)

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            val item = intent.getParcelableExtra<PromotionItem>("ITEM_OBJECT")
            // A missing ITEM_ID reads as 0, and a present ITEM_OBJECT takes precedence over any
            // id.
            val itemId = intent.getIntExtra("ITEM_ID", 0)
            // Put the promotion fragment into the content frame
            supportFragmentManager.beginTransaction().replace(R.id.content_frame, PromotionFragment.newInstance(item ?: itemId)).commitNow()
        }
    }

    companion object {
        fun start(context: Context, item: Any) {
            val intent = Intent(context, PromotionItemActivity::class.java)

            when (item) {
                is PromotionItem -> intent.putExtra("ITEM_OBJECT", item)
                is Int -> intent.putExtra("ITEM_ID", item)
                else -> throw IllegalArgumentException("item should be either ${PromotionItem::class.java} or Int")
            }
            // SINGLE_TOP reuses an instance already at the top of the task instead of stacking
            // another.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }
    }

    override fun onReady() { }
}
