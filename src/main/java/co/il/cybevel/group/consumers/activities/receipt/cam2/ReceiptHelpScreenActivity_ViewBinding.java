package co.il.cybevel.group.consumers.activities.receipt.cam2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity_ViewBinding;
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup;

import com.viewpagerindicator.PageIndicator;

/**
 * Binds the help screen's views by id; every view is required, so a missing id or wrong type fails
 * at bind time.
 */
public class ReceiptHelpScreenActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ReceiptHelpScreenActivity target;

  @UiThread
  public ReceiptHelpScreenActivity_ViewBinding(ReceiptHelpScreenActivity target) {
    // Binds against the window decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiptHelpScreenActivity_ViewBinding(ReceiptHelpScreenActivity target, View source) {
    super(target, source);

    this.target = target;

    target.helpTitle = Utils.findRequiredViewAsType(source, R.id.helpTitle, "field 'helpTitle'", TextView.class);
    target.helpSubTitle = Utils.findRequiredViewAsType(source, R.id.helpSubTitle, "field 'helpSubTitle'", TextView.class);
    target.nextOrFinishText = Utils.findRequiredViewAsType(source, R.id.nextOrFinishText, "field 'nextOrFinishText'", TextView.class);
    target.closeText = Utils.findRequiredViewAsType(source, R.id.closeText, "field 'closeText'", TextView.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.supportedNetImage = Utils.findRequiredViewAsType(source, R.id.supportedNetImage, "field 'supportedNetImage'", ImageView.class);
    target.supportedNetButton = Utils.findRequiredViewAsType(source, R.id.supportedNetButton, "field 'supportedNetButton'", Button.class);
    target.pictureButton = Utils.findRequiredViewAsType(source, R.id.pictureButton, "field 'pictureButton'", Button.class);
    target.scanPopupError = Utils.findRequiredViewAsType(source, R.id.scan_flow_popup_id, "field 'scanPopupError'", ScanFlowErrorPopup.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", PageIndicator.class);
  }

  @Override
  public void unbind() {
    ReceiptHelpScreenActivity target = this.target;
    // Unbinding twice throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a later unbind call reaches the check above and fails.
    this.target = null;

    target.helpTitle = null;
    target.helpSubTitle = null;
    target.nextOrFinishText = null;
    target.closeText = null;
    target.mPager = null;
    target.supportedNetImage = null;
    target.supportedNetButton = null;
    target.pictureButton = null;
    target.scanPopupError = null;
    target.mIndicator = null;

    // Base bindings are released after this class's own fields.
    super.unbind();
  }
}
