/*
 * Picks and shows the first-time education dialog for the manager (coach) dashboard, and builds
 * its cards. showEducation stops early when DataController's manager-dashboard flag returns true
 * or no user is loaded. Otherwise it shows a single PIN-creation card if user PINs are enabled and
 * no PIN hash is stored, or else the three-card manager tour. Both paths pass a card list to
 * UserEducationFragment, attach a listener that handles the buttons, and show the dialog as
 * non-cancelable on the activity's support fragment manager.
 */
package app.education;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.getvymo.android.R;

import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.users.AuthorizeUserPin;
import in.lansavik.android.core.models.viewmodel.usereducation.UserEducationViewModel;

import app.config.DataController;
import app.settings.AppConfig;
import ftuj.CoachEducationListener;
import ftuj.PinCreationEducationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager education - a pager based education for the
 * manager.
 */
public class CoachEducationLauncher {

    /**
     * Supplies the string resources and the support fragment manager for every dialog this
     * launcher shows.
     */
    private final FragmentActivity activity;

    public CoachEducationLauncher(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Three pages in order: introduction, team management, home screen. The fragment shows the
     * current page's button text, so the first two say "next" and the last one, whose button
     * completes the flow, says "got it".
     */
    private List<UserEducationViewModel> buildManagerCards() {
        List<UserEducationViewModel> educationCards = new ArrayList<>();
        UserEducationViewModel helloEducationCard = new UserEducationViewModel();
        helloEducationCard.setTitle(activity.getString(R.string.ftuj_manager_introduction));
        helloEducationCard.setEducationText(activity.getString(R.string.ftuj_details_manager_introduction));
        helloEducationCard.setImageResourceId(R.drawable.ftuj_manager_img1);
        helloEducationCard.setButtonText(activity.getString(R.string.next));
        educationCards.add(helloEducationCard);

        UserEducationViewModel helloEducationCard1 = new UserEducationViewModel();
        helloEducationCard1.setTitle(activity.getString(R.string.ftuj_manage_your_team));
        helloEducationCard1.setEducationText(activity.getString(R.string.ftuj_details_manage_your_team));
        helloEducationCard1.setImageResourceId(R.drawable.ftuj_manager_img2);
        helloEducationCard1.setButtonText(activity.getString(R.string.next));
        educationCards.add(helloEducationCard1);

        UserEducationViewModel helloEducationCard2 = new UserEducationViewModel();
        helloEducationCard2.setTitle(activity.getString(R.string.ftuj_home_screen));
        helloEducationCard2.setEducationText(activity.getString(R.string.ftuj_details_home_screen));
        helloEducationCard2.setImageResourceId(R.drawable.ftuj_manager_img3);
        helloEducationCard2.setButtonText(activity.getString(R.string.got_it));
        educationCards.add(helloEducationCard2);

        return educationCards;
    }

    /**
     * Builds a single page whose button creates a PIN. setHideSkipImageView(true) makes the
     * fragment hide its skip icon, so the only way forward is the create button.
     */
    private List<UserEducationViewModel> buildPinCard() {
        List<UserEducationViewModel> educationCards = new ArrayList<>();
        UserEducationViewModel helloEducationCard = new UserEducationViewModel();
        helloEducationCard.setTitle(StringUtils.getString(R.string.user_pin_creation_education_title));
        helloEducationCard.setEducationText(StringUtils.getString(R.string.user_pin_creation_education_subtitle));
        helloEducationCard.setImageResourceId(R.drawable.create_pin_user_education);
        helloEducationCard.setButtonText(StringUtils.getString(R.string.create_pin));
        helloEducationCard.setHideSkipImageView(true);
        educationCards.add(helloEducationCard);
        return educationCards;
    }

    public void showEducation() {
        // When this flag returns true, neither the manager tour nor the PIN card is shown.
        if(DataController.getFtujManagerDashboard()) {
            return;
        }
        // A missing user is recorded as a non-fatal crash and the method returns quietly instead
        // of throwing.
        if(DataController.getUser() == null) {
            Util.recordNonFatalCrash("user is null while showing FTUJ");
            return;
        }
        final AuthorizeUserPin pin = DataController.getAuthorizeUserPin();
        // PIN education takes priority when the feature is on and there is no usable PIN. Both a
        // null AuthorizeUserPin and a pin with an empty or null hash count as no PIN. Example:
        // feature on and a hash of "" gives true.
        boolean userPinEnabled = AppConfig.isUserPinEnabled() && (pin == null || TextUtils.isEmpty(pin.getHash()));
        if(userPinEnabled) {
            UserEducationFragment userEducationFragment = UserEducationFragment.newInstance(buildPinCard(),false);
            userEducationFragment.setListener(new PinCreationEducationListener(userEducationFragment, "coach_dashboard"));
            userEducationFragment.show(activity.getSupportFragmentManager(),
                    UserEducationFragment.class.getSimpleName());
            return;
        }
        // Reached only when PIN education is not due. Passing false makes the dialog
        // non-cancelable, so a back press or an outside tap does not dismiss it.
        UserEducationFragment userEducationFragment = UserEducationFragment.newInstance(buildManagerCards(),false);
        userEducationFragment.setListener(new CoachEducationListener(userEducationFragment));
        userEducationFragment.show(activity.getSupportFragmentManager(),
                UserEducationFragment.class.getSimpleName());
    }
}
