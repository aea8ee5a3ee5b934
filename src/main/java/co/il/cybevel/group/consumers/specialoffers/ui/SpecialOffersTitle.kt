/*
 * Title row data; isMain picks the larger blue style in OffersAdapter.
 */
package co.il.cybevel.group.consumers.specialoffers.ui

data class SpecialOffersTitle(private val title: String, val isMain: Boolean = false) {
    val titleText: String get() = title
}
