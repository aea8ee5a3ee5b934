/*
 * Shows one tutorial page whose layout resource, page id and navigation-bar flag come from the
 * arguments that newInstance sets. After inflating, it adjusts optional margins so the content
 * clears the bottom buttons, and on Lollipop and later also the top area and a navigation bar. It
 * then tags the root view with the page id.
 */
package co.il.cybevel.group.consumers.fragments.other;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

public class TutorialFragment extends BaseFragment {

    final static String ARG_LAYOUT_ID = "layoutId";
    final static String ARG_PAGE_ID = "pageId";
    final static String ARG_HAS_NAV_BAR = "hasNavBar";

    public static TutorialFragment newInstance(int layoutId, int pageId, boolean hasNavBar) {
        TutorialFragment instance = new TutorialFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_LAYOUT_ID, layoutId);
        bundle.putInt(ARG_PAGE_ID, pageId);
        bundle.putBoolean(ARG_HAS_NAV_BAR, hasNavBar);

        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getArguments().getInt(ARG_LAYOUT_ID, -1);

        // The inflated root is cast to ViewGroup, so every layout passed in must have a ViewGroup
        // root.
        ViewGroup layout = (ViewGroup) inflater.inflate(layoutId, container, false);
        View paddingTopView = layout.findViewById(R.id.paddingTopView);
        View contentLayout = layout.findViewById(R.id.contentLayout);

        boolean isLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        // paddingTopView is optional in page layouts. Its bottom margin changes only on Lollipop
        // and later, and its parent must be a RelativeLayout for the cast to hold.
        if (paddingTopView != null && isLollipop) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) paddingTopView.getLayoutParams();
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.strauss_tutorial_transp_bg_top_margin);
        }

        if (contentLayout != null) {
            // Reserves the button bar height plus its margin on both sides. For example, a 48 px
            // bar with 8 px margins gives 64 px, plus the navigation-bar margin on Lollipop and
            // later when hasNavBar is true.
            int bottomMargin = getResources().getDimensionPixelOffset(R.dimen.strauss_tutorial_bottom_buttons_height) +
                    2 * getResources().getDimensionPixelSize(R.dimen.strauss_tutorial_bottom_buttons_def_margin);

            if (isLollipop && getArguments().getBoolean(ARG_HAS_NAV_BAR))
                bottomMargin += getResources().getDimensionPixelSize(R.dimen.strauss_tutorial_transp_bg_margin);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
        }

        // Storing the page id as the view's tag lets the page be identified from its view alone.
        layout.setTag(getArguments().getInt(ARG_PAGE_ID));
        applyFont(layout);
        return layout;
    }
}
