/*
 * Opens a screen that hosts CouponCodeFragment and passes it an optional prefilled code read from
 * the "CODE" extra. The companion start() builds that intent.
 */
package co.il.cybevel.group.consumers.couponcode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.common.BaseActivity

private const val EXTRA_CODE = "CODE"

class CouponCodeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.strauss_content_frame)

        // This is null when start() was given null, and the fragment then shows an empty input.
        val code = intent.getStringExtra(EXTRA_CODE)

        // After recreation, the fragment manager restores the existing fragment. Adding it again
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            val couponCodeFragment = CouponCodeFragment.newInstance(code)
            // commitNow runs the replace synchronously, before onCreate returns.
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.content_frame, couponCodeFragment)
                .commitNow()
        }
    }

    companion object {
        fun start(context: Context, code: String?) {
            val intent = Intent(context, CouponCodeActivity::class.java)
            intent.putExtra(EXTRA_CODE, code)
            context.startActivity(intent)
        }
    }
}
