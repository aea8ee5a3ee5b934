package co.il.cybevel.group.consumers.activities.gifts;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity_ViewBinding;

import com.like.LikeButton;

/**
 * Binds the gift header views of GiftRedeemActivity.
 */
public class GiftRedeemActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GiftRedeemActivity target;

  @UiThread
  public GiftRedeemActivity_ViewBinding(GiftRedeemActivity target) {
    // Binds against the whole window, as the parent binding does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftRedeemActivity_ViewBinding(GiftRedeemActivity target, View source) {
    // The parent binds the optional toolbar and title first; only the gift views are bound here.
    super(target, source);
    // This field and the parent's hold the same activity until unbind.
    this.target = target;

    // Required lookups throw when the layout lacks the id or the view is of another type, so every
    // id below must exist in the activity's layout.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    target.moreInfoButton = Utils.findRequiredViewAsType(source, R.id.moreInfoButton, "field 'moreInfoButton'", Button.class);
    target.likeButton = Utils.findRequiredViewAsType(source, R.id.like_button, "field 'likeButton'", LikeButton.class);
    // textSection1 is a WebView, unlike the other sections; changing its type in the layout breaks
    // this cast.
    target.textSection1 = Utils.findRequiredViewAsType(source, R.id.textSection1, "field 'textSection1'", WebView.class);
    target.textHeader2 = Utils.findRequiredViewAsType(source, R.id.textHeader2, "field 'textHeader2'", TextView.class);
    target.textSection2 = Utils.findRequiredViewAsType(source, R.id.textSection2, "field 'textSection2'", TextView.class);
    target.textHeader3 = Utils.findRequiredViewAsType(source, R.id.textHeader3, "field 'textHeader3'", TextView.class);
    target.textSection3 = Utils.findRequiredViewAsType(source, R.id.textSection3, "field 'textSection3'", TextView.class);
    target.giftDetails = Utils.findRequiredViewAsType(source, R.id.giftDetails, "field 'giftDetails'", ViewGroup.class);
    target.giftTitle = Utils.findRequiredViewAsType(source, R.id.giftTitle, "field 'giftTitle'", TextView.class);
    target.points_text = Utils.findRequiredViewAsType(source, R.id.points_text, "field 'points_text'", TextView.class);
    target.expired_date = Utils.findRequiredViewAsType(source, R.id.expired_date, "field 'expired_date'", TextView.class);
    target.points_desc = Utils.findRequiredViewAsType(source, R.id.points_desc, "field 'points_desc'", TextView.class);
    target.clockIcon = Utils.findRequiredViewAsType(source, R.id.clock_icon, "field 'clockIcon'", ImageView.class);
    target.giftImage = Utils.findRequiredViewAsType(source, R.id.giftImage, "field 'giftImage'", ImageView.class);
    target.points_suffix = Utils.findRequiredViewAsType(source, R.id.points_suffix, "field 'points_suffix'", TextView.class);
  }

  @Override
  public void unbind() {
    GiftRedeemActivity target = this.target;
    // A second unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.moreInfoButton = null;
    target.likeButton = null;
    target.textSection1 = null;
    target.textHeader2 = null;
    target.textSection2 = null;
    target.textHeader3 = null;
    target.textSection3 = null;
    target.giftDetails = null;
    target.giftTitle = null;
    target.points_text = null;
    target.expired_date = null;
    target.points_desc = null;
    target.clockIcon = null;
    target.giftImage = null;
    target.points_suffix = null;

    // The parent is @CallSuper and must run; it clears toolbar and title after these fields.
    super.unbind();
  }
}
