/*
 * Specializes the shared GenericPager for pages of Gift items and adds nothing of its own.
 */
package co.il.cybevel.group.consumers.entities.gifts;

import co.il.cybevel.group.consumers.entities.common.GenericPager;

public class GiftPager extends GenericPager<Gift> {}
