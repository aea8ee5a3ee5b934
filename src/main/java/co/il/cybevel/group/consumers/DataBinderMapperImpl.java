/*
 * Resolves data-binding objects for the twelve layouts listed here. A layout resource ID is first
 * mapped to a local number from 1 to 12. The root view's tag must then equal "layout/<name>_0"
 * before the matching binding class is built. getLayoutId does the reverse lookup from tag to
 * layout resource ID, and convertBrIdToString maps binding-variable IDs to names. The lookup
 * tables are static and filled once in static initializers, and the two nested holder classes are
 * initialized only on first use. Unknown layout IDs, unknown tags and unknown variable IDs yield
 * null or 0 rather than throwing.
 */
package co.il.cybevel.group.consumers;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.il.cybevel.group.consumers.databinding.BottomSheetForYouCategoryBindingImpl;
import co.il.cybevel.group.consumers.databinding.DataInsightBottomSheetBindingImpl;
import co.il.cybevel.group.consumers.databinding.DataInsightBottomSheetItemBindingImpl;
import co.il.cybevel.group.consumers.databinding.DataInsightGiftItemBindingImpl;
import co.il.cybevel.group.consumers.databinding.DataInsightsActivityBindingImpl;
import co.il.cybevel.group.consumers.databinding.DataInsightsDisclaimerViewBindingImpl;
import co.il.cybevel.group.consumers.databinding.DataInsightsShoppingBindingImpl;
import co.il.cybevel.group.consumers.databinding.DataInsightsShoppingCategoriesBindingImpl;
import co.il.cybevel.group.consumers.databinding.GiftPagerViewBindingImpl;
import co.il.cybevel.group.consumers.databinding.GiftViewBindingImpl;
import co.il.cybevel.group.consumers.databinding.LeadingProductsViewBindingImpl;
import co.il.cybevel.group.consumers.databinding.ReceiptsPointsViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an absent key. That makes 0
   * mean "not one of these layouts", which the > 0 checks below rely on.
   */
  private static final int LAYOUT_ACTIVITYDATAINSIGHTS = 1;

  private static final int LAYOUT_BOTTOMSHEETFORYOUCATEGORY = 2;

  private static final int LAYOUT_DATAINSIGHTBOTTOMSHEET = 3;

  private static final int LAYOUT_DATAINSIGHTBOTTOMSHEETITEM = 4;

  private static final int LAYOUT_DATAINSIGHTGIFTITEM = 5;

  private static final int LAYOUT_DATAINSIGHTSDISCLAIMERVIEW = 6;

  private static final int LAYOUT_DATAINSIGHTSEMPTYGIFTVIEW = 7;

  private static final int LAYOUT_DATAINSIGHTSGIFTVIEW = 8;

  private static final int LAYOUT_DATAINSIGHTSLEADINGPRODUCTSVIEW = 9;

  private static final int LAYOUT_DATAINSIGHTSRECEIPTSPOINTSVIEW = 10;

  private static final int LAYOUT_DATAINSIGHTSSHOPPINGCATEGORIESVIEW = 11;

  private static final int LAYOUT_DATAINSIGHTSSHOPPINGVIEW = 12;

  /**
   * Keys are R.layout resource IDs and values are the local numbers above. The capacity of 12
   * matches the twelve entries put below, and each new layout needs an entry here, a constant and
   * a switch case.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_data_insights, LAYOUT_ACTIVITYDATAINSIGHTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_for_you_category, LAYOUT_BOTTOMSHEETFORYOUCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.data_insight_bottom_sheet, LAYOUT_DATAINSIGHTBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.data_insight_bottom_sheet_item, LAYOUT_DATAINSIGHTBOTTOMSHEETITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.data_insight_gift_item, LAYOUT_DATAINSIGHTGIFTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.data_insights_disclaimer_view, LAYOUT_DATAINSIGHTSDISCLAIMERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.data_insights_empty_gift_view, LAYOUT_DATAINSIGHTSEMPTYGIFTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.data_insights_gift_view, LAYOUT_DATAINSIGHTSGIFTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.data_insights_leading_products_view, LAYOUT_DATAINSIGHTSLEADINGPRODUCTSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.data_insights_receipts_points_view, LAYOUT_DATAINSIGHTSRECEIPTSPOINTSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.data_insights_shopping_categories_view, LAYOUT_DATAINSIGHTSSHOPPINGCATEGORIESVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.data_insights_shopping_view, LAYOUT_DATAINSIGHTSSHOPPINGVIEW);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.data_insights_shopping_view gives 12 and reaches the last case. A layout
    // ID not in the table gives 0, and the method returns null without reading the view's tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout, a missing tag is treated as an error rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDATAINSIGHTS: {
          // Only the "_0" tag variant is accepted. A tag such as
          // "layout/activity_data_insights_1", or a tag that is not a String, fails equals and
          // throws IllegalArgumentException naming the received tag. Every case below follows the
          // same rule.
          if ("layout/activity_data_insights_0".equals(tag)) {
            return new DataInsightsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_data_insights is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETFORYOUCATEGORY: {
          if ("layout/bottom_sheet_for_you_category_0".equals(tag)) {
            return new BottomSheetForYouCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_for_you_category is invalid. Received: " + tag);
        }
        case  LAYOUT_DATAINSIGHTBOTTOMSHEET: {
          if ("layout/data_insight_bottom_sheet_0".equals(tag)) {
            return new DataInsightBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for data_insight_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_DATAINSIGHTBOTTOMSHEETITEM: {
          if ("layout/data_insight_bottom_sheet_item_0".equals(tag)) {
            return new DataInsightBottomSheetItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for data_insight_bottom_sheet_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DATAINSIGHTGIFTITEM: {
          if ("layout/data_insight_gift_item_0".equals(tag)) {
            return new DataInsightGiftItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for data_insight_gift_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DATAINSIGHTSDISCLAIMERVIEW: {
          if ("layout/data_insights_disclaimer_view_0".equals(tag)) {
            return new DataInsightsDisclaimerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for data_insights_disclaimer_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DATAINSIGHTSEMPTYGIFTVIEW: {
          if ("layout/data_insights_empty_gift_view_0".equals(tag)) {
            // The empty-gift layout is bound with GiftViewBindingImpl, while the gift layout below
            // uses GiftPagerViewBindingImpl. Class names do not follow layout names for these two,
            // so check both when renaming.
            return new GiftViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for data_insights_empty_gift_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DATAINSIGHTSGIFTVIEW: {
          if ("layout/data_insights_gift_view_0".equals(tag)) {
            return new GiftPagerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for data_insights_gift_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DATAINSIGHTSLEADINGPRODUCTSVIEW: {
          if ("layout/data_insights_leading_products_view_0".equals(tag)) {
            return new LeadingProductsViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for data_insights_leading_products_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DATAINSIGHTSRECEIPTSPOINTSVIEW: {
          if ("layout/data_insights_receipts_points_view_0".equals(tag)) {
            return new ReceiptsPointsViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for data_insights_receipts_points_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DATAINSIGHTSSHOPPINGCATEGORIESVIEW: {
          if ("layout/data_insights_shopping_categories_view_0".equals(tag)) {
            return new DataInsightsShoppingCategoriesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for data_insights_shopping_categories_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DATAINSIGHTSSHOPPINGVIEW: {
          if ("layout/data_insights_shopping_view_0".equals(tag)) {
            return new DataInsightsShoppingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for data_insights_shopping_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout IDs absent from INTERNAL_LAYOUT_ID_LOOKUP, since every known case
    // either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder. "layout/data_insight_gift_item_0" yields
   * R.layout.data_insight_gift_item, and a null or unrecognized tag yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw, so a missing key is turned into 0 explicitly.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holder class whose map is built on first access from getLayoutId, not when
   * DataBinderMapperImpl loads. Its keys must stay identical to the tag strings tested in
   * getDataBinder, or the forward and reverse lookups disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/activity_data_insights_0", R.layout.activity_data_insights);
      sKeys.put("layout/bottom_sheet_for_you_category_0", R.layout.bottom_sheet_for_you_category);
      sKeys.put("layout/data_insight_bottom_sheet_0", R.layout.data_insight_bottom_sheet);
      sKeys.put("layout/data_insight_bottom_sheet_item_0", R.layout.data_insight_bottom_sheet_item);
      sKeys.put("layout/data_insight_gift_item_0", R.layout.data_insight_gift_item);
      sKeys.put("layout/data_insights_disclaimer_view_0", R.layout.data_insights_disclaimer_view);
      sKeys.put("layout/data_insights_empty_gift_view_0", R.layout.data_insights_empty_gift_view);
      sKeys.put("layout/data_insights_gift_view_0", R.layout.data_insights_gift_view);
      sKeys.put("layout/data_insights_leading_products_view_0", R.layout.data_insights_leading_products_view);
      sKeys.put("layout/data_insights_receipts_points_view_0", R.layout.data_insights_receipts_points_view);
      sKeys.put("layout/data_insights_shopping_categories_view_0", R.layout.data_insights_shopping_categories_view);
      sKeys.put("layout/data_insights_shopping_view_0", R.layout.data_insights_shopping_view);
    }
  }
  /**
   * Holder for binding-variable names by ID: 0 maps to "_all" and 1 maps to "viewModel". It is
   * initialized only when convertBrIdToString first runs.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }
      @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }
}
