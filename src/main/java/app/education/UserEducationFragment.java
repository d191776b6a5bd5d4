/*
 * Shows a list of education cards as a swipeable dialog with a title, a page indicator, an action
 * button and a skip icon, and reports the user's choices to a UserEducationListener. Callers
 * create it through newInstance or newInstanceWithOptions, which store the cards, the "new" tag
 * flag and a key in the arguments, then call setListener before show. onCreate reads the arguments
 * back and onCreateView wires up the pager, adapter and buttons. On the last page the button
 * starts the card's intent if it has one, posts a request marking the key as seen, and calls
 * onComplete. The activity is held in portrait while the fragment lives.
 */
package app.education;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;

import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.ftuj.FtujRequest;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.viewmodel.usereducation.UserEducationViewModel;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import app.config.DataController;
import callbacks.TaskCallback;
import onboarding.UserEducationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserEducationFragment extends DialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager pager;
    private Button nextButton;
    private ImageView skipImageView;
    private List<UserEducationViewModel> educationCards;
    /**
     * Set only through setListener and not saved in the arguments, so it survives configuration
     * changes only because the instance is retained. onResume dismisses the dialog when it is
     * null.
     */
    private UserEducationListener listener;
    private boolean newTag;
    private TextView titleView;
    /**
     * newInstance passes a null key, which onCreate turns into the default empty string. This
     * value is what markFtujSeen sends when the last card is confirmed.
     */
    private String ftujKey;

    /**
     * Shorthand for a dialog without the "new" tag and with a null key.
     */
    public static UserEducationFragment newInstance(List<UserEducationViewModel> data, boolean cancelable) {
        return newInstanceWithOptions(data, cancelable, false, null);
    }

    public static UserEducationFragment newInstanceWithOptions(List<UserEducationViewModel> data, boolean cancelable, boolean newTag, String key) {
        UserEducationFragment userEducationFragment = new UserEducationFragment();
        userEducationFragment.setCancelable(cancelable);
        Bundle args = new Bundle();
        // The cast checks only at runtime that data is an ArrayList. Any other List implementation
        // throws ClassCastException here.
        args.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) data);
        args.putBoolean("is_new_tag", newTag);
        args.putString("key", key);
        userEducationFragment.setArguments(args);
        return userEducationFragment;
    }

    /**
     * Shows the first card's button text. It is called once from onCreateView, and afterwards
     * onPageScrollStateChanged keeps the text in step with the current page. It needs at least one
     * card.
     */
    private void updateButtonText() {
        nextButton.setText(educationCards.get(0).getButtonText());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance is what keeps listener, which is not stored in the arguments,
        // across configuration changes.
        setRetainInstance(true);
        educationCards = getArguments().getParcelableArrayList("data");
        newTag = getArguments().getBoolean("is_new_tag",false);
        ftujKey = getArguments().getString("key","");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Locks portrait while the dialog is up. onDestroy resets the orientation to unspecified.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().getAttributes().windowAnimations = R.style.UserEducationDialogAnimation;
        }
        View viewGroup = inflater.inflate(R.layout.user_education_layout, container);
        pager = (ViewPager) viewGroup.findViewById(R.id.user_education_pager);
        pager.addOnPageChangeListener(this);

        // The listener gets the pager only if setListener was called before the view is created,
        // which is why callers set it before show.
        if (listener != null) {
            listener.attachPager(pager);
        }

        UserEducationPagerAdapter userEducationPagerAdapter = new UserEducationPagerAdapter(
                getActivity(), educationCards);
        pager.setAdapter(userEducationPagerAdapter);
        nextButton = viewGroup.findViewById(R.id.user_education_btn);
        skipImageView = viewGroup.findViewById(R.id.user_education_skip_iv);
        titleView = viewGroup.findViewById(R.id.user_education_tile);
        // The title sits outside the pager, so it starts with the first card and changes on scroll
        // state changes. An empty card list throws here.
        titleView.setText(educationCards.get(0).getTitle());
        // Only the first card's flag is checked, so the skip icon stays as set here for every
        // page.
        if(educationCards.get(0).isHideSkipImageView()){
            skipImageView.setVisibility(View.GONE);
        }

        if(newTag){
            View newTagView = viewGroup.findViewById(R.id.new_group);
            newTagView.setVisibility(View.VISIBLE);
        }

        nextButton.setOnClickListener(this);
        skipImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSkip();
            }
        });
        updateButtonText();

        TabLayout indicator = (TabLayout) viewGroup.findViewById(R.id.user_education_tab_indicator);
        indicator.setupWithViewPager(pager);
        // Indicator dots appear only with two or more cards. For example, the single PIN or search
        // card shows none.
        if(educationCards.size() > 1){
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
        return viewGroup;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a 16dp inset on both axes between the dialog and the screen edges.
        int px16dp = UiUtil.getDpToPixel(16);
        if (getDialog() != null) {
            DialogInsets.setInsets(getDialog(), px16dp, px16dp);
        }

        // A fragment recreated without setListener has nothing to report its buttons to, so it
        // closes itself.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Before the last page, the listener decides how to advance from the current index. On the
        // last page, the flow completes.
        if (!CommonUtils.INSTANCE.isLastItem(pager)) {
            listener.onNext(pager.getCurrentItem());
        } else {
            // These checks guard against an empty list and an out-of-range index before the card's
            // optional intent is read.
            if (!Util.isListEmpty(educationCards) &&
                    pager.getCurrentItem() < educationCards.size() &&
                    educationCards.get(pager.getCurrentItem()).getButtonIntent() != null) {
                startActivity(educationCards.get(pager.getCurrentItem()).getButtonIntent());
            }
            // The key is marked as seen before the listener's onComplete runs.
            markFtujSeen(ftujKey);
            listener.onComplete();
        }
    }

    public void setListener(UserEducationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Runs on every scroll state change (dragging, settling, idle) and reads the pager's
        // current item, so the button and title follow the page once it settles.
        nextButton.setText(educationCards.get(pager.getCurrentItem()).getButtonText());
        titleView.setText(educationCards.get(pager.getCurrentItem()).getTitle());
    }

    @Override
    public void onDestroy() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        super.onDestroy();
    }

    /**
     * Does nothing without a user, which is logged as a non-fatal crash, or when the user's ftuj
     * map is null, which is not logged. Otherwise it sends a request whose ftuj map holds only
     * {key: true}, plus a code taken from DataController's cached key value.
     */
    public void markFtujSeen(String key) {
        if(DataController.getUser() == null) {
            Util.recordNonFatalCrash("user is null while showing FTUJ");
            return;
        }

        if(DataController.getUser().getFtujMap() == null) {
            return;
        }
        // getActivity can return null if the fragment is no longer attached. The captured value is
        // what the task callback reports as its context.
        final FragmentActivity activity = getActivity();

        FtujRequest ftujRequest = new FtujRequest();
        Map<String, Object> ftujMap = new HashMap<>();
        ftujMap.put(key, Boolean.TRUE);
        ftujRequest.setFtuj(ftujMap);
        ftujRequest.setCode(DataController.getCachedKeyValue());
        requestFtujUpdate(activity, ftujRequest);
    }

    /**
     * POSTs the request as JSON to the FTUJ map URL through CachedJsonHttpTask. On a successful
     * reply with no error text, the server's ftuj map is passed to DataController.setFtujItem.
     * Failures are only logged and are not retried.
     */
    private void requestFtujUpdate(final Activity activity, FtujRequest ftujRequest) {
        CachedJsonHttpTask<User> task = new CachedJsonHttpTask<>(User.class, new TaskCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // A reply that carries error text is ignored, so the local ftuj state stays
                // unchanged.
                if(!TextUtils.isEmpty(user.getError())) {
                    return;
                }
                DataController.setFtujItem(user.getFtujMap());
            }

            @Override
            public Context getActivity() {
                return activity;
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e("UserEducationFragment", "FTUJ update Failure due to " + errorMsg);
            }

            @Override
            public void onTaskEnd() {

            }
        }, JsonHttpTask.Method.POST, BaseUrls.getFTUJMapUrl(),
                Gson.getInstance().toJson(ftujRequest));
        task.start();
    }
}
