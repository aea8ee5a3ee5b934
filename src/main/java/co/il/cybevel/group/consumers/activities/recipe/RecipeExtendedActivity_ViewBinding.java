/*
 * Binds the activity's annotated view fields: the constructor finds each view by id under the
 * given root, the window's decor view by default, and assigns it to the activity, and unbind sets
 * them all back to null. The base class binds and clears its own fields first on bind and last on
 * unbind.
 */
package co.il.cybevel.group.consumers.activities.recipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity_ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.like.LikeButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class RecipeExtendedActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept so unbind can clear the fields, and set to null there to mark the binding as released.
   */
  private RecipeExtendedActivity target;

  @UiThread
  public RecipeExtendedActivity_ViewBinding(RecipeExtendedActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecipeExtendedActivity_ViewBinding(RecipeExtendedActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted field name appears in that message.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
    // mainUpperView is a plain View, so it needs no type cast.
    target.mainUpperView = Utils.findRequiredView(source, R.id.mainUpperView, "field 'mainUpperView'");
    target.recipe_details = Utils.findRequiredViewAsType(source, R.id.recipe_details, "field 'recipe_details'", ViewGroup.class);
    target.recipeImage = Utils.findRequiredViewAsType(source, R.id.recipe_image, "field 'recipeImage'", ImageView.class);
    target.likeButton = Utils.findRequiredViewAsType(source, R.id.recipe_like_button, "field 'likeButton'", LikeButton.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.recipe_share_button, "field 'shareButton'", ImageButton.class);
    target.recipeTitleText = Utils.findRequiredViewAsType(source, R.id.recipe_title, "field 'recipeTitleText'", TextView.class);
    target.difficultyLevelText = Utils.findRequiredViewAsType(source, R.id.difficulty_level_text, "field 'difficultyLevelText'", TextView.class);
    target.likeCountText = Utils.findRequiredViewAsType(source, R.id.like_count_text, "field 'likeCountText'", TextView.class);
    target.shareCountText = Utils.findRequiredViewAsType(source, R.id.share_count_text, "field 'shareCountText'", TextView.class);
    target.recipeCreditText = Utils.findRequiredViewAsType(source, R.id.recipe_credit, "field 'recipeCreditText'", TextView.class);
    target.recipeCreditLabel = Utils.findRequiredViewAsType(source, R.id.recipe_credit_label, "field 'recipeCreditLabel'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecipeExtendedActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.pager = null;
    target.slidingUpPanelLayout = null;
    target.mainUpperView = null;
    target.recipe_details = null;
    target.recipeImage = null;
    target.likeButton = null;
    target.shareButton = null;
    target.recipeTitleText = null;
    target.difficultyLevelText = null;
    target.likeCountText = null;
    target.shareCountText = null;
    target.recipeCreditText = null;
    target.recipeCreditLabel = null;
    target.backButton = null;

    super.unbind();
  }
}
