/*
 * Hosts a centred rating prompt dialog in an otherwise empty activity and closes the activity as
 * soon as the dialog goes away. Either button records the current time as the last rating launch,
 * dismisses the dialog and finishes the activity. The rate-now button also opens the app's Play
 * Store page. Text scaling is applied in onCreate and again on every resume.
 */
package in.lansavik.android.base.phone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.getvymo.android.R;

import app.config.DataController;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;

public class RatingPopUpActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.INSTANCE.applyTextScaleConfiguration(this);
        RatingDialogFragment.newInstance().show(getSupportFragmentManager(), RatingDialogFragment.class.getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.INSTANCE.applyTextScaleConfiguration(this);
    }

    public static class RatingDialogFragment extends DialogFragment implements View.OnClickListener {
        public static RatingDialogFragment newInstance() {
            return new RatingDialogFragment();
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Every click, the later button included, stamps the launch time through
            // DataController.
            DataController.setLastRatingLaunchTime(System.currentTimeMillis());
            dismiss();
            // The activity is finished before the Play Store launch, so that launch uses the
            // application context rather than this activity.
            getActivity().finish();

            switch (id) {
                case R.id.rate_now_btn: {
                    //Open play store
                    Util.launchPlayStore(VymoApplication.getAppContext(), VymoApplication.getAppContext().getPackageName());
                    break;
                }
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Any dismissal, including back or a touch outside, also ends the host activity;
            // getActivity is null once the fragment is detached, hence the check.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_rating_dialog, container, false);
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                // The assignment replaces the window's existing flags with FLAG_DIM_BEHIND alone.
                wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(wlp);
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.getAttributes().windowAnimations = R.style.AtcDialogAnimation;
            }

            Button rateNowBtn = (Button) view.findViewById(R.id.rate_now_btn);
            Button laterBtn = (Button) view.findViewById(R.id.rate_later_btn);
            laterBtn.setOnClickListener(this);
            rateNowBtn.setOnClickListener(this);
            // Only the rate-now button gets the branded colour; the later button keeps the colour
            // from the layout.
            rateNowBtn.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
            return view;
        }
    }
}
