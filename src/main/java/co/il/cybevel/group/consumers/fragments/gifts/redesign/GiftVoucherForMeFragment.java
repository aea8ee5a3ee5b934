/*
 * Collects the user's own phone and email for a voucher meant for the user and hands them to the
 * host activity. newInstance attaches an empty arguments bundle, and onAttach takes the host as
 * the listener. onCreateView binds the views, wires the continue button and prefills both fields
 * from the stored user info. Pressing continue runs validate and, only if that returns true, runs
 * submit.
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
import c.q.a.a.a.a.rules.EmailValidator;
import c.q.a.a.a.a.rules.NotEmptyValidator;
import c.q.a.a.a.a.rules.RegexpValidator;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.gifts.GiftOrderView;
import co.il.cybevel.group.consumers.config.RegexPatterns;
import co.il.cybevel.group.consumers.entities.user.UserInfo;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

public class GiftVoucherForMeFragment extends BaseFragment implements GiftVoucherStep
{
	public static final String TAG = GiftVoucherForMeFragment.class.toString();
	public static String classTag = GiftVoucherForMeFragment.class.toString();

	@BindView(R.id.inputPhone) AppCompatEditText inputPhone;
	@BindView(R.id.inputEmail) AppCompatEditText inputEmail;
	@BindView(R.id.btnContinue) Button btnContinue;

	private GiftOrderView listener;

	/**
	 * Prefills the mobile phone and email from the user store; the user can still edit both before
	 * continuing.
	 */
	private void prefillUserDetails()
	{
		UserInfo user = userStore.getUserInfo();

		inputPhone.setText(user.getMobilePhone());
		inputEmail.setText(user.getEmail());
	}

	private void onContinueClicked(View sender)
	{
		if (validate()) {
			submit();
		}
	}

	public static GiftVoucherForMeFragment newInstance()
	{
		Bundle args = new Bundle();

		GiftVoucherForMeFragment fragment = new GiftVoucherForMeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void bindClickListeners()
	{
		btnContinue.setOnClickListener(v -> onContinueClicked(v));
	}

	/**
	 * Sends the trimmed phone and email to the host through its showError method and returns null.
	 * Nothing is sent while no host is attached.
	 */
	@Override
	public Bundle submit()
	{
		if (listener != null) {
			String phone = inputPhone.getText().toString().trim();
			String email = inputEmail.getText().toString().trim();

			listener.showError(phone, email);
		}

		return null;
	}

	@Override
	public boolean validate()
	{
		// The phone is checked first against RegexPatterns.PHONE_NUMBER_REGEX. If it fails, the
		// phone error toast is shown and the email is not checked.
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

		// The email must pass both a not-empty rule and an email-format rule. If either fails, the
		// same email-format toast string is shown.
		TextFieldValidation emailValidation = new TextFieldValidation(inputEmail);
		emailValidation.addValidator(new NotEmptyValidator(getActivity(),
				R.string.strauss_empty_error));
		emailValidation.addValidator(new EmailValidator(getActivity(),
				R.string.strauss_email_error));

		if (!emailValidation.isValid()) {
			Toast.makeText(getActivity(),
					getString(R.string.strauss_email_error),
					Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		// This cast throws unless the host activity implements GiftOrderView.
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
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.app_gifts_redesign_voucher_for_me, container, false);

		ButterKnife.bind(this, view);

		bindClickListeners();

		prefillUserDetails();

		return view;
	}


}
