/*
 * Fetches the FAQ list from the server once the activity is created and shows it as an expandable
 * list, where tapping a question slides its answer open. The response handler checks the JSON
 * errorCode, turns the body array into Faq objects with Gson and hands them to populateList.
 * populateList builds the rows and wraps them in a slide-expandable adapter. Expand and collapse
 * events rewrite the question's accessibility description, and a click on the trailing contact row
 * opens the contact-us screen. The screen is tracked both on resume and on reselection.
 */
package co.il.cybevel.group.consumers.fragments.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.ContactUsActivity;
import co.il.cybevel.group.consumers.adapters.ListRowAdapter;
import co.il.cybevel.group.consumers.entities.Faq;
import co.il.cybevel.group.consumers.fragments.common.BaseListFragment;
import co.il.cybevel.group.consumers.listitems.DividerRenderer;
import co.il.cybevel.group.consumers.listitems.FaqItem;
import co.il.cybevel.group.consumers.listitems.FaqListItem;
import co.il.cybevel.group.consumers.listitems.ItemTypes;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tjerkw.slideexpandable.library.AbstractSlideExpandableListAdapter;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FaqFragment extends BaseListFragment {

    private static final String TAG = FaqFragment.class.toString();

    private ListRowAdapter itemAdapter;
    /**
     * Set only by a successful response; populateList returns at once while this is still null.
     */
    private ArrayList<Faq> faqs;

    /**
     * The request is asynchronous, so parsing and list building happen later in the handler's
     * onSuccess, not in this call.
     */
    private void loadFaqs() {
        analytics.getFaqList(new ErrorResponseHandler(getActivity(), false, false) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] resp) {
                super.onSuccess(statusCode, headers, resp);

                // Decodes the raw response bytes with the platform default charset.
                String json = new String(resp);

                try {
                    JSONObject jObj = new JSONObject(json);

                    // A nonzero errorCode leaves faqs unchanged and skips rebuilding the list.
                    Integer errorCode = jObj.getInt("errorCode");
                    if (errorCode == 0) {
                        //get the child of body with all FAQ
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic List<Faq> type at
                        // runtime, so Gson builds Faq elements rather than untyped maps.
                        Type faqType = new TypeToken<List<Faq>>(){}.getType();
                        String faqJson = jObj.getJSONArray("body").toString();
                        faqs = gson.fromJson(faqJson, faqType);
                populateList();
                    }
                } catch(Exception e) {
                    // Any parse problem, such as a missing errorCode or body key, is only printed,
                    // and the list stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    public static FaqFragment newInstance() {
        Bundle bundle = new Bundle();
        FaqFragment instance = new FaqFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Emits a divider and a question numbered from 1 for each entry, then one contact row after
     * the last entry. For three FAQs the order is divider, Q1, divider, Q2, divider, Q3, contact.
     * An empty list produces no rows at all, not even the contact row.
     */
    private void populateList() {
        if(faqs == null) { return ; }
        List<AdapterItem> items = new ArrayList<>();
        for (int i = 0; i < faqs.size(); i++) {
            items.add(new DividerRenderer(ItemTypes.ListRowType.DIVIDER.ordinal()));
            items.add(new FaqListItem(faqs.get(i), i + 1));

            if (i == faqs.size() - 1) {
                Faq contactUs = new Faq();
                contactUs.setQuestion(getString(R.string.app_contact_faq));
                items.add(new FaqItem(contactUs));
            }
        }

        // Only the first call creates the row adapter; later calls reuse the existing instance.
        if (itemAdapter == null) {
            itemAdapter = new ListRowAdapter(getActivity(), items);
        }

        // questionContainer is the tap target and answerContainer is the part that slides open;
        // each call attaches a new wrapper and listener to the list.
        AbstractSlideExpandableListAdapter wrapperAdapter = new SlideExpandableListAdapter(itemAdapter,
                R.id.questionContainer, R.id.answerContainer);
        wrapperAdapter.setItemExpandCollapseListener(new AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener() {
            @Override
            public void onExpand(View itemView, int position) {
                updateAnswerDescription(itemView, true);
                final View answerTextView = itemView.findViewById(R.id.answerText);
                // After a 500 ms delay, sends a focus accessibility event from the answer text so
                // that screen readers move to it.
                answerTextView.postDelayed(() -> answerTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED), 500);
            }

            @Override
            public void onCollapse(View itemView, int position) {
                updateAnswerDescription(itemView, false);
            }
        });
        getListView().setAdapter(wrapperAdapter);
        setListShown(true);
    }

    /**
     * Reaches the question container through the parent of the view given by the expand/collapse
     * callback. Its content description is set from the expanded or collapsed format string,
     * filled with the question's title text.
     */
    private void updateAnswerDescription(View answerView, boolean expanded) {
        View questionView = ((View) answerView.getParent()).findViewById(R.id.questionContainer);
        String question = ((TextView) questionView.findViewById(R.id.titleText)).getText().toString();
        int resId = expanded ? R.string.app_contact_expanded : R.string.app_contact_collapsed;
        questionView.setContentDescription(answerView.getContext().getString(resId, question));
    }

    @Override
    public void onReselected() {
        super.onReselected();
        preferences.trackScreen("FAQScreen");
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Position 0 is ignored, and other positions are shifted down by one before the adapter
        // item is looked up. Only the contact row acts on a click; expanding a question is left to
        // the wrapper adapter.
        if (position > 0 ) {
            AdapterItem item = itemAdapter.getItem(position - 1);
            if (item instanceof FaqItem)
                ContactUsActivity.startContactUs(getContext());
            else if (item instanceof FaqListItem) {

            }
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.strauss_menu_recipt_tech_support);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading starts here, once the view exists, because populateList calls getListView on
        // success.
        loadFaqs();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        final View layout = inflater.inflate(R.layout.strauss_techinal_support, container, false);

        ButterKnife.bind(this, layout);

        setupToolbar(true, getString(R.string.strauss_menu_faq));

        applyFont(layout);

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        preferences.trackScreen("FAQScreen");
    }
}
