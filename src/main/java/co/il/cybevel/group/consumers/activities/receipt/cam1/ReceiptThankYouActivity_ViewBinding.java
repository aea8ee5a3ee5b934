/*
 * Binds the views of ReceiptThankYouActivity to its fields and clears them again. The constructor
 * looks up each required view by id in the given root and casts it to the field's type, after the
 * base binding has done its part; unbind nulls the same fields and then calls the base unbind. A
 * binding can be unbound only once.
 */
package co.il.cybevel.group.consumers.activities.receipt.cam1;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity_ViewBinding;

public class ReceiptThankYouActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared on unbind; a null value marks the binding as already released.
   */
  private ReceiptThankYouActivity target;

  @UiThread
  public ReceiptThankYouActivity_ViewBinding(ReceiptThankYouActivity target) {
    // Without an explicit root, the window's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiptThankYouActivity_ViewBinding(ReceiptThankYouActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.notificationContainer = Utils.findRequiredViewAsType(source, R.id.notificationContainer, "field 'notificationContainer'", RelativeLayout.class);
    target.contentTitle = Utils.findRequiredViewAsType(source, R.id.contentTitle, "field 'contentTitle'", TextView.class);
    target.reciptNumberText = Utils.findRequiredViewAsType(source, R.id.reciptNumberText, "field 'reciptNumberText'", TextView.class);
    target.notificationSettingsButton = Utils.findRequiredViewAsType(source, R.id.notificationSettingsButton, "field 'notificationSettingsButton'", TextView.class);
    target.giftButton = Utils.findRequiredViewAsType(source, R.id.giftButton, "field 'giftButton'", Button.class);
    target.cameraButton = Utils.findRequiredViewAsType(source, R.id.cameraButton, "field 'cameraButton'", Button.class);
    target.homePageButton = Utils.findRequiredViewAsType(source, R.id.homePageButton, "field 'homePageButton'", Button.class);
  }

  @Override
  public void unbind() {
    ReceiptThankYouActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.notificationContainer = null;
    target.contentTitle = null;
    target.reciptNumberText = null;
    target.notificationSettingsButton = null;
    target.giftButton = null;
    target.cameraButton = null;
    target.homePageButton = null;

    // The base binding releases its own fields last, the reverse of the constructor's order.
    super.unbind();
  }
}
