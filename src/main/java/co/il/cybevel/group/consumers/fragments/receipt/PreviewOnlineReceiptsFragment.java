/*
 * Shows a list of image references full screen in a swipeable pager, starting at a chosen index.
 * newInstance stores the list and index in the arguments, and onCreate reads them back.
 * onCreateView then binds the views, fills the pager and tells the callback the view is ready. The
 * back button is visible only when setBackEnabled(true) was called before the view was created,
 * and its clicks go to the callback.
 */
package co.il.cybevel.group.consumers.fragments.receipt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.adapters.receipt.FullScreenImageAdapter;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

import java.util.ArrayList;

public class PreviewOnlineReceiptsFragment extends BaseFragment
{
    public static final String TAG = "PreviewOnlineReceiptsFragment";
    /**
     * Shared by newInstance and onCreate so both use the same bundle entry.
     */
    private static final String SCROLL_TO_INDEX_KEY = "scroll_to_index";

    @BindView(R.id.backImageButton)
    ImageButton backImageButton;

    @BindView(R.id.pager)
    ViewPager pager;

    private ArrayList<String> images;
    private FullScreenImageAdapter adapter;
    /**
     * Read only in onCreateView, so it must be set before the view is created to take effect.
     */
    private boolean backEnabled = false;
    private int scrollToIndex = 0;

    private void setupPager()
    {
        adapter = new FullScreenImageAdapter(this.getActivity(), images);

        pager.setAdapter(adapter);

        // Index 0 is already the pager's first page, so only positive indexes move it.
        if (scrollToIndex > 0) pager.setCurrentItem(scrollToIndex);
    }

    public static PreviewOnlineReceiptsFragment newInstance(ArrayList<String> list, int scrollToIndex){
        PreviewOnlineReceiptsFragment fragment = new PreviewOnlineReceiptsFragment();

        Bundle args = new Bundle();
        // The list is copied into the bundle, so later changes to the caller's list do not reach
        // the fragment.
        args.putStringArrayList("file_list", new ArrayList<>(list));
        args.putInt(SCROLL_TO_INDEX_KEY, scrollToIndex);
        fragment.setArguments(args);

        return fragment;
    }

    public void setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        images = getArguments().getStringArrayList("file_list");
        // A missing key falls back to index 0.
        scrollToIndex = getArguments().getInt(SCROLL_TO_INDEX_KEY, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.strauss_capture_online_preview, container, false);

        ButterKnife.bind(this, view);

        applyFont(view);

        setupPager();

        // Runs before the back button's visibility and listener are set.
        if (callback != null) callback.onViewReady();

        if (backEnabled){
            backImageButton.setVisibility(View.VISIBLE);
        } else {
            backImageButton.setVisibility(View.INVISIBLE);
        }

        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onBackClicked();
            }
        });

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        preferences.trackScreen("ReceiptPreviewScreen");
    }

    /**
     * Optional; every use checks for null, so without a callback, back clicks are ignored.
     */
    protected CreateViewCallback callback = null;

    public void setCallback(CreateViewCallback callback) {
        this.callback = callback;
    }

    public interface CreateViewCallback
    {
        void onViewReady();

        void onBackClicked();
    }
}
