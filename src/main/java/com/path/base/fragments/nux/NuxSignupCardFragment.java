package com.path.base.fragments.nux;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.R;
import com.path.base.activities.support.NuxSession;
import com.path.base.controllers.VerificationController;
import com.path.base.util.Validator;
import com.path.base.views.widget.BasicButton;
import com.path.base.views.widget.ShowItemsAutoCompleteTextView;
import com.path.di.library.annotations.InjectView;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * The first sign-up card (state 8): email, password and an optional phone number. Valid input is
 * kept in the NuxSession, a given number is texted its code, and the flow moves on to the next card.
 */
public class NuxSignupCardFragment extends NuxDimmingOnActivityBgCard {
    @InjectView("nux_card_message") TextView messageView;
    @InjectView("nux_signup_phone_number") EditText phoneInput;
    @InjectView("nux_signup_email") ShowItemsAutoCompleteTextView emailInput;
    @InjectView("nux_signup_country_selector") TextView countryCodeView;
    @InjectView("nux_signup_phone_container") ViewGroup phoneContainer;
    @InjectView("nux_signup_password") EditText passwordInput;

    public static NuxSignupCardFragment newInstance() {
        return new NuxSignupCardFragment();
    }

    @Override
    public int getState() {
        return 8;
    }

    @Override
    protected int getExtraLayoutResId() {
        return R.layout.nux_signup_upper_card;
    }

    @Override
    public boolean hasSecondaryButton() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageView.setText(R.string.nux_signup_card_description);
        BasicButton nextButton = getPrimaryButton();
        nextButton.setText(R.string.nux_signup_continue);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        List<String> knownEmails = App.getKnownEmails();
        NuxSession session = NuxSession.getInstance();
        if (session.emailAddress != null) {
            emailInput.setText(session.emailAddress);
        } else if (knownEmails != null && !knownEmails.isEmpty()) {
            emailInput.setText(knownEmails.get(knownEmails.size() - 1));
        }
        if (session.phone != null) {
            phoneInput.setText(session.phone);
        }
        setFocusedView(StringUtils.isBlank(emailInput.getText()) ? emailInput : passwordInput);
    }

    /**
     * The email must be valid and the password not blank; a phone number is optional but must
     * look like one when given.
     */
    final void submit() {
        String email = getTrimmedTextOrNull(emailInput);
        String password = getTrimmedTextOrNull(passwordInput);
        String phone = getTrimmedTextOrNull(phoneInput);
        if (!Validator.isEmail(email)) {
            emailInput.setError(getString(R.string.nux_invalid_email));
            emailInput.requestFocus();
            return;
        }
        if (password == null) {
            passwordInput.setError(getString(R.string.nux_empty_passwordl));
            passwordInput.requestFocus();
            return;
        }
        if (phone != null && !Validator.isPhone(phone) && !Validator.isPlusPhone(phone)) {
            phoneInput.setError(getString(R.string.nux_verification_invalid_phone));
            phoneInput.requestFocus();
            return;
        }
        NuxSession session = NuxSession.getInstance();
        session.emailAddress = email;
        session.password = password;
        session.phone = phone;
        // The verification card that follows shows this number (E.164) with its country prefix
        // and checks the code texted to it now.
        session.verifiedPhone = Validator.toE164(phone);
        if (session.verifiedPhone != null) {
            session.phoneCountryPrefix = "+" + Validator.parseNumber(session.verifiedPhone, null).getCountryCode();
            App.get(VerificationController.class).enqueueVerificationJob(session.verifiedPhone);
        }
        hideKeyboard();
        if (session.verifiedPhone == null) {
            // no number, so no code to enter: on to the welcome, as a flow without the code step goes
            getFlowController().goToState(this, 10, false);
        } else {
            getFlowController().handleAction(this, 6, null);
        }
    }

    @Override
    protected void onRestoreState(int state) {
    }
}
