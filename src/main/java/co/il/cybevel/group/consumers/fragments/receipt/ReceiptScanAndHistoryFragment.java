package co.il.cybevel.group.consumers.fragments.receipt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.adapters.TabFragmentPagerAdapter;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

/**
 * The receipts area of the personal menu, in two tabs: the receipts history (tab 0) and the
 * scanned receipts with their processing status (tab 1). It opens on the tab it is given.
 */
public class ReceiptScanAndHistoryFragment extends BaseFragment {
    public static final int TAB_HISTORY = 0;
    public static final int TAB_SCANS = 1;

    private static final String ARG_TAB = "arg_tab";

    public static ReceiptScanAndHistoryFragment newInstance(int tab) {
        Bundle args = new Bundle();
        args.putInt(ARG_TAB, tab);
        ReceiptScanAndHistoryFragment fragment = new ReceiptScanAndHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.own8_receipt_scan_and_history, container, false);

        // The child fragment manager makes the tab fragments belong to this fragment.
        TabFragmentPagerAdapter pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager());
        // Tabs are added in index order: history first (TAB_HISTORY = 0), then scans (TAB_SCANS =
        // 1); the constants rely on this order.
        pagerAdapter.addFragment(ReciptHistoryLobbyFragment.newInstance(ReciptHistoryLobbyFragment.MODE_HISTORY), getString(R.string.strauss_menu_recipt_history));
        pagerAdapter.addFragment(ReciptScanLobbyFragment.newInstance(), getString(R.string.strauss_menu_recipt_only));

        ViewPager pager = view.findViewById(R.id.own8_receipts_pager);
        pager.setAdapter(pagerAdapter);
        TabLayout tabs = view.findViewById(R.id.own8_receipts_tabs);
        tabs.setupWithViewPager(pager);

        // Selected after setupWithViewPager so the tab strip follows; false skips the scroll
        // animation.
        pager.setCurrentItem(getArguments().getInt(ARG_TAB, TAB_HISTORY), false);
        return view;
    }

    @Override
    public String getTitle() {
        return getString(R.string.strauss_menu_recipt_history);
    }
}
