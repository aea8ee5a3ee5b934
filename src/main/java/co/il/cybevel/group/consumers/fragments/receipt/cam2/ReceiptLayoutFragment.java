/*
 * Shows a layout that is chosen only by resource id. newInstance puts the id in the arguments, and
 * onCreate reads it back. onCreateView inflates it, tags the root with 1, binds ButterKnife and
 * applies the base fragment's font.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

public class ReceiptLayoutFragment extends BaseFragment {

    /**
     * Set in onCreate, so onCreate has to run before onCreateView inflates it.
     */
    private int layoutId;

    public static ReceiptLayoutFragment newInstance(int layoutId) {

        Bundle args = new Bundle();
        args.putInt("layoutId", layoutId);

        ReceiptLayoutFragment fragment = new ReceiptLayoutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupViews(ViewGroup view) {
        applyFont(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        layoutId = args.getInt("layoutId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root is cast to ViewGroup, so the layout's top element must be a ViewGroup.
        ViewGroup view = (ViewGroup) inflater.inflate(layoutId, container, false);
        view.setTag(1);
        ButterKnife.bind(this, view);

        setupViews(view);
        return view;
    }
}
