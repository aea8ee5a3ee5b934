/*
 * Lists the gifts held in a UserGifts object, with one row per entry of its data list. Every row
 * uses the same item layout and gets a new GiftItemView built from its entry, and a null data list
 * gives zero rows.
 */
package co.il.cybevel.group.consumers.dataInsights

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.il.cybevel.group.consumers.dataInsights.viewModel.GiftItemView
import co.il.cybevel.group.consumers.databinding.DataInsightGiftItemBinding

class UserGiftsAdapter(val context: Context, private val userGifts: UserGifts) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return userGifts.data?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as UserGiftHolder).bind(userGifts.data?.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataInsightGiftItemBinding.inflate(inflater, parent, false)
        return UserGiftHolder(binding)
    }

    inner class UserGiftHolder(private val binding: DataInsightGiftItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The entry is nullable because it is read through userGifts.data?, and GiftItemView
         * receives it unchanged.
         */
        fun bind(user: UserGiftsData?) {
            val item = GiftItemView(context, binding, user)
            binding.viewModel = item
            binding.executePendingBindings()
        }
    }
}
