/*
 * Shows one user gift: construction starts a Glide load of its image URL into giftImage with
 * fitCenter, and getGiftName returns its name, or an empty string if gift or name is null.
 */
package co.il.cybevel.group.consumers.dataInsights.viewModel

import android.content.Context
import com.bumptech.glide.Glide
import co.il.cybevel.group.consumers.dataInsights.UserGiftsData
import co.il.cybevel.group.consumers.databinding.DataInsightGiftItemBinding

class GiftItemView(val context: Context, val binding: DataInsightGiftItemBinding, val gift: UserGiftsData?) {

    init {
        loadImage()
    }

    private fun loadImage() {
        Glide.with(context)
                .load(gift?.imageUrl)
                .fitCenter()
                .into(binding.giftImage)
    }

    fun getGiftName(): String {
        return gift?.name?:""
    }


}
