/*
 * Shows one onboarding page, whose title and subtitle are string resources looked up by name from
 * the page index and a language flag. newInstance stores both values in the arguments.
 * onCreateView binds the two text views and then calls updateContent, which builds the resource
 * names and fills or hides the views.
 */
package co.il.cybevel.group.consumers.fragments.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

public class TutorialRedesignPane extends BaseFragment {

    private static final String pageIdKey = "pageId";
    private static final String argsArabicSupportedKey = "args_arabic_supported";

    @BindView(R.id.headerTitle)
    TextView headerTitle;

    @BindView(R.id.headerSubTitle)
    TextView headerSubTitle;

    /**
     * For example, pageId 3 with Arabic support resolves app_redesign_on_boarding_text_header_3
     * and app_redesign_on_boarding_text_sub_3 first, then their _arabic versions. The plain names
     * are always looked up first, so they must exist even when the Arabic versions are used.
     */
    private void updateContent() {
        // Requires arguments set by newInstance; otherwise getArguments returns null and this line
        // throws.
        int pageId = getArguments().getInt(pageIdKey);
        boolean isArabicSupported = getArguments().getBoolean(argsArabicSupportedKey);

        String rawResourceTitleName = "app_redesign_on_boarding_text_header_" + pageId;
        String rawResourceSubTitleName = "app_redesign_on_boarding_text_sub_" + pageId;
        String title = getStringByResourceName(rawResourceTitleName);
        String subTitle = getStringByResourceName(rawResourceSubTitleName);

        if (isArabicSupported) {
            title = getStringByResourceName(rawResourceTitleName + "_arabic");
            subTitle = getStringByResourceName(rawResourceSubTitleName + "_arabic");
        }

        headerTitle.setText(title);
        headerSubTitle.setText(subTitle);
        // An empty subtitle hides its view. Nothing here makes it visible again, but each
        // onCreateView inflates a fresh view.
        if (TextUtils.isEmpty(subTitle)) {
            headerSubTitle.setVisibility(View.GONE);
        }
        // Only page 2 gets a separate content description for its title.
        if (pageId == 2) {
            headerTitle.setContentDescription(getString(R.string.app_redesign_on_boarding_text_header_2_desc));
        }
    }

    private String getStringByResourceName(String resourceName) {
        String packageName = getContext().getPackageName();
        // getIdentifier returns 0 when no resource has that name, and getString(0) then throws
        // Resources.NotFoundException.
        int resId = getResources().getIdentifier(resourceName, "string", packageName);
        return getString(resId);
    }

    /**
     * Create new instance of TutorialRedesignPane.
     *
     * @param index the index of TutorialRedesignPane
     * @return new instance of TutorialRedesignPane
     */
    public static TutorialRedesignPane newInstance(int index, boolean isArabicSupported) {

        TutorialRedesignPane pane = new TutorialRedesignPane();

        Bundle args = new Bundle();
        args.putInt(pageIdKey, index);
        args.putBoolean(argsArabicSupportedKey, isArabicSupported);

        pane.setArguments(args);
        return pane;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.strauss_redesign_on_boarding_pane, container, false);
        // The text views must be bound before updateContent writes to them.
        ButterKnife.bind(this, view);
        updateContent();
        return view;
    }
}
