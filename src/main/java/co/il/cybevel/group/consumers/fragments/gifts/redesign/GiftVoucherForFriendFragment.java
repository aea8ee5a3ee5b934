/*
 * Collects the sender name, recipient name, recipient phone and, for package gifts only, a
 * blessing text for a voucher sent to another person, then passes them to the host activity.
 * newInstance stores the gift type in the arguments and onCreate reads it back. onCreateView binds
 * the views, wires the continue button and prefills the sender name from the user store. Pressing
 * continue runs validate, which stops at the first failing field and shows a toast, and only when
 * every check passes does submit forward the trimmed values to the GiftOrderView host taken in
 * onAttach.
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
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.forms.android.common.input.validation.TextFieldValidation;
import c.q.a.a.a.a.rules.RegexpValidator;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.gifts.GiftOrderView;
import co.il.cybevel.group.consumers.config.RegexPatterns;
import co.il.cybevel.group.consumers.entities.gifts.GiftTypes;
import co.il.cybevel.group.consumers.entities.user.UserInfo;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

public class GiftVoucherForFriendFragment extends BaseFragment implements GiftVoucherStep
{
	public static final String TAG = GiftVoucherForFriendFragment.class.toString();
	public static String classTag = GiftVoucherForFriendFragment.class.toString();

	@BindView(R.id.inputFrom) AppCompatEditText inputFrom;
	@BindView(R.id.inputTo) AppCompatEditText inputTo;
	@BindView(R.id.inputPhone) AppCompatEditText inputPhone;
	@BindView(R.id.inputBlessText) AppCompatEditText inputBlessText;
	@BindView(R.id.btnContinue) Button btnContinue;

	private String giftType;

	/**
	 * Arguments key shared by newInstance and onCreate; both must use this same constant for the
	 * type to survive.
	 */
	private static String giftTypeArgKey = "args_gift_type";

	private GiftOrderView listener;

	/**
	 * Sets the sender field to the stored first and last name joined by one space. The blessing
	 * field keeps its hint only when the type equals GiftTypes.PACKAGE and is hidden for every
	 * other type, matching validate, which checks it only for packages.
	 */
	private void prefillSenderDetails()
	{
		UserInfo user = userStore.getUserInfo();
		inputFrom.setText(user.getFirstName() + " " + user.getLastName());

		if (giftType.equals(GiftTypes.PACKAGE)) {
			inputBlessText.setHint(getString(R.string.app_gift_bless_text));
		} else {
			inputBlessText.setVisibility(View.GONE);
		}
	}

	private void onContinueClicked(View sender)
	{
		if (validate()) {
			submit();
		}
	}

	public static GiftVoucherForFriendFragment newInstance(String type)
	{
		Bundle args = new Bundle();
		args.putString(giftTypeArgKey, type);

		GiftVoucherForFriendFragment fragment = new GiftVoucherForFriendFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void bindClickListeners()
	{
		btnContinue.setOnClickListener(v -> onContinueClicked(v));
	}

	/**
	 * Forwards the values through the listener with null in the fourth argument and returns null
	 * rather than a Bundle. Nothing is sent while no host is attached.
	 */
	@Override
	public Bundle submit()
	{
		if (listener != null) {
			String from = inputFrom.getText().toString().trim();
			String to = inputTo.getText().toString().trim();
			String phone = inputPhone.getText().toString().trim();
			String bless = inputBlessText.getText().toString().trim();

			listener.submitOrderDetails(from, to, phone, null, bless);
		}

		return null;
	}

	@Override
	public boolean validate()
	{
		// The checks run in a fixed order: sender, recipient, phone, then blessing. The method
		// returns false at the first failure, so each press of continue shows at most one toast.
		if (inputFrom.getText().toString().trim().isEmpty()) {
			Toast.makeText(getActivity(), R.string.strauss_gift_sender_name_required, Toast.LENGTH_SHORT).show();
			return false;
		}

		if (inputTo.getText().toString().trim().isEmpty()) {
			Toast.makeText(getActivity(), R.string.strauss_gift_receiver_name_required, Toast.LENGTH_SHORT).show();
			return false;
		}

		// A new validator chain is built on every call and checks the phone field against
		// RegexPatterns.PHONE_NUMBER_REGEX.
		TextFieldValidation floatValidator = new TextFieldValidation(inputPhone);
		RegexpValidator basicValidator = new RegexpValidator(getActivity(),
				R.string.strauss_phone_error);

		basicValidator.setPattern(RegexPatterns.PHONE_NUMBER_REGEX);

		floatValidator.addValidator(basicValidator);

		if (!floatValidator.isValid()) {
			Toast.makeText(getActivity(),
					getString(R.string.strauss_phone_error),
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (giftType.equals(GiftTypes.PACKAGE)) {
			if (inputBlessText.getText().toString().trim().isEmpty()) {
				Toast.makeText(getActivity(), R.string.strauss_gift_chose_bless_cover_text_required, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		return true;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		// The host activity must implement GiftOrderView, or this cast throws when the fragment is
		// attached.
		listener = (GiftOrderView)context;
	}

	@Override
	public void onClear()
	{
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// giftType must be non-null, because prefillSenderDetails and validate both call equals on
		// it.
		giftType = getArguments().getString(giftTypeArgKey);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.app_gifts_redesign_voucher_for_friend, container, false);

		ButterKnife.bind(this, view);

		bindClickListeners();

		prefillSenderDetails();

		return view;
	}


}
