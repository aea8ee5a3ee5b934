/*
 * Binds the views of the receipt history lobby layout onto fields of ReciptHistoryLobbyFragment,
 * and clears them again. The constructor lets the base binding run first and then looks up each
 * view by id. Utils.findRequiredViewAsType fails if an id is missing or the view has another type,
 * and the quoted field name goes into that error. unbind clears this class's fields before handing
 * off to the base class.
 */
package co.il.cybevel.group.consumers.fragments.receipt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;

public class ReciptHistoryLobbyFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ReciptHistoryLobbyFragment target;

  @UiThread
  public ReciptHistoryLobbyFragment_ViewBinding(ReciptHistoryLobbyFragment target, View source) {
    // The base fragment's fields are bound before this class's own fields.
    super(target, source);

    this.target = target;

    target.boxRecyclerView = Utils.findRequiredViewAsType(source, R.id.boxRecyclerView, "field 'boxRecyclerView'", RecyclerView.class);
    target.mLoadMoreProgressContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreProgressContainer, "field 'mLoadMoreProgressContainer'", LinearLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.pointsTitle = Utils.findRequiredViewAsType(source, R.id.pointsTitle, "field 'pointsTitle'", TextView.class);
    target.progressContainer = Utils.findRequiredViewAsType(source, R.id.progressContainer, "field 'progressContainer'", ViewGroup.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ReciptHistoryLobbyFragment target = this.target;
    // A binding can be cleared only once, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.boxRecyclerView = null;
    target.mLoadMoreProgressContainer = null;
    target.mPager = null;
    target.pointsTitle = null;
    target.progressContainer = null;
    target.loadingProgress = null;

    // The base class fields are cleared last, in reverse of the constructor's order.
    super.unbind();
  }
}
