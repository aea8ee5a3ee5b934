package co.il.cybevel.group.consumers.items

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import co.il.cybevel.group.consumers.fragments.common.BaseFragment

/**
 * A generic Fragment that displays details of one item.
 *
 * Notes to inheritors:
 * a. A public and empty no-arg constructor is needed to enable Android fragments restoration.
 * b. Signature should be:
 * ```
 *    public static class ItemDetailFragmentImpl extends ItemDetailFragment<YourParcelableItem> {
 *        public ItemDetailFragmentImpl(){};
 *        int layout = R.layout.some_layout;
 *
 *        //here come the public methods
 *
 *    }
 *  ```
 */
abstract class ItemDetailFragment<TItem : Parcelable> : BaseFragment() {
	protected var item: TItem? = null

	protected var itemId: Int = 0

	/**
	 * True only when a parcelable item came in the arguments. In that case onResume skips the load
	 * by id.
	 */
	protected var hasItem = false

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// Binding needs the created view. The item is shown here only when it was passed directly.
		val view = view ?: return
		ButterKnife.bind(this, view)

		val item = item ?: return
		showItem(item)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		arguments?.let {
			item = it.getParcelable<TItem>(ARG_ITEM_OBJECT)
			// 0 is the "no id" default. Ids of 0 or below never trigger showItemById.
			itemId = it.getInt(ARG_ITEM_ID, 0)
			hasItem = item != null
		}
	}

	override fun onResume() {
		super.onResume()
		// Runs on every resume while hasItem stays false, so a load by id can repeat.
		if (!hasItem && itemId > 0) {
			showItemById(itemId)
		}
	}

	/**
	 * Should be called only if item isn't null
	 *
	 * @param item - item passed to the details fragment
	 */
	abstract fun showItem(item: TItem)

	/**
	 * Called when item id is passed to load the proper item
	 *
	 * @param itemId - id of the item to be shown
	 */
	abstract fun showItemById(itemId: Int)

	open fun onItemCleared() {}

	companion object {
		const val ARG_ITEM_OBJECT = "ITEM_OBJECT"
		const val ARG_ITEM_ID = "ITEM_ID"

		/**
		 * The item must be a TItem or an Int id; any other type throws IllegalArgumentException.
		 * newInstance needs a public no-arg constructor.
		 */
		inline fun <reified TFragment : Fragment, reified TItem: Parcelable> createFragment(item: Any) =
			TFragment::class.java.newInstance().apply {
				arguments = Bundle().apply {
					when (item) {
						is TItem -> putParcelable(ARG_ITEM_OBJECT, item)
						is Int -> putInt(ARG_ITEM_ID, item)
						else -> throw IllegalArgumentException("item should be either ${TItem::class.java} or Int")
					}
				}
			}
	}
}
