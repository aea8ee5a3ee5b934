/*
 * Intent extra key under which a brands category travels between screens.
 */
package co.il.cybevel.group.consumers.specialoffers.brands

internal object BrandsExtras {
    const val categoryExtraKey = "BRANDS_CATEGORY"
}
