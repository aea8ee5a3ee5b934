/*
 * Gives detail screens a shared launcher. startItemDetails builds an Intent for the reified
 * activity type and puts in either the whole item as a Parcelable under ITEM_OBJECT_KEY or just an
 * Int id under ITEM_ID_KEY, so the receiving screen must check both keys. Any other item type
 * throws.
 */
package co.il.cybevel.group.consumers.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import co.il.cybevel.group.consumers.activities.common.BaseActivity

abstract class BaseItemDetailsActivity : BaseActivity() {

    companion object {

        const val ITEM_OBJECT_KEY = "ITEM_OBJECT"
        const val ITEM_ID_KEY = "ITEM_ID"

        inline fun <reified TActivity : Activity, reified TItem : Parcelable> startItemDetails(
                context: Context,
                item: Any,
                extras: Bundle? = null): Unit {

            val intent = Intent(context, TActivity::class.java)
            when (item) {
                is TItem -> intent.putExtra(ITEM_OBJECT_KEY, item)
                is Int -> intent.putExtra(ITEM_ID_KEY, item)
                else -> throw IllegalArgumentException("item should be either ${TItem::class.java} or Int")
            }
            if (extras != null) {
                intent.putExtras(extras)
            }
            // Single top reuses a matching activity already at the top of the task instead of
            // stacking a second copy.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }
    }
}
