package co.il.cybevel.group.consumers.entities.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a paginated server list: the page's items, the total over all pages, the page's
 * index and whether another page follows.
 */
public class GenericPager<T> {
    @Expose
    @SerializedName("items")        private List<T> items = new ArrayList<>();
    @Expose
    @SerializedName("totalCount")   private int     totalCount;
    @Expose
    @SerializedName("pageIndex")    private int     pageIndex;
    @Expose
    @SerializedName("hasNextPage")  private boolean hasNextPage;

    public boolean getHasNextPage() {
        return hasNextPage;
    }

    public List<T> getItems() {
        return items;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
