/*
 * Screen for setting a new password, where passwordInput holds the new password and phoneInput its
 * confirmation in the bound form layout. Text watchers on both fields enable submit only while
 * both are non-empty. On submit, equal entries go to LoginFlowController.setNewPassword together
 * with the fragment arguments, and a mismatch shows an error instead. The arguments also supply an
 * optional message and the masked or entered user id shown as an extra hint.
 */
package in.lansavik.android.base.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.getvymo.android.R;

import app.databinding.FormBinding;

public class ResetPasswordFragment extends BaseLoginFragment {
    FormBinding binding;

    private boolean fieldsNotEmpty() {
        // At least one character in each field; "a" and "" give false.
        return binding.passwordInput.length() >= 1 && binding.phoneInput.length() >= 1;
    }

    private boolean passwordsMatch() {
        // Exact, case-sensitive comparison, so trailing spaces or differing case count as a
        // mismatch.
        return binding.passwordInput
                .getText()
                .toString()
                .equals(binding.phoneInput.getText().toString());
    }

    @Override
    protected void onViewsBound() {
        submitButton.setText(getString(R.string.submit));
        submitButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (passwordsMatch()) {
                            prepareSubmit();
                            // Only the first field's text is sent; the second serves just for the
                            // match check.
                            LoginFlowController.getInstance()
                                    .setNewPassword(
                                            getActivity(),
                                            binding.passwordInput.getText().toString(),
                                            getArguments());
                        } else {
                            showError(getString(R.string.reset_password_mismatch));
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds to the rootView inflated by super.onCreateView, so this must come after that call.
        binding = (FormBinding) DataBindingUtil.bind(rootView);
        // The message view appears only when the arguments carry a next-state message.
        if (getArguments() != null && getArguments().getString("next_state_message") != null) {
            String message = getArguments().getString("next_state_message");
            String password = getArguments().getString("password_entered");
            binding.valueView.setText(message);
            binding.valueView.setVisibility(View.VISIBLE);
        }
        binding.submitLabel.setText(getString(R.string.reset_your_password));
        binding.submitLabel.setVisibility(View.VISIBLE);
        hintText.setText(getString(R.string.login_as_hint));
        // Arguments are dereferenced here without a null check, so they must be set; the masked
        // user id wins over the entered one, and with neither the extra hint is left unchanged.
        if (!TextUtils.isEmpty(getArguments().getString("user_id_masked"))) {
            extraHint.setText(getArguments().getString("user_id_masked"));
            extraHint.setVisibility(View.VISIBLE);
        }
        else if (!TextUtils.isEmpty(getArguments().getString("user_id_entered"))) {
            extraHint.setText(getArguments().getString("user_id_entered"));
            extraHint.setVisibility(View.VISIBLE);
        }
        binding.emailLayout.setVisibility(View.VISIBLE);
        binding.passwordLayout.setVisibility(View.VISIBLE);
        binding.passwordInput.setVisibility(View.VISIBLE);
        binding.phoneInput.setVisibility(View.VISIBLE);
        // Each edit to either field re-evaluates fieldsNotEmpty, keeping submit enabled only while
        // both have text.
        binding.passwordInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(
                            CharSequence charSequence, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable editable) {
                        submitButton.setEnabled(fieldsNotEmpty());
                    }
                });
        binding.phoneInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        submitButton.setEnabled(fieldsNotEmpty());
                    }
                });
        return rootView;
    }
}
