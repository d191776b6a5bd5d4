/*
 * Turns taps on a hello-screen card into navigation. openCategory copies the shared bundle, adds
 * category and card-type extras, logs analytics, then either dispatches a list fragment on the
 * event bus or starts ListWrapperActivity for a result, depending on DataController.isNewView.
 * openPageWithFilters reads the start state and JSON filters back from the bundle, has the
 * controller clear the page's error and starts a PageFetcher. openViewAll only records an
 * instrumentation event.
 */
package hello.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import calendar.CalendarItemListFragment;

import app.calendar.buttons.CoachUserListFragment2;
import app.config.DataController;
import app.leadlist.LeadListFragment;
import app.tracking.journey.JourneyManager;
import app.ui.model.FragmentEntry;
import analytics.logging.AnalyticsLogger;
import events.EventBus;

import com.segment.analytics.Properties;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.lead.ListWrapperActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.hello.Card;
import in.lansavik.android.core.models.hello.Category;
import in.lansavik.android.core.models.hello.Page;
import in.lansavik.android.core.models.util.VymoConstants;

import java.util.Map;

public class CategoryClickHandler {

  private String type;
  private Activity activity;
  private Bundle bundle;
  private Page page;
  private Card card;

  public CategoryClickHandler(Page page, Activity activity, Bundle bundle, Card card) {
    this.activity = activity;
    this.bundle = bundle;
    this.page = page;
    this.card = card;
    // The card type is read once here and picks the branch in both halves of openCategory; a null
    // card fails at this line.
    type = card.getType();
  }

  public void openCategory(Category category) {
    Intent categoryList = new Intent(activity, ListWrapperActivity.class);

    // work on a copy so the shared bundle stays unchanged
    Bundle categoryBundle = (Bundle) bundle.clone();
    // An empty or null code is still stored; the branches below treat it as a card-level view-all
    // tap, such as the one LeadCardController.onClick sends with a freshly constructed Category.
    categoryBundle.putString(
        "category_code", category.getCode());
    AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.vo_list_clicked)
            .put("component", "vo_stats")
            .put("component_data", category.getName()).log();
    if ("leads".equals(type)) {
      categoryBundle.putString("list_type",
          "leads");

      // This local Bundle shadows the field and carries only journey parameters; it never goes
      // into the intent.
      Bundle bundle = new Bundle();
      bundle.putString("journey_type", "vo_view");

      if (!TextUtils.isEmpty(category.getCode())) {
        bundle.putString("journey_start", "category_click");
      } else {
        bundle.putString("journey_start", "card_click");
      }

      JourneyManager.getInstance().startPlainJourney(bundle);
      // These extras are set only for leads, so only that list is told to end the journey started
      // just above.
      categoryList.putExtra("screen_rendered_event_on_destroy", true);
      categoryList.putExtra("end_journey_on_destory", true);
    } else if ("task".equals(type)) {

      categoryBundle.putString("list_type",
          "task");

      // A task view-all tap logs the extra event and then still falls through to open the task
      // list below.
      if (TextUtils.isEmpty(category.getCode())) {
        openViewAll();
      }
    }
    else if("users".equals(type)) {
      categoryBundle.putBoolean("is_user_card_from_hello_screen", true);
      // For user cards, the card and category context is serialized to JSON under "data" for the
      // user list to read.
      categoryBundle.putString("data", Gson.getInstance().toJson(
              CommonUtils.INSTANCE.getCardContextForHelloScreen(card,category)));
    }

    categoryBundle.putString("subtitle", category.getName());


    categoryList.putExtras(categoryBundle);
    if (DataController.isNewView()) {
      Fragment f = null;
      if ("leads".equals(type)) {
        f = new LeadListFragment();
      } else if ("task".equals(type)) {
        f = new CalendarItemListFragment();
      } else if("users".equals(type)) {
        f = CoachUserListFragment2.newInstance();
      }
      if(f != null) {
        // The fragment gets the intent's extras, so both navigation paths deliver the same bundle.
        f.setArguments(categoryList.getExtras());
      }
      EventBus.getInstance().dispatch(new FragmentEntry(f, false, true, true));
    } else {
      activity.startActivityForResult(categoryList, VymoConstants.REQUEST_CODE_LOAD_LIST);
    }
  }

  public void openPageWithFilters(LeadCardController callback) {
    Bundle pageBundle = (Bundle) bundle.clone();
    String startState = pageBundle.getString("start_state");
    String filterValues = pageBundle.getString("filter_values");
    // filter_values holds the JSON that LeadCardController.buildPageBundle wrote from its filters
    // map; it is parsed back into a raw Map here.
    Map<String, String> filtersMap = Gson.getInstance().fromJson(filterValues,Map.class);

    // Clearing first makes the controller rebuild the carousel without the old error before the
    // new fetch returns; page must be non-null, and handlers built for the View all header carry
    // none.
    callback.clearPageError(page.getCode());
    // Constructing the fetcher overwrites PageFetcher's static filters, which changes every URL,
    // and so every cache key, built afterwards.
    new PageFetcher(startState, page.getCode(), callback, filtersMap).fetch();
  }

  /**
   * Only tracks a "View all" instrumentation event tagged with the hello screen; it does not
   * navigate.
   */
  public void openViewAll() {
    Properties value = new Properties();
    value.put(InstrumentationManager.CustomEventProperties.screen.toString(), "hello");
    InstrumentationManager.trackEvent("Activity View All Clicked", value);
  }
}
