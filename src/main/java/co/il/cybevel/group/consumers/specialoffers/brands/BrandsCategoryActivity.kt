/*
 * Hosts BrandsCategoryFragment for the category passed in its intent; start builds that intent and
 * launches the screen.
 */
package co.il.cybevel.group.consumers.specialoffers.brands

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.common.BaseActivity
import co.il.cybevel.group.consumers.entities.brands.BrandsCategory

internal class BrandsCategoryActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.strauss_content_frame)

        // On recreation the fragment manager restores the fragment itself, so it is added only on
        // first creation.
        if (savedInstanceState == null) {
            // start always puts this extra; launching without it fails at the non-null assertion
            // below.
            val category = intent.getParcelableExtra(
                BrandsExtras.categoryExtraKey
            ) as BrandsCategory?

            supportFragmentManager
                .beginTransaction()
                .replace(R.id.content_frame, BrandsCategoryFragment.newInstance(category!!))
                .commit()
        }
    }

    override fun onReady() {

    }

    companion object {
        fun start(context: Context, brandsCategory: BrandsCategory) {
            val intent = Intent(context, BrandsCategoryActivity::class.java)
            intent.putExtra(BrandsExtras.categoryExtraKey, brandsCategory)
            // SINGLE_TOP reuses an instance already at the top of the task instead of creating
            // another.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }
    }
}
