/*
 * Collects what the bless card needs: the sender name, the receiver name, the greeting text and
 * one chosen cover. The order metadata and the gift type come in through newInstance and are read
 * in onCreate. onCreateView binds the views, fills in the sender name from the stored user info,
 * and shows the covers from the order metadata in a horizontal list. Tapping a cover marks it as
 * preferred, and that flag is the only record of the choice. Continue checks all four inputs and
 * hands a BlessCardOptions built from them to the GiftOrderView host.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mint.view.widget.RecyclerItemClickListener;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.gifts.GiftOrderView;
import co.il.cybevel.group.consumers.adapters.gifts.GiftCoverAdapter;
import co.il.cybevel.group.consumers.entities.gifts.BlessCardOptions;
import co.il.cybevel.group.consumers.entities.gifts.Cover;
import co.il.cybevel.group.consumers.entities.gifts.OrderMetaData;
import co.il.cybevel.group.consumers.entities.user.UserInfo;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

import java.util.List;

public class GiftForFriendFragment extends BaseFragment implements GiftVoucherStep {
    public static final String TAG = GiftForFriendFragment.class.toString();

    public static String logTag = GiftForFriendFragment.class.toString();

    /**
     * Bundle keys that newInstance writes and onCreate reads.
     */
    private static String argOrderMetaKey = "args_ordermeta";
    private static String argGiftTypeKey = "args_gift_type";

    @BindView(R.id.inputFrom)
    androidx.appcompat.widget.AppCompatEditText inputFrom;
    @BindView(R.id.inputTo)
    androidx.appcompat.widget.AppCompatEditText inputTo;
    @BindView(R.id.inputText)
    androidx.appcompat.widget.AppCompatEditText inputText;
    @BindView(R.id.btnContinue)
    Button btnContinue;
    @BindView(R.id.coverRecyclerview)
    RecyclerView coverRecyclerview;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    private GiftOrderView callbacks;
    private GiftCoverAdapter coverAdapter;
    private OrderMetaData orderMetaData;
    private String giftType;

    /**
     * The sender name is built as first name, a space, then last name, for example "Dana Levi".
     * The user can still edit it before continuing.
     */
    private void prefillSenderName(){
        UserInfo userInfo = userStore.getUserInfo();
        inputFrom.setText(userInfo.getFirstName() + " " + userInfo.getLastName());
        inputText.setHint(getString(R.string.app_gift_bless_text));
    }

    private void onContinueClick(View v){
        if (validate()){
            submit();
        }
    }

    private void onCoverSelected(View v, int position) {
        // Taps on positions outside the cover list are ignored. Otherwise every cover is cleared
        // before the tapped one is set, so at most one is preferred after any tap. Example: with
        // three covers, tapping position 1 leaves the flags as false, true, false.
        List<Cover> covers = orderMetaData.getCovers();
        if(position < covers.size()) {

            for (Cover cover : covers)
                cover.setIsPreffered(false);

            covers.get(position).setIsPreffered(true);
            coverAdapter.notifyDataSetChanged();
        }
    }

    public static GiftForFriendFragment newInstance(OrderMetaData orderMetaData, String giftType) {

        Bundle args = new Bundle();
        args.putParcelable(argOrderMetaKey, orderMetaData);
        args.putString(argGiftTypeKey, giftType);
        GiftForFriendFragment fragment = new GiftForFriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupClickListeners(){
        btnContinue.setOnClickListener(v -> onContinueClick(v));
    }

    private void setupCoverList(){
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        coverRecyclerview.setLayoutManager(manager);

        // The adapter is built over the covers that getCovers returns. onCoverSelected, validate
        // and submit all read those same covers' preferred flags through getCovers.
        coverAdapter = new GiftCoverAdapter(getContext(), orderMetaData.getCovers());
        coverRecyclerview.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), (view, position) -> {
            onCoverSelected(view, position);
        }));
        coverRecyclerview.setAdapter(coverAdapter);
    }

    @Override
    public void onClear() {

    }

    @Override
    public Bundle submit() {
        // Nothing is sent if the host is not attached. The loop keeps the last preferred cover it
        // finds, and the cover id is set only when one is found. The method always returns null.
        if (callbacks != null){

            // The texts are trimmed the same way as in validate(), so the values sent are the ones
            // that were checked.
            String senderName = inputFrom.getText().toString().trim();
            String receiverName = inputTo.getText().toString().trim();
            String text = inputText.getText().toString().trim();
            Cover preSelectedCover = null;
            for (Cover cover : orderMetaData.getCovers()){
                if (cover.isPreffered())
                    preSelectedCover = cover;
            }
            BlessCardOptions options = new BlessCardOptions();
            if (preSelectedCover != null)
                options.setCoverId(preSelectedCover.getId());
            options.setGreetingText(text);
            options.setSenderName(senderName);
            options.setReceiverName(receiverName);
            callbacks.showBlessCardOptions(options);
        }
        return null;
    }

    @Override
    public boolean validate() {
        String senderName = inputFrom.getText().toString().trim();
        String receiverName = inputTo.getText().toString().trim();
        String text = inputText.getText().toString().trim();

        if (senderName.isEmpty()){
            Toast.makeText(getActivity(), R.string.strauss_gift_sender_name_required, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (receiverName.isEmpty()){
            Toast.makeText(getActivity(), R.string.strauss_gift_receiver_name_required, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (text.isEmpty()){
            Toast.makeText(getActivity(), R.string.strauss_gift_chose_bless_cover_text_required, Toast.LENGTH_SHORT).show();
            return false;
        }

        Cover preSelectedCover = null;
        for (Cover cover : orderMetaData.getCovers()){
            if (cover.isPreffered())
                preSelectedCover = cover;
        }

        if (preSelectedCover == null){
            Toast.makeText(getActivity(), R.string.strauss_gift_chose_bless_cover_required, Toast.LENGTH_SHORT).show();
            // 130 is View.FOCUS_DOWN, so the form scrolls to its bottom, where the user can pick a
            // cover.
            scrollView.fullScroll(130);
            return false;
        }

        return true;
    }

    // region Fragment Override
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement GiftOrderView. Otherwise this cast throws when the
        // fragment is attached.
        callbacks = (GiftOrderView)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This expects newInstance to have supplied the arguments. setupCoverList later needs
        // orderMetaData to hold covers.
        orderMetaData = getArguments().getParcelable(argOrderMetaKey);
        giftType = getArguments().getString(argGiftTypeKey);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.app_gifts_redesign_for_friend, container,false);
        // Binding has to come first, because all three setup calls use the bound views.
        ButterKnife.bind(this, v);
        setupClickListeners();
        setupCoverList();
        prefillSenderName();
        return v;
    }
    // endregion
}
