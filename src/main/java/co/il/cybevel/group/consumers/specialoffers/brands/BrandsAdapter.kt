/*
 * Binds a fixed list of brands to a RecyclerView, one image per row, loaded with Glide from each
 * brand's image URL and labelled with its alt text for accessibility.
 */
package co.il.cybevel.group.consumers.specialoffers.brands

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.entities.brands.Brand
import com.bumptech.glide.Glide

/**
 * The list is taken once at construction; each position indexes it directly and its size is the
 * item count.
 */
internal class BrandsAdapter(private val brands: List<Brand>) : RecyclerView.Adapter<BrandsAdapter.BrandViewHolder>() {
    inner class BrandViewHolder(private val imageView: ImageView) : RecyclerView.ViewHolder(imageView) {
        fun getImageView(): ImageView {
            return imageView
        }
    }

    override fun onBindViewHolder(holder: BrandViewHolder, position: Int) {
        val brand = brands[position]
        Glide.with(holder.getImageView().context)
            .load(brand.imageUrl)
            .into(holder.getImageView())

        holder.getImageView().contentDescription = brand.imageAlt
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandViewHolder {
        // The cast requires the item layout's root to be an ImageView; any other root throws
        // ClassCastException here.
        return BrandViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.special_offers_brands_item,
                    parent,
                    false
                ) as ImageView
        )
    }

    override fun getItemCount(): Int {
        return brands.size
    }
}
