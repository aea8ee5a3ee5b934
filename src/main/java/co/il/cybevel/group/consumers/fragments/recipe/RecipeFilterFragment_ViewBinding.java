/*
 * ButterKnife binding for RecipeFilterFragment: the constructor finds the drawer layout and both
 * filter lists in the inflated view and assigns them to the fragment, and unbind nulls those
 * fields before the base binding clears its own.
 */
package co.il.cybevel.group.consumers.fragments.recipe;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;

public class RecipeFilterFragment_ViewBinding extends BaseFragment_ViewBinding {
    private RecipeFilterFragment target;

    @UiThread
    public RecipeFilterFragment_ViewBinding(RecipeFilterFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup is required: a missing view or one of the wrong type makes the binding throw
        // instead of leaving the field null.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mMainList = Utils.findRequiredViewAsType(source, R.id.mainList, "field 'mMainList'", ListView.class);
        target.mSecondaryList = Utils.findRequiredViewAsType(source, R.id.secondaryList, "field 'mSecondaryList'", ListView.class);
    }

    @Override
    public void unbind() {
        RecipeFilterFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDrawerLayout = null;
        target.mMainList = null;
        target.mSecondaryList = null;

        super.unbind();
    }
}
