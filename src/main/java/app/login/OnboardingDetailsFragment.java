/*
 * An onboarding form that collects email, name and phone, keeps the submit button enabled only
 * while all three are non-blank, and on submit checks email and phone format before writing the
 * values into the fragment's arguments and handing them to the registration controller. The base
 * class provides rootView and submitButton. The fragment listens to its own fields, so every edit
 * rechecks whether the button should be enabled.
 */
package app.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.getvymo.android.R;

import app.config.DataController;
import app.databinding.FormBinding;
import in.lansavik.android.base.login.BaseLoginFragment;
import in.lansavik.android.base.login.DsaLoginController;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.login.ValidUser;

public class OnboardingDetailsFragment extends BaseLoginFragment implements TextWatcher {

    private FormBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = (FormBinding) DataBindingUtil.bind(rootView);
        // The header holds the three input fields, and forgotText is reused to show the privacy
        // notice.
        binding.includedHeader.getRoot().setVisibility(View.VISIBLE);
        binding.forgotText.setVisibility(View.VISIBLE);
        hideHints();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ValidUser validUser = DataController.getValidUser();
        String termsAndConditions = validUser.getOnboardingContext().getTermsAndConditions();
        String onBoardingText = getString(R.string.on_boarding_privacy_text,
                validUser.getOnboardingContext().getClientName(), termsAndConditions);
        // The string resource takes the client name and the terms text as format arguments and is
        // parsed as HTML. LinkMovementMethod makes its links tappable, and they are coloured with
        // the attention colour.
        binding.forgotText.setText(Html.fromHtml(onBoardingText));
        binding.forgotText.setLinkTextColor(UiUtil.getColor(R.color.attention_text));
        binding.forgotText.setMovementMethod(LinkMovementMethod.getInstance());
        // One watcher serves all three fields, so a change in any of them runs afterTextChanged.
        binding.includedHeader.emailInput.addTextChangedListener(this);
        binding.includedHeader.nameInput.addTextChangedListener(this);
        binding.includedHeader.phoneInput.addTextChangedListener(this);

        // Submit starts disabled until the first edit finds all fields filled.
        submitButton.setEnabled(false);
    }

    @Override
    protected void onViewsBound() {
        submitButton.setText(getString(R.string.submit));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email is checked before phone, so only the first failure is reported; the name
                // gets no format check.
                if (!Util.isValidEmail(binding.includedHeader.emailInput.getText().toString())) {
                    onError(getString(R.string.error_email));
                } else if (!Util.isValidPhone(binding.includedHeader.phoneInput.getText().toString())) {
                    onError(getString(R.string.error_phone));
                } else {
                    // getArguments must be non-null here. Phone and email are stored as typed, and
                    // only the name is trimmed.
                    prepareSubmit();
                    getArguments().putString("on_boarding_phone", binding.includedHeader.phoneInput.getText().toString());
                    getArguments().putString("on_boarding_email", binding.includedHeader.emailInput.getText().toString());
                    getArguments().putString("on_boarding_name", binding.includedHeader.nameInput.getText().toString().trim());
                    DsaLoginController.getInstance2().registerOnBoarding(getActivity(), getArguments());
                }
            }
        });
    }

    /**
     * Each field must hold at least one non-space character, so a field of only spaces keeps the
     * button off.
     */
    public boolean isFormValid() {
        return binding.includedHeader.emailInput.getText().toString().trim().length() >= 1 &&
                binding.includedHeader.phoneInput.getText().toString().trim().length() >= 1 &&
                binding.includedHeader.nameInput.getText().toString().trim().length() >= 1;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recomputed after every edit to any watched field, so clearing one field turns the button
        // off again.
        submitButton.setEnabled(isFormValid());
    }
}
