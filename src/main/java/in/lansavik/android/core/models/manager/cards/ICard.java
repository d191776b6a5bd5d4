/*
 * Shared constants for card handling: the type and code strings read from card JSON, the integer
 * card-type codes that Card.getCardType maps them to, and the visualisation codes returned by
 * getVisualisationType.
 */
package in.lansavik.android.core.models.manager.cards;

public interface ICard {

    int VISUALISATION_TYPE_SNAPSHOT = 2001;
    int VISUALISATION_TYPE_GRID = 2002;
    int VISUALISATION_TYPE_PROGRESS = 2003;

    /**
     * Each list variant is its base code plus ten: grid 2002 becomes 2012 and progress 2003
     * becomes 2013; snapshot has no list variant.
     */
    int VISUALISATION_TYPE_GRID_LIST = 2012;
    int VISUALISATION_TYPE_PROGRESS_LIST = 2013;

    String BUSINESS = "business";
    String ACTIVITIES = "activities";
    String PARTNER = "partner";

    String USER_ENGAGEMENT_CARD = "user_engagement_card";

    String STR_CARD_TYPE_GOALS = "goals";
    String STR_CARD_TYPE_USER_PROFILE = "user_profile";
    String STR_CARD_TYPE_VO = "vo_card";
    String STR_CARD_TYPE_GOALS_CHART = "goal_chart";
    String STR_CARD_TYPE_USER_INFO = "user_info";
    String STR_CARD_TYPE_LOADING = "str_card_type_loading";
    String STR_CARD_TYPE_FAVORITES = "favorites";
    String STR_CARD_TYPE_NEXT_ACTIVITY = "next_activity";
    String STR_CARD_TYPE_TEAM_BREAKDOWN = "team_breakdown";
    String STR_CARD_TYPE_COMPLETED_ACTIVITY = "completed_activity";

    int CARD_TYPE_BUSINESS = 102;
    int CARD_TYPE_ACTIVITY_COMPLETED = 103;
    int CARD_TYPE_LOADING = 1002;
    int CARD_TYPE_USER_ENGAGEMENT = 101;
    int CARD_TYPE_GOALS = 109;
    int CARD_TYPE_USER_PROFILE = 111;
    int CARD_TYPE_VO = 114;
    int CARD_TYPE_GOAL_CHART = 110;
    int CARD_TYPE_USER_INFO = 1001;
    int CARD_TYPE_FAVORITES = 112;
    int CARD_TYPE_NEXT_ACTIVITY = 113;
    int CARD_TYPE_TEAM_BREAKDOWN = 113;
    int CARD_TYPE_COMPLETED_ACTIVITY = 115;

    String METRICS_CARD = "metrics_card";
    String PARTNER_METRICS_CARD = "partner_metrics_card";
    String URL_CARD = "url_card";

    int CARD_TYPE_PARTNER = 106;
    int CARD_TYPE_URL = 104;

    /**
     * In Card, a type with no mapping, or a metrics card whose code matches neither business nor
     * activities, yields -1.
     */
    int getCardType();

    /**
     * In Card, only the first visualisation entry counts; a cardType of 100 picks plain grid or
     * progress and any other value picks the list variant, snapshot ignores it, and any other case
     * falls back to getCardType.
     */
    int getVisualisationType(int cardType);
}
