/*
 * Connects the preview fragment's five view fields to views in an inflated layout, and clears them
 * again. The constructor looks up each view by id and expected type, and
 * Utils.findRequiredViewAsType throws, naming the field, when a view is missing or of another
 * type. unbind sets the same fields to null and may succeed only once.
 */
package co.il.cybevel.group.consumers.dialogs;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;

import com.caverock.androidsvg.SVGImageView;

public class StraussReciptPreviewWebDialogFragment_ViewBinding implements Unbinder {
  private StraussReciptPreviewWebDialogFragment target;

  @UiThread
  public StraussReciptPreviewWebDialogFragment_ViewBinding(
      StraussReciptPreviewWebDialogFragment target, View source) {
    this.target = target;

    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", SVGImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.mLoadingProgress = Utils.findRequiredViewAsType(source, R.id.progressContainer, "field 'mLoadingProgress'", ViewGroup.class);
    target.llImages = Utils.findRequiredViewAsType(source, R.id.llImages, "field 'llImages'", LinearLayout.class);
    target.imagesScrollView = Utils.findRequiredViewAsType(source, R.id.imagesScrollView, "field 'imagesScrollView'", ScrollView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    StraussReciptPreviewWebDialogFragment target = this.target;
    // Clearing target on the first call makes any later unbind throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.webView = null;
    target.mLoadingProgress = null;
    target.llImages = null;
    target.imagesScrollView = null;
  }
}
