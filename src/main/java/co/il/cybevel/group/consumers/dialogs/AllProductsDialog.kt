/*
 * Shows a dialog that lists 48 brand logos in a RecyclerView. onCreateDialog builds a Dialog on
 * the host activity and inflates the layout. It applies FontsExtractor typefaces to the title and
 * button, wires the button to dismiss, fills BrandsAdapter with generated Brand entries and passes
 * the root view to setupWindow. The adapter loads each logo with Glide into an ImageView row.
 */
package co.il.cybevel.group.consumers.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.entities.brands.Brand
import co.il.cybevel.group.consumers.fonts.FontsExtractor

class AllProductsDialog : AlertBoxDialog() {

    companion object Factory {
        /**
         * Attaches an empty Bundle so the fragment has non-null arguments.
         */
        fun newInstance(): AllProductsDialog {
            return AllProductsDialog().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // When no activity is attached, the block is skipped and whatever dialog already holds is
        // returned unchanged.
        getActivity()?.also { activity ->
            dialog = Dialog(activity)
            val inflater = activity.layoutInflater
            val rootView = inflater.inflate(R.layout.app_lottery_all_brands_dialog_layout, null)
            val fonts = FontsExtractor(this.getActivity())

            rootView.findViewById<TextView>(R.id.titleText).typeface = fonts.titleTypeface()
            rootView.findViewById<Button>(R.id.button1).typeface = fonts.buttonTypeface()

            rootView.findViewById<Button>(R.id.button1).setOnClickListener {
                this.dismiss()
            }
            val brands = mutableListOf<Brand>().apply {
                // The entries differ only by their logo path, which uses the index plus one, so
                // they point to logos 1 through 48; every other field is fixed.
                repeat(48) {
                    add(
                        Brand(
                            1,
                            "",
                            -1,
                            "",
                            "https://assets.example//uploads/brands/logos/${it + 1}.jpg",
                            ""
                        )
                    )
                }
            }
            val recyclerView: RecyclerView = rootView.findViewById(R.id.brands_recycler_view)
            val adapter = BrandsAdapter(brands)
            recyclerView.adapter = adapter

            setupWindow(rootView)

        }
        return dialog
    }

    fun onShown() {

    }

    class BrandsAdapter(private val brands: List<Brand>) : RecyclerView.Adapter<BrandsAdapter.BrandViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandViewHolder {
            val imageView = LayoutInflater.from(parent.context)
                .inflate(R.layout.lottery_brands_item, parent, false) as ImageView
            return BrandViewHolder(imageView)
        }

        override fun onBindViewHolder(holder: BrandViewHolder, position: Int) {
            val brand = brands[position]
            // DiskCacheStrategy.NONE stops Glide from writing these logos to its disk cache, so a
            // logo is fetched again whenever it is not held in memory.
            Glide.with(holder.imageView.context)
                .load(brand.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.imageView)

            holder.imageView.contentDescription = brand.imageAlt
        }

        override fun getItemCount(): Int = brands.size

        inner class BrandViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
    }
}
