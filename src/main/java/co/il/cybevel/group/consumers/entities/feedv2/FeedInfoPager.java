/*
 * Binds the generic transient pager to the FeedInto feed item type.
 */
package co.il.cybevel.group.consumers.entities.feedv2;

import co.il.cybevel.group.consumers.entities.common.GenericTransietPager;

public class FeedInfoPager extends GenericTransietPager<FeedInto> {
}
