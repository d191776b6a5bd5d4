/*
 * A login screen fragment that binds the base class's root view, shows the footer and sets the
 * submit button to start the user-id step. The base fragment supplies rootView and submitButton.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.getvymo.android.R;

import app.databinding.FormBinding;
import in.lansavik.android.base.login.BaseLoginFragment;
import in.lansavik.android.base.login.LoginFlowController;

public class LoginFragment extends BaseLoginFragment {

    FormBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call comes first because the binding below is made from the rootView it
        // provides.
        super.onCreateView(inflater, container, savedInstanceState);
        binding = (FormBinding) DataBindingUtil.bind(rootView);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideHints();
        binding.includedFooter.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onViewsBound() {
        submitButton.setText(getString(R.string.login));
        // The button is always enabled here; there is no input to validate.
        submitButton.setEnabled(true);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment's own arguments bundle is passed on unchanged to the user-id state.
                LoginFlowController.getInstance().goToUserIdState(getArguments());
            }
        });
    }

}
