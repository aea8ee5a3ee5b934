/*
 * A static help page: it inflates its layout, binds scrollArea and turns off its scrolling,
 * applies the fonts and tags the root with 5. Both receipt callbacks do nothing.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;
import co.il.cybevel.group.consumers.view.LockableScrollView;

public class HelpFiveScreen extends BaseFragment implements ReceiptCallback {
    @BindView(R.id.scrollArea)
    LockableScrollView scrollArea;

    public static HelpFiveScreen newInstance() {
        Bundle args = new Bundle();
        HelpFiveScreen fragment = new HelpFiveScreen();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRootView(ViewGroup rootView) {
        applyFont(rootView);
    }

    /**
     * Nothing animates on this page, so accepting or dismissing a receipt leaves the view as it
     * was inflated.
     */
    @Override
    public void onReceiptAccepted() {

    }

    @Override
    public void onReceiptDismissed() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.strauss_cam2_receipt_help_pager_item_5, container, false);
        rootView.setTag(5);

        ButterKnife.bind(this, rootView);
        // scrollArea is usable only after the bind call above; its own scrolling is switched off.
        scrollArea.setScrollingEnabled(false);
        setupRootView(rootView);
        return rootView;
    }

}
