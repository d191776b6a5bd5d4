/*
 * Shared base for login screens. onCreateView reads an optional next_state argument, inflates the
 * common login layout and binds its views, then runs the subclass hook and sets up the server
 * selector. Once the view exists, the fragment registers with the LoginFlowController singleton
 * for callbacks and unregisters on detach. A submit cycle starts with prepareSubmit, which hides
 * the keyboard, clears the error and shows the spinner, and ends in resetSubmitButton when a
 * controller callback reports an error, message or auth result. A static listener list lets other
 * code hear the next_state value each time a fragment resumes.
 */
package in.lansavik.android.base.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.getvymo.android.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoginFragment extends Fragment implements LoginFlowController.LoginListener {

    protected View rootView;

    // views
    protected TextView hintText;
    protected TextView extraHint;

    protected TextView serverText;
    protected TextView errorText;
    protected TextView extraAction;

    protected Button submitButton;
    protected RelativeLayout submitContainer;

    protected ProgressBar loadingBar;

    protected Activity activity;
    /**
     * Target state passed in the fragment arguments under next_state. It is null when there are no
     * arguments or no such key, and then onResume notifies nobody.
     */
    protected String nextState;

    /**
     * Button label saved when a submit starts, so resetSubmitButton can put it back. It stays null
     * until the first submit.
     */
    private String pendingInput;

    interface MessageListener {
        void onMessage(String nextState);
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This uses getView(), so it only works while the fragment has a view; prepareSubmit is
        // its only caller.
        inputMethodManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
    }

    /**
     * All binding is skipped when inflation produced no view. Otherwise the subclass hook runs
     * only after every shared view field is set, so it can use them.
     */
    private void bindViews() {
        if (rootView == null) {
            return ;
        }
        this.hintText = rootView.findViewById(R.id.login_hint_text);
        this.extraHint = rootView.findViewById(R.id.login_extra_hint);
        this.serverText = rootView.findViewById(R.id.login_server);
        this.errorText = rootView.findViewById(R.id.login_error);
        this.extraAction = rootView.findViewById(R.id.login_extra_action);
        this.loadingBar = rootView.findViewById(R.id.login_loading);

        this.submitButton = rootView.findViewById(R.id.login_submit);
        this.submitContainer = rootView.findViewById(R.id.container_submit);

        onViewsBound();
        setupServerSelector();
    }

    /**
     * Static, so one list is shared by every fragment instance and outlives each of them; entries
     * stay until removeListener is called.
     */
    private static List<MessageListener> listeners = new ArrayList<>();

    private void notifyListeners(String nextState){
        for (MessageListener listener : listeners) {
            listener.onMessage(nextState);
        }
    }

    public static void addListener(MessageListener messageListener){
        // Duplicates are ignored, so a listener added twice is still called once per notification.
        if (!listeners.contains(messageListener)){
            listeners.add(messageListener);
        }
    }

    private void setupServerSelector() {
        // The host activity must be a BaseLoginActivity or the cast fails. When the server is
        // locked, the server field keeps its inflated state and no picker is offered.
        if (!((BaseLoginActivity) activity).isServerLocked()) {
            serverText.setVisibility(View.VISIBLE);
            serverText.setText(((BaseLoginActivity) activity).getServerUrl());
            serverText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads getActivity() at click time rather than the cached activity field.
                    ServerSelectDialog.newInstance(((BaseLoginActivity) getActivity()).getServers()).show(getActivity().getSupportFragmentManager(), "ServerSelector");
                }
            });
        }
    }

    protected abstract void onViewsBound();

    private void startSubmitting() {
        // Keeps the current label before blanking the button so the spinner shows in its place.
        // For example, a button reading Login becomes empty and disabled, and resetSubmitButton
        // later writes Login back.
        this.pendingInput = String.valueOf(submitButton.getText());
        submitButton.setText("");
        submitButton.setEnabled(false);
        loadingBar.setVisibility(View.VISIBLE);
    }
    public static void removeListener(MessageListener messageListener){
        if (listeners.contains(messageListener)){
            listeners.remove(messageListener);
        }
    }


    @Override
    public void onErrorCode(int errorCode) {
        // do nothing
    }

    @Override
    public void onError(String message) {
        showError(message, false);
        resetSubmitButton();
    }

    protected void clearError(){
        errorText.setVisibility(View.GONE);
    }

    protected void resetSubmitButton(){
        submitButton.setEnabled(true);
        loadingBar.setVisibility(View.GONE);
        // Covers a reset before any submit: with no saved label, the button text is left as it is.
        if (pendingInput != null){
            submitButton.setText(pendingInput);
        }
    }

    public void hideHints(){
        hintText.setVisibility(View.GONE);
        serverText.setVisibility(View.GONE);
    }

    public void prepareSubmit() {
        hideKeyboard();
        clearError();
        startSubmitting();
    }

    /**
     * isSuccess only chooses between the success and error colour resources; the same error view
     * carries both kinds of message.
     */
    protected void showError(String message, boolean isSuccess) {
        errorText.setText(message);
        if (isSuccess) {
            errorText.setBackgroundColor(activity.getResources().getColor(R.color.vymo_success_52a21a));
        } else {
            errorText.setBackgroundColor(activity.getResources().getColor(R.color.vymo_error_e44d2d));
        }
        errorText.setVisibility(View.VISIBLE);
    }

    public void showError(String message) {
        showError(message, false);
    }

    /**
     * Shows the error and gives the submit button back; the forgot-password action is shown only
     * when asked for.
     */
    protected void showSubmitButton(String error, boolean showForgotPasswordView) {
        showError(error, false);
        resetSubmitButton();
        extraAction.setVisibility(showForgotPasswordView ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        setupServerSelector();
    }

    @Override
    public void onMessage(String message) {
        // A null message, as sent after a successful session init, just clears the error and
        // restores the button. A non-null message is shown in the success colour.
        clearError();
        resetSubmitButton();

        if (message != null){
            showError(message,true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The null default keeps nextState null when the key is absent.
            nextState = getArguments().getString("next_state", null);
        }

        // Cached here because setupServerSelector, hideKeyboard and showError read this field; it
        // must be set before bindViews runs.
        activity = getActivity();

        rootView = inflater.inflate(R.layout.common_login_fragment_layout, container, false);
        bindViews();

        return rootView;
    }

    @Override
    public void onDetach() {
        LoginFlowController.getInstance().removeLoginListener(this);
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so listeners hear the same state again each time the fragment
        // returns to the foreground.
        if (nextState != null){
            notifyListeners(nextState);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered only after the views exist, so controller callbacks that touch the views find
        // them bound.
        LoginFlowController.getInstance().addLoginListener(this);
    }

    @Override
    public void onAuthResult(String message, boolean success, boolean isRegisterError) {
        // The message is shown in the error colour whatever success says, and the submit button is
        // given back.
        showError(message,false);
        resetSubmitButton();
    }
}
