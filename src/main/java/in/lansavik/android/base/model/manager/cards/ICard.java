/*
 * Shared constants and a contract for cards. String keys name card kinds, and int codes identify
 * card types and visualisation types. Each implementer reports one card type code and works out
 * its visualisation type from a default view type passed in by the caller.
 */
package in.lansavik.android.base.model.manager.cards;

public interface ICard {
    // Card possible values
    String PARTNER_METRICS_CARD = "partner_metrics_card";
    String METRICS_CARD = "metrics_card";

    String PARTNER = "partner";
    String BUSINESS = "business";
    String USER_ENGAGEMENT_CARD = "user_engagement_card";
    String URL_CARD = "url_card";
    String ACTIVITIES = "activities";

    // Card Types
    int CARD_TYPE_USER_ENGAGEMENT = 101;
    int CARD_TYPE_BUSINESS = 102;
    int CARD_TYPE_ACTIVITY_COMPLETED = 103;
    int CARD_TYPE_URL = 104;
    /**
     * Card type codes run from 101 to 114 out of order and with gaps, as 105, 107 and 108 are
     * unused. A new code must not repeat any existing value.
     */
    int CARD_TYPE_GOALS = 109;
    int CARD_TYPE_PARTNER = 106;
    int CARD_TYPE_GOAL_CHART = 110;
    int CARD_TYPE_USER_PROFILE = 111;
    int CARD_TYPE_FAVORITES = 112;
    int CARD_TYPE_NEXT_ACTIVITY = 113;
    int CARD_TYPE_COMPLETED_ACTIVITY = 114;

    /**
     * These two codes sit apart at 1001 and 1002, and the STR_ keys below include user_info and
     * str_card_type_loading strings alongside them.
     */
    int CARD_TYPE_USER_INFO = 1001;
    int CARD_TYPE_LOADING = 1002;

    String STR_CARD_TYPE_USER_INFO = "user_info";
    String STR_CARD_TYPE_LOADING = "str_card_type_loading";
    String STR_CARD_TYPE_GOALS = "goals";
    String STR_CARD_TYPE_USER_PROFILE = "user_profile";
    String STR_CARD_TYPE_FAVORITES = "favorites";
    String STR_CARD_TYPE_NEXT_ACTIVITY = "next_activity";
    String STR_CARD_TYPE_COMPLETED_ACTIVITY = "completed_activity";
    String STR_CARD_TYPE_GOALS_CHART = "goal_chart";


    // Visualisation types
    int VISUALISATION_TYPE_SNAPSHOT = 2001;
    /**
     * Visualisation codes use their own 2000 range, so they cannot collide with card type codes.
     * The list variants take 2012 and 2013.
     */
    int VISUALISATION_TYPE_GRID = 2002;
    int VISUALISATION_TYPE_PROGRESS = 2003;
    int VISUALISATION_TYPE_GRID_LIST = 2012;
    int VISUALISATION_TYPE_PROGRESS_LIST = 2013;

    int getCardType();

    /**
     * Receives the caller's default view type in addition to whatever the card holds.
     */
    int getVisualisationType(int defaultViewType);
}
