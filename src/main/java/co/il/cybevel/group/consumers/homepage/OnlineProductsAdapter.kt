/*
 * Fills the online products grid. Each bound row shows the product image and a title built from a
 * string resource, and stores the product as its tag. A click reads that tag and opens the
 * product's deep link through LinkUtils.openExternalLink. It then records an action whose name
 * depends on the product id.
 */
package co.il.cybevel.group.consumers.homepage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.links.LinkUtils
import com.bumptech.glide.Glide
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.analytics.TrackingManager
import co.il.cybevel.group.consumers.entities.homepage.OnlineProduct

class OnlineProductsAdapter(private val onlineProducts: List<OnlineProduct>) : RecyclerView.Adapter<OnlineProductsAdapter.OnlineProductViewHolder>() {

    class OnlineProductViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnlineProductViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_page_online_products_item, parent, false)

        view.setOnClickListener { onProductClick(view, it) }

        return OnlineProductViewHolder(view)
    }

    private fun onProductClick(view: View, it: View) {

        // Relies on onBindViewHolder having set the tag; the cast fails if the tag is still null.
        val product = view.tag as OnlineProduct

        LinkUtils.openExternalLink(view.context, product.deepLink)

        TrackingManager(view.context)
                .trackAction(when (product.id) {
                    108 -> "Event_OnlineBox2"
                    109 -> "Event_OnlineBox1"
                    else -> ""
                }
                )
    }

    override fun getItemCount(): Int {
        return onlineProducts.size
    }

    override fun onBindViewHolder(holder: OnlineProductViewHolder, position: Int) {
        val itemView = holder.view
        val onlineProduct = onlineProducts[position]

        itemView.findViewById<TextView>(R.id.online_product_title).text = itemView.context.getString(R.string.home_page_online_product_title, onlineProduct.title)

        Glide.with(holder.view.context)
                .load(onlineProduct.imageUrl)
                .into(itemView.findViewById<ImageView>(R.id.online_product_image))

        // The accessibility description on the title comes from a separate string resource that
        // also takes the product title.
        itemView.findViewById<TextView>(R.id.online_product_title).contentDescription = itemView.context.getString(R.string.external_link_desc, onlineProduct.title)

        itemView.tag = onlineProduct
    }
}
