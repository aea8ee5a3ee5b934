/*
 * Binds the menu's list container view to the fragment field when the view is created and clears
 * it on unbind, on top of the base fragment's own binding.
 */
package co.il.cybevel.group.consumers.fragments.menus;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;

public class MenuBaseFragment_ViewBinding extends BaseFragment_ViewBinding {
    private MenuBaseFragment target;

    @UiThread
    public MenuBaseFragment_ViewBinding(MenuBaseFragment target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no view with this id, or if that view is not a LinearLayout.
        target.listContainer = Utils.findRequiredViewAsType(source, R.id.listContainer, "field 'listContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MenuBaseFragment target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listContainer = null;

        super.unbind();
    }
}
