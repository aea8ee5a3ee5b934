/*
 * Row kinds for OffersAdapter; their ordinals serve as view types.
 */
package co.il.cybevel.group.consumers.specialoffers.ui

enum class ItemType { TITLE, DIVIDER }
