/*
 * Picks and shows one first-time education dialog per call for the regular user's home screen. The
 * checks run in a fixed priority. First comes PIN creation, when PINs are enabled but no PIN hash
 * is stored. Next is the intro tour, when the user's ftuj map says intro is not yet seen. Last is
 * a single search card, when search is enabled and not yet seen. Each case builds its card list,
 * attaches its own listener and shows a non-cancelable UserEducationFragment; if no case applies,
 * nothing is shown.
 */
package app.education;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.getvymo.android.R;

import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.users.AuthorizeUserPin;
import in.lansavik.android.core.models.viewmodel.usereducation.UserEducationViewModel;
import in.lansavik.android.core.utils.StringExtensionKt;

import app.config.DataController;
import app.settings.AppConfig;
import ftuj.IntroEducationListener;
import ftuj.PinCreationEducationListener;
import ftuj.SearchEducationListener;

import java.util.ArrayList;
import java.util.List;

public class UserEducationLauncher {

    private final FragmentActivity activity;

    public UserEducationLauncher(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds an intro tour of three or four pages: hello, the floating action button, search only
     * when search is enabled, and notifications. The search page is built with inGroup true so its
     * button says "next", leaving "got it" for the final notification page.
     */
    private List<UserEducationViewModel> buildIntroCards() {
        List<UserEducationViewModel> educationCards = new ArrayList<>();
        UserEducationViewModel helloEducationCard = new UserEducationViewModel();
        // This title is read through StringExtensionKt.getStringWhitelabel, while the other cards
        // use activity.getString.
        helloEducationCard.setTitle(StringExtensionKt.getStringWhitelabel(activity, R.string.hello_education_card_title));
        helloEducationCard.setEducationText(activity.getString(R.string.hello_education_details));
        helloEducationCard.setImageResourceId(R.drawable.hello_card_user_education);
        helloEducationCard.setButtonText(activity.getString(R.string.next));
        educationCards.add(helloEducationCard);

        UserEducationViewModel fabEducationCard = new UserEducationViewModel();
        fabEducationCard.setTitle(activity.getString(R.string.fab_education_card_title));
        fabEducationCard.setEducationText(activity.getString(R.string.fab_education_details));
        fabEducationCard.setImageResourceId(R.drawable.fab_button_education);
        fabEducationCard.setButtonText(activity.getString(R.string.next));
        educationCards.add(fabEducationCard);

        if (AppConfig.isSearchEnabled()) {
            educationCards.add(buildSearchCard(true));
        }

        UserEducationViewModel notificationEducationCard = new UserEducationViewModel();
        notificationEducationCard.setTitle(activity.getString(R.string.notification_education_card_title));
        notificationEducationCard.setEducationText(activity.getString(R.string.notification_education_details));
        notificationEducationCard.setImageResourceId(R.drawable.notification_education);
        notificationEducationCard.setButtonText(activity.getString(R.string.got_it));
        educationCards.add(notificationEducationCard);
        return educationCards;
    }

    /**
     * inGroup picks the wording. True gives the in-group title and "next" for a middle page of the
     * intro tour; false gives the standalone title and "got it" for a dialog of its own. The text
     * and image are the same in both cases.
     */
    private UserEducationViewModel buildSearchCard(boolean inGroup) {
        UserEducationViewModel userEducationViewModel = new UserEducationViewModel();
        if (inGroup) {
            userEducationViewModel.setTitle(activity.getString(R.string.search_education_card_title_in_group));
            userEducationViewModel.setButtonText(activity.getString(R.string.next));
        } else {
            userEducationViewModel.setTitle(activity.getString(R.string.search_education_card_title));
            userEducationViewModel.setButtonText(activity.getString(R.string.got_it));
        }
        userEducationViewModel.setEducationText(activity.getString(R.string.search_education_details));
        userEducationViewModel.setImageResourceId(R.drawable.search_education);
        return userEducationViewModel;
    }

    /**
     * Builds a single PIN-creation page with the skip icon hidden, so the user can only go forward
     * through the create button.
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
        if(DataController.getUser() == null) {
            Util.recordNonFatalCrash("user is null while showing FTUJ");
            return;
        }

        // A missing ftuj map stops here without being logged, because the later steps read the
        // intro and search flags from it.
        if(DataController.getUser().getFtujMap() == null) {
            return;
        }
        final AuthorizeUserPin pin = DataController.getAuthorizeUserPin();
        // For example, with PINs enabled and no AuthorizeUserPin stored, this is true and the PIN
        // card is shown instead of any tour.
        boolean userPinEnabled = AppConfig.isUserPinEnabled() && (pin == null || TextUtils.isEmpty(pin.getHash()));
        if (userPinEnabled) {
            UserEducationFragment fragment = UserEducationFragment.newInstance(buildPinCard(), false);
            fragment.setListener(new PinCreationEducationListener(fragment, "hello"));
            fragment.show(activity.getSupportFragmentManager(),
                    UserEducationFragment.class.getSimpleName());
            return;
        }
        // Returning after the intro keeps the standalone search card out of the same call; the
        // intro tour already includes a search page when search is enabled.
        if (!DataController.getUser().getFtujMap().isIntro()) {
            UserEducationFragment fragment = UserEducationFragment.newInstance(buildIntroCards(), false);
            fragment.setListener(new IntroEducationListener(fragment));
            fragment.show(activity.getSupportFragmentManager(),
                    UserEducationFragment.class.getSimpleName());
            return;
        }
        // Reached only once intro is seen. Example: search enabled, intro true, search false gives
        // one card with a "got it" button.
        if(AppConfig.isSearchEnabled() &&
                !DataController.getUser().getFtujMap().isSearch()) {
            List<UserEducationViewModel> educationCards = new ArrayList<>();
            educationCards.add(buildSearchCard(false));
            UserEducationFragment userEducationFragment =
                    UserEducationFragment.newInstance(educationCards, false);
            userEducationFragment.setListener(new SearchEducationListener(userEducationFragment));
            userEducationFragment.show(activity.getSupportFragmentManager(),
                    UserEducationFragment.class.getSimpleName());
        }
    }
}
