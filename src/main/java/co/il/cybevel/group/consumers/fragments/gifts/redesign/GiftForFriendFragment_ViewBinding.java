/*
 * Attaches the three text inputs, the continue button, the cover RecyclerView and the scroll view
 * of the bless-card form to GiftForFriendFragment's fields. unbind() clears them before the base
 * binding clears its own fields. A second call to unbind throws.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;

public class GiftForFriendFragment_ViewBinding extends BaseFragment_ViewBinding {
  private GiftForFriendFragment target;

  @UiThread
  public GiftForFriendFragment_ViewBinding(GiftForFriendFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the field, if its id is missing from the inflated layout or the
    // view has a different type. So each field here needs a matching view in the layout.
    target.inputFrom = Utils.findRequiredViewAsType(source, R.id.inputFrom, "field 'inputFrom'", AppCompatEditText.class);
    target.inputTo = Utils.findRequiredViewAsType(source, R.id.inputTo, "field 'inputTo'", AppCompatEditText.class);
    target.inputText = Utils.findRequiredViewAsType(source, R.id.inputText, "field 'inputText'", AppCompatEditText.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", Button.class);
    target.coverRecyclerview = Utils.findRequiredViewAsType(source, R.id.coverRecyclerview, "field 'coverRecyclerview'", RecyclerView.class);
    // The layout id scroll_view is assigned to the field scrollView. validate() later uses it to
    // scroll to the bottom.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    GiftForFriendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputFrom = null;
    target.inputTo = null;
    target.inputText = null;
    target.btnContinue = null;
    target.coverRecyclerview = null;
    target.scrollView = null;

    super.unbind();
  }
}
