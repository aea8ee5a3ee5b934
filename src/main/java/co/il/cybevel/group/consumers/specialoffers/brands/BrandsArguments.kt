/*
 * Names the bundle key used for passing a brands category.
 */
package co.il.cybevel.group.consumers.specialoffers.brands

private const val ARG_BRANDS_CATEGORY = "BRANDS_CATEGORY"
