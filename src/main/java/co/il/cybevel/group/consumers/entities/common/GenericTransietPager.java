package co.il.cybevel.group.consumers.entities.common;

/**
 * A page of a paginated list whose items are not kept beyond the screen that loads them; the page
 * fields are those of GenericPager.
 */
public class GenericTransietPager<T> extends GenericPager<T> {
}
