/*
 * ButterKnife binding for RecipeFamilyLobbyFragment: the constructor finds the required
 * toAllRecipeButton in the inflated view and assigns it, and unbind clears that field before the
 * base binding clears its own.
 */
package co.il.cybevel.group.consumers.fragments.recipe;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;

public class RecipeFamilyLobbyFragment_ViewBinding extends BaseFragment_ViewBinding {
    private RecipeFamilyLobbyFragment target;

    @UiThread
    public RecipeFamilyLobbyFragment_ViewBinding(RecipeFamilyLobbyFragment target, View source) {
        super(target, source);

        this.target = target;

        target.toAllRecipeButton = Utils.findRequiredViewAsType(source, R.id.toAllRecipeButton, "field 'toAllRecipeButton'", Button.class);
    }

    @Override
    public void unbind() {
        RecipeFamilyLobbyFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toAllRecipeButton = null;

        super.unbind();
    }
}
