/*
 * The four special-offers tabs, in the pager's page order.
 */
package co.il.cybevel.group.consumers.specialoffers.ui

enum class OffersTab { CAMPAIGNS, COUPONS, LOTTERIES, BRANDS_CATEGORIES }
