/*
 * Hosts a LotteryFragment in content_frame, built from either a Lottery object or a lottery id.
 * start puts the value under ITEM_OBJECT or ITEM_ID, and onCreate reads both back, with the object
 * taking precedence.
 */
package co.il.cybevel.group.consumers.specialoffers.lotteries

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.BaseItemDetailsActivity
import co.il.cybevel.group.consumers.entities.lottery.Lottery

class LotteryDetailsActivity : BaseItemDetailsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.strauss_content_frame)

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, so it is not rebuilt.
        if (savedInstanceState == null) {
            val item = intent.getParcelableExtra<Lottery>("ITEM_OBJECT")
            // Defaults to 0 when no id was passed; it is used only when there is no Lottery
            // object.
            val itemId = intent.getIntExtra("ITEM_ID", 0)
            val details = LotteryFragment.newInstance(item ?: itemId)
            supportFragmentManager.beginTransaction().replace(R.id.content_frame, details).commitNow()
        }
    }

    override fun onReady() {
    }

    companion object {
        fun start(context: Context, item: Any) {
            val intent = Intent(context, LotteryDetailsActivity::class.java)
            // Any value other than a Lottery or an Int throws IllegalArgumentException before
            // anything starts.
            when (item) {
                is Lottery -> intent.putExtra("ITEM_OBJECT", item)
                is Int -> intent.putExtra("ITEM_ID", item)
                else -> throw IllegalArgumentException("item should be either ${Lottery::class.java} or Int")
            }
            // Assigning flags replaces any earlier ones. SINGLE_TOP reuses an instance already at
            // the top of the task rather than starting another.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }
    }

}
