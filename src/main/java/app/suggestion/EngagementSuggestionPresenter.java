/*
 * Adapts one engagement suggestion to a suggestion card. bind picks exactly one body renderer from
 * the suggestion's body, then sets the title and subtitle and adds action buttons through the
 * SuggestionCardBinder. Bodies that need data not held locally are handed to the SuggestionCard
 * presenter through loadItem or loadGoalCard. Cached or inline content is drawn directly.
 */
package app.suggestion;

import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.SuggestionUtil;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.suggestion.SuggestionItem;
import in.lansavik.android.core.models.suggestion.engagement.EngagementSuggestion;

import app.buttons.LeadButtonHandler;

import suggestion.actions.SuggestionCardActions;
import suggestion.ui.SuggestionCardBinder;

public class EngagementSuggestionPresenter extends SuggestionItem2 {

  private final EngagementSuggestion engagementSuggestion;
  private final SuggestionCardActions callback;
  private final SuggestionCard presenter;
  private String suggestionId;

  /**
   * Casts the same object to both EngagementSuggestion and SuggestionItem, so any other type fails
   * here with ClassCastException. The id captured now is what getType returns.
   */
  public EngagementSuggestionPresenter(Object suggestion, SuggestionCardActions callback, SuggestionCard presenter) {
    this.callback = callback;
    this.engagementSuggestion = (EngagementSuggestion) suggestion;
    this.suggestionId = ((SuggestionItem) suggestion).getSuggestionId();
    this.presenter = presenter;
  }

  @Override
  public LeadButtonHandler getView() {
    return callback;
  }

  @Override
  public EngagementSuggestion getSuggestion() {
    return engagementSuggestion;
  }

  @Override
  public String getType() {
    return this.suggestionId;
  }

  private boolean hasActivityBody() {
    return engagementSuggestion.getBody() != null &&
      engagementSuggestion.getBody().getActivity() != null &&
      engagementSuggestion.getBody().getActivity().getCode() != null &&
      engagementSuggestion.getBody().getType().equalsIgnoreCase("activity");
  }

  /**
   * Body-type checks in these helpers compare case-insensitively, so a body type of Backlog or
   * BACKLOG also matches.
   */
  private boolean isBacklogBody() {
    return engagementSuggestion.getBody() != null &&
      engagementSuggestion.getBody().getType().equalsIgnoreCase("backlog");
  }

  private boolean hasGoalsBody() {
    return engagementSuggestion.getBody() != null &&
      engagementSuggestion.getBody().getGoals() != null &&
      engagementSuggestion.getBody().getType().equalsIgnoreCase("goals") &&
      engagementSuggestion.getBody().getGoals().getGoalId() != null;
  }

  private boolean isLeadsBody() {
    return engagementSuggestion.getBody() != null &&
      engagementSuggestion.getBody().getType().equalsIgnoreCase("leads");
  }

  private boolean hasVoBody() {
    return engagementSuggestion.getBody() != null &&
      engagementSuggestion.getBody().getVo() != null &&
      engagementSuggestion.getBody().getVo().getCode() != null;
  }

  @Override
  public void bind(SuggestionCardBinder binder) {
    binder.hideSyncSuccess();
    binder.setTitleText(getTitle());
    binder.setSubTitleText(getSubTitle());
    binder.hideContentHolder();
    binder.setNameText(getCamelCaseTitle());
    // Backlog cards never get a cancel button; every other body type does.
    if (!isBacklogBody()) {
      binder.showCancelButton();
    }
    Lead lead = null;
    // The branch order sets priority: a vo body wins even if the body type says backlog, leads,
    // activity or goals, and the general body is the fallback. For example, a body of type goals
    // with no goal id falls through to addGeneralBody.
    if (hasVoBody()) {
      lead = LeadUtil.getCachedLead(engagementSuggestion.getBody().getVo().getCode());
      // The cached lead is drawn only when it has a type. A missing or typeless lead is loaded
      // through the presenter by the same vo code instead.
      if (lead != null && lead.getType() != null) {
        binder.addLeadCard(lead, engagementSuggestion);
      } else {
        presenter.loadItem(Lead.class, binder, engagementSuggestion, engagementSuggestion.getBody().getVo().getCode());
      }
    } else if (isBacklogBody()) {
      // A backlog body without a backlog object shows an empty message rather than failing.
      String msg = engagementSuggestion.getBody().getBacklog() != null ? engagementSuggestion.getBody().getBacklog().getMessage() : "";
      binder.showBacklogCard(msg);
    } else if (isLeadsBody()) {
      binder.addLeadsBody(engagementSuggestion.getBody().getLeads());
    } else if (hasActivityBody()) {
      presenter.loadItem(CalendarItem.class, binder, engagementSuggestion, engagementSuggestion.getBody().getActivity().getCode());
    } else if (hasGoalsBody()) {
      String goalId = engagementSuggestion.getBody().getGoals().getGoalId();
      String userCode = engagementSuggestion.getBody().getGoals().getUserCode();
      presenter.loadGoalCard(goalId, userCode, binder);
    } else {
      binder.addGeneralBody(engagementSuggestion.getBody());
    }
    // Vo cards get no buttons here. For every other body the buttons are added, and lead is always
    // null at this point, since it is only assigned inside the vo branch.
    if (!hasVoBody()) {
      binder.addButtons(suggestionId, engagementSuggestion, lead);
    }
  }

  String getSubTitle() {
    return SuggestionUtil.getSubTitle(engagementSuggestion);
  }

  String getCamelCaseTitle() {
    return StringUtils.toCamelCase(engagementSuggestion.getTitle());
  }

  String getTitle() {
    return engagementSuggestion.getTitle();
  }
}
