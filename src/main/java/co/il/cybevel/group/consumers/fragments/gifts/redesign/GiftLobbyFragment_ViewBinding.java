/*
 * Attaches the gift lobby's views to GiftLobbyFragment's fields: the collapsing toolbar and
 * toolbar, the three RecyclerViews for categories, subcategories and main items, the search bar,
 * the empty-state views and the "for you" category widgets. The base binding handles its views
 * first. unbind() clears this class's fields, then calls the base class, and refuses to run twice.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.search.CustomSearchBarView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public class GiftLobbyFragment_ViewBinding extends BaseFragment_ViewBinding {
  private GiftLobbyFragment target;

  @UiThread
  public GiftLobbyFragment_ViewBinding(GiftLobbyFragment target, View source) {
    super(target, source);

    this.target = target;

    // Several layout ids differ from their field names, for example mainRecyclerView goes to
    // recyclerView and gift_categories_recycler_view goes to giftCategoryRecyclerView. Renaming
    // either side means updating this mapping.
    target.toolbar_layout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbar_layout'", CollapsingToolbarLayout.class);
    target.searchResultText = Utils.findRequiredViewAsType(source, R.id.searchResultText, "field 'searchResultText'", TextView.class);
    target.giftCategoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.gift_categories_recycler_view, "field 'giftCategoryRecyclerView'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mainRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.subcategories_recyclerView = Utils.findRequiredViewAsType(source, R.id.subcategories_recyclerView, "field 'subcategories_recyclerView'", RecyclerView.class);
    // emptyFav is looked up as a ViewGroup, so the view with that id must be a ViewGroup or the
    // lookup throws.
    target.emptyFav = Utils.findRequiredViewAsType(source, R.id.emptyFav, "field 'emptyFav'", ViewGroup.class);
    // The search bar's type is the project's own CustomSearchBarView, so the view with this id
    // must be declared as that class in the layout.
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", CustomSearchBarView.class);
    // This lookup does no type check, so emptySearchView accepts any kind of View.
    target.emptySearchView = Utils.findRequiredView(source, R.id.empty_search_result_view, "field 'emptySearchView'");
    target.favText = Utils.findRequiredViewAsType(source, R.id.fav_text, "field 'favText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_gifts_toolbar, "field 'toolbar'", Toolbar.class);
    target.forYouCategoryLayout = Utils.findRequiredViewAsType(source, R.id.for_you_category_layout, "field 'forYouCategoryLayout'", ConstraintLayout.class);
    target.forYouCategoryCount = Utils.findRequiredViewAsType(source, R.id.for_you_category_count, "field 'forYouCategoryCount'", TextView.class);
    target.forYouCategoryInfo = Utils.findRequiredViewAsType(source, R.id.for_you_category_info, "field 'forYouCategoryInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled. After that, a repeated unbind
    // finds null and throws.
    GiftLobbyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_layout = null;
    target.searchResultText = null;
    target.giftCategoryRecyclerView = null;
    target.recyclerView = null;
    target.subcategories_recyclerView = null;
    target.emptyFav = null;
    target.searchBar = null;
    target.emptySearchView = null;
    target.favText = null;
    target.toolbar = null;
    target.forYouCategoryLayout = null;
    target.forYouCategoryCount = null;
    target.forYouCategoryInfo = null;

    // The base class clears its fields last, after all the lobby fields are nulled.
    super.unbind();
  }
}
