package co.il.cybevel.group.consumers.fragments.receipt;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.gson.Gson;

import core.text.format.PointsFormatter;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.personal.MyReceiptDetailsActivity;
import co.il.cybevel.group.consumers.adapters.FamilyMemberPagerAdapter;
import co.il.cybevel.group.consumers.adapters.receipt.ReceiptHistoryRedesignLobbyAdapter;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.entities.HistoryReceiptItem;
import co.il.cybevel.group.consumers.entities.ReciptHistoryForLobby;
import co.il.cybevel.group.consumers.entities.feed.FamilyMember;
import co.il.cybevel.group.consumers.entities.message.ReceiptStatusRowMessage;
import co.il.cybevel.group.consumers.entities.user.UserInfo;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;
import co.il.cybevel.group.consumers.listeners.FamilyActionListener;
import co.il.cybevel.group.consumers.listeners.ReceiptBoxListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The family's receipts (receipts/getAllReceiptsForLobby): this month's boxes first, then the older
 * ones, each month under its title, with the points of this month on top and the family members
 * in a pager to see one member's receipts. A box opens the receipt's details, and its buttons
 * approve or reject the receipt (receipts/acceptReceiptWithGreaterThanReceiptTotalStatus). In the
 * choose mode the buttons are hidden and a box is handed to the host's ReceiptHistoryListener.
 */
public class ReciptHistoryLobbyFragment extends BaseFragment implements ReceiptBoxListener, FamilyActionListener {
    /**
     * Mode of the receipts tab of the personal area.
     */
    public static final int MODE_HISTORY = 1;
    /**
     * Mode of the contact screen, where a receipt is picked and returned.
     */
    public static final int MODE_CHOOSE = 2;

    private static final String ARG_MODE = "arg_mode";
    /**
     * Passed to the family pager as its number of members per page.
     */
    private static final int ITEMS_PER_PAGE = 4;

    RecyclerView boxRecyclerView;
    LinearLayout mLoadMoreProgressContainer;
    ViewPager mPager;
    TextView pointsTitle;
    ViewGroup progressContainer;
    ProgressBar loadingProgress;

    private int mode;
    /**
     * The member whose receipts are listed; it starts as the signed-in user.
     */
    private int selectedMemberId;
    private final List<HistoryReceiptItem> items = new ArrayList<>();
    private ReceiptHistoryRedesignLobbyAdapter adapter;
    private List<FamilyMember> familyMembers;
    private FamilyMemberPagerAdapter familyAdapter;
    private ReceiptHistoryListener historyListener;

    public interface ReceiptHistoryListener {
        void onReceiptSelected(HistoryReceiptItem receipt);
    }

    public static ReciptHistoryLobbyFragment newInstance(int mode) {
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        ReciptHistoryLobbyFragment fragment = new ReciptHistoryLobbyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isChooseMode() {
        return mode == MODE_CHOOSE;
    }

    private void showLoading(boolean loading) {
        progressContainer.setVisibility(loading ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the list's place in the layout while loading.
        boxRecyclerView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }

    private void loadReceipts() {
        showLoading(true);
        analytics.getReceiptsForLobby(selectedMemberId, null, new ErrorResponseHandler(getActivity(), false, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The answer may come after the fragment is detached, when its views and resources
                // are gone.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject response = new JSONObject(new String(responseBody));
                    // On a nonzero errorCode the previous list stays on screen.
                    if (response.getInt("errorCode") == 0) {
                        ReciptHistoryForLobby history = new Gson().fromJson(response.getJSONObject("body").toString(), ReciptHistoryForLobby.class);
                        showHistory(history);
                    }
                } catch (Exception e) {
                    // an unreadable answer leaves the list as it was
                }
                // Runs after success and after a parse error alike, so loading never stays shown.
                showLoading(false);
            }
        });
    }

