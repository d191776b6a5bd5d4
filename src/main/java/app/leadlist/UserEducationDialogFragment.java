/*
 * Shows an educational dialog about lead prioritisation for the module whose start state is passed
 * to newInstance. onViewCreated looks up that module's config and converts it into SemiCircleInfo
 * items. It gives the same list to a SemiCircleAdapter for the legend rows and to the progress
 * ring for drawing. The action button dismisses the dialog and records that the education was
 * seen. When the view is destroyed, the listener set through setOnDismissListener is called if one
 * was set.
 */
package app.leadlist;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.getvymo.android.R;

import in.lansavik.android.base.common.Completion;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.ftuj.SemiCircleInfo;

import java.util.ArrayList;

import app.config.ConfigAccessor;
import app.config.DataController;
import app.databinding.LeadFragmentBinding;

public class UserEducationDialogFragment extends DialogFragment {

    private SemiCircleAdapter adapter;
    private LeadFragmentBinding binding;
    private Completion dismissListener;

    /**
     * The start state goes into the arguments Bundle, so it is restored if the system recreates
     * the fragment.
     */
    public static UserEducationDialogFragment newInstance(String startState) {
        Bundle bundle = new Bundle();
        bundle.putString("start_state", startState);
        UserEducationDialogFragment userEducationDialogFragment = new UserEducationDialogFragment();
        userEducationDialogFragment.setArguments(bundle);
        return userEducationDialogFragment;
    }

    public void setOnDismissListener(Completion onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Locks the host activity to portrait; nothing in this class restores the previous
        // orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The transparent window background lets the layout's own background show. The animation
        // style controls how the dialog enters and leaves.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().getAttributes().windowAnimations =
                    R.style.UserEducationDialogAnimation;
        }
        binding = LeadFragmentBinding.inflate(LayoutInflater.from(getContext()), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The listener runs whenever the view is destroyed, so it fires however the dialog goes
        // away, not only on the action button.
        super.onDestroyView();
        if (dismissListener != null) {
            dismissListener.onComplete();
        }
    }

    @Override
    public void onResume() {
        // Sizes the dialog window to 80 percent of the display width with height wrapping its
        // content. For example, a 1080-pixel-wide display gives 864 pixels.
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = (int) (size.x * 0.8); // making dialog box 80% of screen size
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new SemiCircleAdapter();
        binding.leadList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.leadList.setAdapter(adapter);
        // Requires the start_state argument to match a configured module; the code goes on to read
        // its config without a null check.
        ModulesListItem moduleByStartState =
                ConfigAccessor.getModuleByStartState(getArguments().getString("start_state"));
        ArrayList<SemiCircleInfo> list =
                Util.convertLeadPrioritisationConfigToModel(moduleByStartState.getLeadPrioritisationConfig(),
                        moduleByStartState.getName());
        adapter.setItems(list);
        binding.progressRing.setSemiCircles(list);
        // The dialog is dismissed before the seen flag is saved. The dismiss listener runs later,
        // when the view is destroyed.
        binding.actionButton.setOnClickListener(v -> {
            dismiss();
            DataController.setLeadPrioritisationEducationSeen();
        });
    }
}
