/*
 * Shows up to three top product images on the leading-products card. The constructor drops items
 * without an image URL, then picks a layout by how many remain, loading each URL with Glide and
 * hiding or rotating the product views. The removal changes the receiptTopItems list itself, so
 * the two text getters choose singular or plural wording from the filtered count.
 */
package co.il.cybevel.group.consumers.dataInsights.viewModel

import android.content.Context
import android.view.View
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.dataInsights.ReceiptTopItems
import co.il.cybevel.group.consumers.databinding.LeadingProductsViewBinding
import com.bumptech.glide.Glide

class ReceiptTopItemsViewModel(
    val context: Context,
    val binding: LeadingProductsViewBinding,
    val receiptTopItems: ReceiptTopItems?
) {

    init {
        loadTopItemImages()
    }

    private fun loadTopItemImages() {
        // An empty list returns early and a null one skips the let block, so in both cases the
        // views keep their layout defaults.
        if (receiptTopItems?.data?.isEmpty() == true) return
        val data = receiptTopItems?.data
        data?.let {
            // Items without an image are dropped from the list
            data.removeAll { item -> item?.imageUrl.isNullOrEmpty() }
            // The count after filtering picks the layout; zero items or more than three match no
            // branch and change no view.
            when (data.size) {
                // With one image, only product1 is loaded, and the no1, product2 and product3
                // views are hidden.
                1 -> {
                    Glide.with(context)
                        .load(data[0]?.imageUrl)
                        .centerCrop()
                        .into(binding.product1)
                    binding.no1View.visibility = View.GONE
                    binding.product3View.visibility = View.GONE
                    binding.product2View.visibility = View.GONE
                }
                // Two images tilt product2 left and product1 right by 20 degrees and hide the
                // third slot.
                2 -> {
                    Glide.with(context)
                        .load(data[0]?.imageUrl)
                        .centerCrop()
                        .into(binding.product1)
                    Glide.with(context)
                        .load(data[1]?.imageUrl)
                        .centerCrop()
                        .into(binding.product2)
                    binding.product2.rotation = (-20).toFloat() // Slight rotation left
                    binding.product1.rotation = 20f // Slight rotation right
                    binding.product3View.visibility = View.GONE
                    binding.product2View.visibility = View.VISIBLE
                }
                3 -> {
                    Glide.with(context)
                        .load(data[0]?.imageUrl)
                        .centerCrop()
                        .into(binding.product1)
                    Glide.with(context)
                        .load(data[1]?.imageUrl)
                        .centerCrop()
                        .into(binding.product2)
                    Glide.with(context)
                        .load(data[2]?.imageUrl)
                        .centerCrop()
                        .into(binding.product3)
                    // With three images, product3 and product1 are tilted in opposite directions,
                    // while product2 keeps its current rotation.
                    binding.product3.rotation = (-20).toFloat() // Slight rotation left
                    binding.product1.rotation = 20f // Slight rotation right
                    binding.product3View.visibility = View.VISIBLE
                    binding.product2View.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * A null data list falls back to 1, so a null, empty or one-item list gives the single-product
     * wording; two or more items give the plural.
     */
    fun getLeadingProductFirstPart(): String {
        /*0 or 1 item in top 3*/
        val text = if (receiptTopItems?.data?.size?:1 > 1){
            context.getString(R.string.data_insight_leading_product_first_part_text)
        }else{
            context.getString(R.string.data_insight_leading_product_first_part_text_for_one_product)
        }
        return text
    }

    /**
     * Uses the same size test as getLeadingProductFirstPart, so both halves of the sentence agree
     * in number.
     */
    fun getLeadingProductSecondPart(): String {
        /*0 or 1 item in top 3*/
        val text = if (receiptTopItems?.data?.size?:1 > 1){
            context.getString(R.string.data_insight_leading_product_second_part_text)
        }else{
            context.getString(R.string.data_insight_leading_product_second_part_text_for_one_product)
        }
        return text
    }
}