    /**
     * Each month's first box carries the month's name, e.g. "March 2024".
     */
    private void showHistory(ReciptHistoryForLobby history) {
        // Rebuilt on every load, including after a member switch or an answered receipt.
        items.clear();
        // The Hebrew locale ("iw") gives Hebrew month names.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", new Locale("iw"));
        String lastMonth = null;
        int monthPoints = 0;

        for (HistoryReceiptItem item : history.getCurrentMonthReceipts()) {
            item.setCurrentMonth(true);
            // Only this month's receipts count toward the points on top; missing points count as
            // 0.
            monthPoints += item.getPoints() == null ? 0 : item.getPoints();
        }
        for (HistoryReceiptItem item : history.getOlderReceipts()) {
            item.setCurrentMonth(false);
        }

        // This month's receipts come first, then the older ones, as the server ordered each list.
        List<HistoryReceiptItem> all = new ArrayList<>(history.getCurrentMonthReceipts());
        all.addAll(history.getOlderReceipts());
        for (HistoryReceiptItem item : all) {
            String month = item.getDateObject() == null ? null : monthFormat.format(item.getDateObject());
            // A title appears only where the month changes from the box before. A box with no date
            // gets no title and resets lastMonth, so with March, March, no date, March only the
            // first and fourth boxes get "March".
            item.setMonthTitle(month != null && !month.equals(lastMonth) ? month : null);
            lastMonth = month;
            items.add(item);
        }
        adapter.notifyDataSetChanged();

        pointsTitle.setText(getString(R.string.own8_history_month_points,
                PointsFormatter.format(monthPoints), monthFormat.format(Calendar.getInstance().getTime())));

        // The pager is built only on the first load; later loads for another member keep it and
        // its selection.
        if (history.getFamilyMembers() != null && familyAdapter == null) {
            familyMembers = history.getFamilyMembers();
            for (FamilyMember member : familyMembers) {
                // The signed-in user, or the member chosen before, starts selected.
                member.setSelected(member.getId() != null && member.getId() == selectedMemberId);
            }
            familyAdapter = new FamilyMemberPagerAdapter(getChildFragmentManager(), familyMembers, ITEMS_PER_PAGE, R.color.strauss_black, false, false);
            familyAdapter.setOpListener(this);
            mPager.setAdapter(familyAdapter);
        }
    }

    private void answerReceipt(HistoryReceiptItem item, String status) {
        analytics.acceptReceipt(item.getId(), status, new ErrorResponseHandler(getActivity(), true, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (isAdded()) {
                    // Reloads so the box shows the receipt's new status; a failed request reloads
                    // nothing.
                    loadReceipts();
                }
            }
        });
    }

    @Override
    public void onReceiptClicked(HistoryReceiptItem item) {
        // In the choose mode a tap only hands the receipt back, and does nothing if the host does
        // not implement ReceiptHistoryListener.
        if (isChooseMode()) {
            if (historyListener != null) {
                historyListener.onReceiptSelected(item);
            }
        } else {
            MyReceiptDetailsActivity.start(getContext(), item.getId());
        }
    }

    @Override
    public void onReceiptOkClicked(HistoryReceiptItem item) {
        answerReceipt(item, ReceiptStatusRowMessage.READY);
    }

    @Override
    public void onReceiptCancelClicked(HistoryReceiptItem item) {
        answerReceipt(item, ReceiptStatusRowMessage.ERROR);
    }

    /**
     * Shows the receipts of the member tapped.
     */
    @Override
    public void onFamilyMemberSelected(FamilyMember fm) {
        // Exactly one member stays selected: the one whose id equals the tapped one's.
        for (FamilyMember member : familyMembers) {
            member.setSelected(member.getId() != null && member.getId().equals(fm.getId()));
        }
        selectedMemberId = fm.getId();
        familyAdapter.notifyDataSetChanged();
        loadReceipts();
    }

    @Override
    public String getTitle() {
        return getString(R.string.strauss_menu_recipt_history);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a host that implements the listener receives choices; otherwise historyListener
        // stays null.
        if (context instanceof ReceiptHistoryListener) {
            historyListener = (ReceiptHistoryListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The history mode is the default when no mode was given.
        mode = getArguments().getInt(ARG_MODE, MODE_HISTORY);
        UserInfo user = userStore.getUserInfo();
        // 0 when there is no signed-in user or it has no id.
        selectedMemberId = user == null || user.getId() == null ? 0 : user.getId();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.own8_recipt_history_lobby, container, false);
        ButterKnife.bind(this, view);

        // In the choose mode the adapter hides the approve and reject buttons.
        adapter = new ReceiptHistoryRedesignLobbyAdapter(getContext(), isChooseMode(), items);
        adapter.setBoxListener(this);
        boxRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        boxRecyclerView.setAdapter(adapter);
        // The whole list comes in one request, so the load-more indicator stays hidden.
        mLoadMoreProgressContainer.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadReceipts();
    }

    @Override
    public void onResume() {
        super.onResume();
        preferences.trackScreen("ReceiptHistoryScreen");
    }
}
