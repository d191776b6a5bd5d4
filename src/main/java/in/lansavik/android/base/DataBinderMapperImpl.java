/*
 * Turns the root view of an inflated layout into the matching typed binding object for 143
 * layouts, and answers the reverse lookups the data binding library asks for. A resource layout id
 * is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a dense local id from 1 to 143.
 * getDataBinder splits that id into three ranges of at most 50 and hands it to one of three
 * switch-based factory methods. Each factory checks the root view's tag against the one tag
 * expected for that layout before building the binding, so a view from a different layout is
 * rejected rather than bound. Two nested holder classes map binding variable ids to names and tag
 * strings back to layout ids, and collectDependencies lists other modules' mappers so their
 * layouts can be resolved as well.
 */
package in.lansavik.android.base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ActionButtonsBinding;
import app.databinding.ActionCardBinding;
import app.databinding.ActionCardBinding4;
import app.databinding.ActionCardBindingImpl;
import app.databinding.ActionItemBinding2;
import app.databinding.ActionSheetBinding;
import app.databinding.ActionTitleBinding;
import app.databinding.ActivitiesSummaryBinding;
import app.databinding.ActivitiesSummaryBinding2;
import app.databinding.AifDisplayGroupItemBindingImpl;
import app.databinding.ApprovalActionsButtonsBindingImpl;
import app.databinding.ApprovalFieldBinding;
import app.databinding.ApprovalGroupBinding2;
import app.databinding.ApprovalGroupBindingImpl;
import app.databinding.ApprovalItemBinding;
import app.databinding.ApproverGroupCardBinding;
import app.databinding.ApproversConditionBinding;
import app.databinding.ArrayInputFieldGroupBinding;
import app.databinding.AssessmentFormBinding;
import app.databinding.BottomSheetActionBinding2;
import app.databinding.BottomSheetActionsBindingImpl;
import app.databinding.UserEducationItemBinding;
import app.databinding.CoachProgressCardBinding;
import app.databinding.CoachFavoriteBindingImpl;
import app.databinding.ProgressRecyclerBinding;
import app.databinding.CommonActionsBinding;
import app.databinding.ViewsContainerBindingImpl;
import app.databinding.ComposeContainerBinding;
import app.databinding.ContainerBinding;
import app.databinding.ContentTabsBinding;
import app.databinding.CoordinatorMainBinding;
import app.databinding.DedupBindingImpl;
import app.databinding.DescriptionBinding;
import app.databinding.CodeNameBinding;
import app.databinding.DispositionItemBinding;
import app.databinding.DividerImageBinding;
import app.databinding.DraftUpdatesBinding;
import app.databinding.DashboardCardBinding;
import app.databinding.ErrorMappingCardBindingImpl;
import app.databinding.FilterTableBinding;
import app.databinding.FlapMappingBinding;
import app.databinding.FormScreenBinding;
import app.databinding.FunnelItemBinding;
import app.databinding.FunnelViewBinding2;
import app.databinding.FunnelViewBinding;
import app.databinding.GraphItemSelectorBinding;
import app.databinding.GroupRecyclerBindingImpl;
import app.databinding.GroupedMappingCardBindingImpl;
import app.databinding.HeadingBindingImpl;
import app.databinding.HorizontalContainerBinding;
import app.databinding.IconTextBinding;
import app.databinding.IconTextItemBindingImpl;
import app.databinding.IconTitleBindingImpl;
import app.databinding.InAppSurveyBinding;
import app.databinding.InAppSurveyDialogBindingImpl;
import app.databinding.InputFieldSearchBottomSheetBindingImpl;
import app.databinding.InputFieldsBinding;
import app.databinding.InsightItemBinding;
import app.databinding.InsightListBindingImpl;
import app.databinding.ItemActionBindingImpl;
import app.databinding.ItemCardBinding;
import app.databinding.ItemIconTextBinding;
import app.databinding.LeadCardBinding;
import app.databinding.LeadCardBinding2;
import app.databinding.UserEducationBinding;
import app.databinding.TitleBinding;
import app.databinding.LeadInfoBinding;
import app.databinding.LeadListItemBinding;
import app.databinding.PerformanceListBinding;
import app.databinding.LeaderboardRowBinding2;
import app.databinding.LinearContainerBinding;
import app.databinding.LoginBindingImpl;
import app.databinding.MainScreenBinding;
import app.databinding.MappingCardBinding;
import app.databinding.ModuleInfoCardBinding;
import app.databinding.MyActions360CardBindingImpl;
import app.databinding.NbaWebBinding;
import app.databinding.NextStepBinding;
import app.databinding.NotesCardBinding;
import app.databinding.NotificationCardBinding;
import app.databinding.NudgeCardBinding;
import app.databinding.NudgeCardBinding2;
import app.databinding.NudgeCardBinding4;
import app.databinding.OtpBindingImpl;
import app.databinding.OtpVerifyBinding;
import app.databinding.PageCountBinding;
import app.databinding.PageCountHeaderBinding;
import app.databinding.PaginatedListBinding;
import app.databinding.PendingDispositionBindingImpl;
import app.databinding.PendingMosListBinding2;
import app.databinding.ChipFiltersBinding;
import app.databinding.PerfSnapshotCardBinding;
import app.databinding.PerformanceCardBinding;
import app.databinding.PerformanceEntityBinding;
import app.databinding.ErrorContainerBinding;
import app.databinding.PerformanceSnapshotBinding;
import app.databinding.PerformanceSummaryBinding2;
import app.databinding.PerformanceSummaryBinding3;
import app.databinding.ProgressCardBinding;
import app.databinding.PerformanceSummaryCardBinding2;
import app.databinding.PlainLayoutBinding;
import app.databinding.PlotItemBinding;
import app.databinding.PlotItemBinding2;
import app.databinding.PreviewBindingImpl;
import app.databinding.ProcessStatusBinding;
import app.databinding.ProgressResultLayoutBinding;
import app.databinding.RecentlyAddedTopicsBinding;
import app.databinding.RecruitmentDashboardBinding;
import app.databinding.RecruitmentGraphBindingImpl;
import app.databinding.RecruitmentListBinding;
import app.databinding.RecruitmentMetricsBinding;
import app.databinding.RecyclerChipsBindingImpl;
import app.databinding.RecyclerGridBinding;
import app.databinding.RecyclerViewBinding;
import app.databinding.RegistrationFormBinding;
import app.databinding.ReviewGroupTypeBinding;
import app.databinding.ScannerToolbarBinding;
import app.databinding.ScrollThumbBinding;
import app.databinding.SelectAllShareBinding;
import app.databinding.SemiCircleBinding;
import app.databinding.ShimmerCardBinding2;
import app.databinding.ShimmerCardBinding3;
import app.databinding.ShimmerContainerBinding;
import app.databinding.ShimmerDividerBinding;
import app.databinding.ShimmerListBinding;
import app.databinding.ShimmerTitleBinding;
import app.databinding.SpgItemBinding2;
import app.databinding.SpgRecyclerBinding;
import app.databinding.StepperItemBinding;
import app.databinding.StringTextBinding;
import app.databinding.SuggestionCardBinding;
import app.databinding.SuggestionsBindingImpl;
import app.databinding.SyncStatusBinding;
import app.databinding.Tabbed360Binding;
import app.databinding.ChipRowBinding;
import app.databinding.TitleValueRowBinding;
import app.databinding.TextVisibilityBindingImpl;
import app.databinding.TitleSubtitleBinding;
import app.databinding.RecyclerListBinding;
import app.databinding.UserHeaderBinding;
import app.databinding.ViewsContainerBinding;
import app.databinding.VoCardBinding;
import app.databinding.CheckboxItemBindingImpl;

import com.getvymo.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every table and switch in the class is keyed by the same 143 layouts. Adding, removing or
 * renaming a layout means changing four things together: its LAYOUT_ constant, its
 * INTERNAL_LAYOUT_ID_LOOKUP entry, its case in the right factory method and its
 * InnerLayoutIdLookup entry. If any of them is left out, the two directions of lookup disagree.
 * The class keeps no instance state, so every instance behaves the same and reads the same static
 * tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a key it doesn't hold,
   * and getDataBinder treats 0 as a layout this class doesn't list. The ids must also stay
   * contiguous, because the factory method is chosen by integer division of the id, not by lookup.
   */
  private static final int LAYOUT_ACTIONBUTTONHORIZONRALSCROLLCONTAINER = 1;

  /**
   * An id's position decides which factory method builds its binding. For this id, 2,
   * getDataBinder computes (2 - 1) / 50 = 0, so its case has to be in createBindingsFirst.
   */
  private static final int LAYOUT_ACTIONITEM = 2;

  /**
   * action_item and action_item_v2 are separate layouts with ids 2 and 3, separate put entries and
   * separate expected tags. Because the check is on the whole tag, "layout/action_item_v2_0"
   * against "layout/action_item_0", a view of one layout can't be bound as the other.
   */
  private static final int LAYOUT_ACTIONITEMV2 = 3;

  private static final int LAYOUT_ACTIVITIESCOMMONCONTAINERLAYOUT = 4;

  private static final int LAYOUT_ACTIVITYASSESSMENTINFO = 5;

  private static final int LAYOUT_ACTIVITYBULKAPPROVAL = 6;

  private static final int LAYOUT_ACTIVITYBULKVOLIST = 7;

  private static final int LAYOUT_ACTIVITYCOMPLETEDCARDMIDDLELAYOUT = 8;

  private static final int LAYOUT_ACTIVITYINAPPSURVEY = 9;

  private static final int LAYOUT_ACTIVITYLMSLIST = 10;

  private static final int LAYOUT_ACTIVITYQUIZ = 11;

  private static final int LAYOUT_AIFDISPLAYVIEWSINGLEGROUPITEMLAYOUT = 12;

  private static final int LAYOUT_AIFFORMVIEWSINGLEGROUPITEMLAYOUT = 13;

  private static final int LAYOUT_APPROVALACTIONSCONTAINER = 14;

  private static final int LAYOUT_APPROVERSAPPROVALCONDITIONCARD = 15;

  private static final int LAYOUT_APPROVERSAPPROVALCONDITIONSINGLEROWLAYOUT = 16;

  private static final int LAYOUT_BOTTOMSHEETACTION = 17;

  private static final int LAYOUT_BOTTOMSHEETSINGLEHEADER = 18;

  private static final int LAYOUT_BOTTOMSHEETACTIVITYAPPROVALDISMISS = 19;

  private static final int LAYOUT_BOTTOMSHEETAPPROVALGROUPLIST = 20;

  private static final int LAYOUT_BOTTOMSHEETAPPROVALGROUPLISTSINGLEROW = 21;

  private static final int LAYOUT_BOTTOMSHEETGRAPHITEMSELECTOR = 22;

  private static final int LAYOUT_BOTTOMSHEETQUICKACTIONS = 23;

  private static final int LAYOUT_BULKPROCESSINGDIALOGFRAGMENT = 24;

  private static final int LAYOUT_CHIPFILTERSVIEW = 25;

  private static final int LAYOUT_COACHACTIVITYCOMPLETEDCARD = 26;

  private static final int LAYOUT_COACHFAVORITE = 27;

  private static final int LAYOUT_COACHFAVORITESCARD = 28;

  private static final int LAYOUT_COACHPROGRESSCARDMIDDLELAYOUT = 29;

  private static final int LAYOUT_COACHVOCARDVIEWHOLDER = 30;

  private static final int LAYOUT_COMMONLOGINFRAGMENTLAYOUT = 31;

  private static final int LAYOUT_COMPACTNOTESCONTAINER = 32;

  private static final int LAYOUT_DEDUPBOTTOMSHEET = 33;

  private static final int LAYOUT_DEDUPONEITEM = 34;

  private static final int LAYOUT_DIALOGBULKAPPROVALREQUEST = 35;

  private static final int LAYOUT_DIALOGINAPPSHOUTOUT = 36;

  private static final int LAYOUT_DISMISSREASONITEM = 37;

  private static final int LAYOUT_EMBEDCARD = 38;

  private static final int LAYOUT_EMBEDCARDV2 = 39;

  private static final int LAYOUT_ERRORMAPPINGCARD = 40;

  private static final int LAYOUT_FLATMAPPINGCARD = 41;

  private static final int LAYOUT_FRAGMENTAUTHOTP = 42;

  private static final int LAYOUT_FRAGMENTBULKAPPROVALFTUJ = 43;

  private static final int LAYOUT_FRAGMENTCOMMONTAB = 44;

  private static final int LAYOUT_FRAGMENTCOMMONTESTING = 45;

  private static final int LAYOUT_FRAGMENTINSIGHTLIST = 46;

  private static final int LAYOUT_FRAGMENTLEADFTUJ = 47;

  private static final int LAYOUT_FRAGMENTLMSLIST = 48;

  private static final int LAYOUT_FRAGMENTPENDINGDISPOSITION = 49;

  /**
   * 50 is the last id of the first block, since (50 - 1) / 50 = 0, so its case must stay in
   * createBindingsFirst. If that case were moved into another factory method, getDataBinder would
   * still call createBindingsFirst and reach its final return null.
   */
  private static final int LAYOUT_FRAGMENTRECRUITMENTDASHBOARD = 50;

  /**
   * 51 opens the second block: (51 - 1) / 50 = 1, so the case for this id lives in
   * createBindingsSecond, not createBindingsFirst.
   */
  private static final int LAYOUT_FRAGMENTREVIEWAPPROVAL = 51;

  private static final int LAYOUT_FRAGMENTVO360DETAIL = 52;

  private static final int LAYOUT_FUNNELERRORVIEW = 53;

  private static final int LAYOUT_FUNNELVIEWCOMPREHENSIVECARD = 54;

  private static final int LAYOUT_FUNNELVIEWSUMMARYCARD = 55;

  private static final int LAYOUT_FUNNELVIEWHOLDERITEM = 56;

  private static final int LAYOUT_GRAPHVIEWHOLDERITEM = 57;

  private static final int LAYOUT_GROUPMEMBERLAYOUT = 58;

  private static final int LAYOUT_GROUPEDMAPPINGCARD = 59;

  private static final int LAYOUT_HELLOPERFTABSNAPSHOTCARD = 60;

  private static final int LAYOUT_HISTORYCARDLAYOUT = 61;

  private static final int LAYOUT_INPUTFIELDSEARCHBOTTOMSHEETUI = 62;

  private static final int LAYOUT_INSIGHTUSERHEADER = 63;

  private static final int LAYOUT_INSIGHTUSERITEM = 64;

  private static final int LAYOUT_INTEGRATIONSYNCVIEW = 65;

  /**
   * Example from the middle of the second block: (66 - 1) / 50 = 1 by integer division, which
   * truncates 1.3 to 1, so item_action's case is in createBindingsSecond.
   */
  private static final int LAYOUT_ITEMACTION = 66;

  private static final int LAYOUT_ITEMLEADFTUJ = 67;

  private static final int LAYOUT_ITEMMAPPINGACTIONBOTTOMSHEET = 68;

  private static final int LAYOUT_ITEMMAPPINGCARD = 69;

  private static final int LAYOUT_ITEMNEARBYCOLLAPSE = 70;

  private static final int LAYOUT_ITEMSDISPOSITIONCALLS = 71;

  private static final int LAYOUT_LAYOUTFACEVERIFY = 72;

  private static final int LAYOUT_LAYOUTONBOARDINGREGISTRATION = 73;

  private static final int LAYOUT_LAYOUTONBOARDINGTHANKYOU = 74;

  private static final int LAYOUT_LAYOUTOTPVERIFY = 75;

  private static final int LAYOUT_LEADIDLAYOUTV2 = 76;

  private static final int LAYOUT_LEADINFOCARDLAYOUT = 77;

  private static final int LAYOUT_LEADERBOARDFRAGMENT = 78;

  private static final int LAYOUT_LEADERBOARDINFOBOTTOMSHEET = 79;

  private static final int LAYOUT_LEADERBOARDTABLEROW = 80;

  private static final int LAYOUT_LEADERBOARDV2SELFORTOPVIEWHOLDER = 81;

  private static final int LAYOUT_LEADERBOARDVIEWHOLDERSELF = 82;

  private static final int LAYOUT_LEADERBOARDVIEWHOLDERSELFV2 = 83;

  private static final int LAYOUT_LEADERBOARDVIEWHOLDERTEAM = 84;

  private static final int LAYOUT_LOADINGSTATEVIEW = 85;

  private static final int LAYOUT_MAPPINGCARD = 86;

  private static final int LAYOUT_MAPPINGCARDDETAILSBOTTOMSHEET = 87;

  private static final int LAYOUT_MYACTIONS360CARD = 88;

  private static final int LAYOUT_MYACTIONS360NUDGECARD = 89;

  private static final int LAYOUT_MYACTIONSNOTIFICATIONCARD = 90;

  private static final int LAYOUT_MYACTIONSNOTIFICATIONCTALAYOUT = 91;

  private static final int LAYOUT_MYACTIONSNUDGECARD = 92;

  private static final int LAYOUT_MYACTIONSSTATE = 93;

  private static final int LAYOUT_NBACARD = 94;

  private static final int LAYOUT_NEXTPREVIOUS = 95;

  private static final int LAYOUT_NEXTSTATEBOTTOMSHEET = 96;

  private static final int LAYOUT_NUDGECARDCTABUTTON = 97;

  private static final int LAYOUT_NUDGECARDLAYOUT = 98;

  private static final int LAYOUT_PAGECOUNTHEADER = 99;

  /**
   * 100 closes the second block, since (100 - 1) / 50 = 1 after truncation; the next id changes
   * the quotient to 2.
   */
  private static final int LAYOUT_PENDINGMOSLISTFRAGMENT = 100;

  /**
   * 101 opens the third block: (101 - 1) / 50 = 2, which selects createBindingsThird.
   */
  private static final int LAYOUT_PERFATTRIBUTESSINGLECONTAINER = 101;

  private static final int LAYOUT_PERFENTITYLISTSINGLEROW = 102;

  private static final int LAYOUT_PERFINSIGHTSSINGLECARROUSELCARD = 103;

  private static final int LAYOUT_PERFINSIGHTSSUMMARYSINGLEROW = 104;

  private static final int LAYOUT_PERFSNAPSHOTMETRICCARD = 105;

  private static final int LAYOUT_PERFORMANCEFAVORITES = 106;

  private static final int LAYOUT_PERFORMANCESUMMARYVIEWHOLDER = 107;

  private static final int LAYOUT_PERFORMANCESUMMARYVIEWHOLDERHORIZONTALCARDS = 108;

  private static final int LAYOUT_PERFORMANCEUSERACTIONCONTAINER = 109;

  private static final int LAYOUT_RECRUITMENTDASHBOARDCARDCONTAINER = 110;

  private static final int LAYOUT_RECRUITMENTGRAPHVIEWCARD = 111;

  private static final int LAYOUT_RECRUITMENTKEYMETRICSCARDS = 112;

  private static final int LAYOUT_RECRUITMENTPLOTBOTTOMSHEETITEMVIEW = 113;

  private static final int LAYOUT_RECRUITMENTPLOTITEMVIEW = 114;

  private static final int LAYOUT_RECYCLERCUSTOMSCROLLVIEW = 115;

  private static final int LAYOUT_REQUESTRECEIVEDCARD = 116;

  private static final int LAYOUT_REQUESTRECEIVEDFRAGMENT = 117;

  private static final int LAYOUT_REQUESTSENTCARD = 118;

  private static final int LAYOUT_REQUESTSENTFRAGMENT = 119;

  private static final int LAYOUT_REVIEWFIELDVIEWHOLDER = 120;

  private static final int LAYOUT_REVIEWGROUPVIEWHOLDER = 121;

  private static final int LAYOUT_SHIMMERCONTAINER = 122;

  private static final int LAYOUT_SHIMMERMYACTIONSNUDGECARD = 123;

  private static final int LAYOUT_SHIMMERPERFSNAPSHOTCARD = 124;

  private static final int LAYOUT_SHIMMERPERFORMANCESUMMARYCARDS = 125;

  /**
   * Example from the third block: (126 - 1) / 50 = 2, so spg_card_layout's case is in
   * createBindingsThird.
   */
  private static final int LAYOUT_SPGCARDLAYOUT = 126;

  private static final int LAYOUT_SPGITEMLAYOUT = 127;

  private static final int LAYOUT_STANDARDCARDLAYOUT = 128;

  private static final int LAYOUT_SUMMARYCARDITEMVIEW = 129;

  private static final int LAYOUT_SUMMARYCARDVIEW = 130;

  private static final int LAYOUT_TABLELAYOUT = 131;

  private static final int LAYOUT_TABLELAYOUTFILTERVIEW = 132;

  private static final int LAYOUT_TABLEROWFILTERVIEW = 133;

  private static final int LAYOUT_TOOLBAR = 134;

  private static final int LAYOUT_USER360PROFILEOVERVIEW = 135;

  private static final int LAYOUT_USER360ACTIVITYCARD = 136;

  private static final int LAYOUT_USER360GOALSCARD = 137;

  private static final int LAYOUT_USERCOMMONACTIONLAYOUT = 138;

  private static final int LAYOUT_USERDESCRIPTIONCONTAINER = 139;

  private static final int LAYOUT_VERTICALSTEPPERITEMVIEW = 140;

  private static final int LAYOUT_VOCARDMIDDLELAYOUT = 141;

  private static final int LAYOUT_VOLISTITEM = 142;

  /**
   * 143 is the highest local id and also the entry count used to size both lookup tables. (143 -
   * 1) / 50 = 2, so the third block holds 43 layouts. An id of 151 or more would give a quotient
   * of 3, for which getDataBinder has no case, so such an id would return null.
   */
  private static final int LAYOUT_VYMORECYCLERVIEW = 143;

  /**
   * Maps a resource layout id, an R.layout value, to the local id above. The initial capacity of
   * 143 matches the number of put calls in the static block, so the backing arrays never grow
   * while it runs. The class depends only on which resource id pairs with which local id, never on
   * the numeric values of the resource ids.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(143);

  static {
    // The static block runs once, during class initialization, and the JVM completes it before any
    // thread can call getDataBinder, so every lookup sees all 143 entries. Each line pairs a
    // layout resource with its local id. SparseIntArray.put replaces the value on a duplicate key,
    // so listing one layout twice would keep only the later id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.action_button_horizonral_scroll_container, LAYOUT_ACTIONBUTTONHORIZONRALSCROLLCONTAINER);
    // Values must be unique as well as keys. If two layouts shared a local id, both would be
    // routed to the single case for that id, and the tag check there would throw for whichever
    // layout the case doesn't expect.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.action_item, LAYOUT_ACTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.action_item_v2, LAYOUT_ACTIONITEMV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activities_common_container_layout, LAYOUT_ACTIVITIESCOMMONCONTAINERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_assessment_info, LAYOUT_ACTIVITYASSESSMENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bulk_approval, LAYOUT_ACTIVITYBULKAPPROVAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bulk_vo_list, LAYOUT_ACTIVITYBULKVOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_completed_card_middle_layout, LAYOUT_ACTIVITYCOMPLETEDCARDMIDDLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_in_app_survey, LAYOUT_ACTIVITYINAPPSURVEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lms_list, LAYOUT_ACTIVITYLMSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_quiz, LAYOUT_ACTIVITYQUIZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.aif_display_view_single_group_item_layout, LAYOUT_AIFDISPLAYVIEWSINGLEGROUPITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.aif_form_view_single_group_item_layout, LAYOUT_AIFFORMVIEWSINGLEGROUPITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.approval_actions_container, LAYOUT_APPROVALACTIONSCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.approvers_approval_condition_card, LAYOUT_APPROVERSAPPROVALCONDITIONCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.approvers_approval_condition_single_row_layout, LAYOUT_APPROVERSAPPROVALCONDITIONSINGLEROWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_action, LAYOUT_BOTTOMSHEETACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_single_header, LAYOUT_BOTTOMSHEETSINGLEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_activity_approval_dismiss, LAYOUT_BOTTOMSHEETACTIVITYAPPROVALDISMISS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_approval_group_list, LAYOUT_BOTTOMSHEETAPPROVALGROUPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_approval_group_list_single_row, LAYOUT_BOTTOMSHEETAPPROVALGROUPLISTSINGLEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_graph_item_selector, LAYOUT_BOTTOMSHEETGRAPHITEMSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_quick_actions, LAYOUT_BOTTOMSHEETQUICKACTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bulk_processing_dialog_fragment, LAYOUT_BULKPROCESSINGDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chip_filters_view, LAYOUT_CHIPFILTERSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coach_activity_completed_card, LAYOUT_COACHACTIVITYCOMPLETEDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coach_favorite, LAYOUT_COACHFAVORITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coach_favorites_card, LAYOUT_COACHFAVORITESCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coach_progress_card_middle_layout, LAYOUT_COACHPROGRESSCARDMIDDLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coach_vo_card_view_holder, LAYOUT_COACHVOCARDVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_login_fragment_layout, LAYOUT_COMMONLOGINFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.compact_notes_container, LAYOUT_COMPACTNOTESCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dedup_bottomsheet, LAYOUT_DEDUPBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dedup_one_item, LAYOUT_DEDUPONEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bulk_approval_request, LAYOUT_DIALOGBULKAPPROVALREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_in_app_shoutout, LAYOUT_DIALOGINAPPSHOUTOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dismiss_reason_item, LAYOUT_DISMISSREASONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.embed_card, LAYOUT_EMBEDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.embed_card_v2, LAYOUT_EMBEDCARDV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.error_mapping_card, LAYOUT_ERRORMAPPINGCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.flat_mapping_card, LAYOUT_FLATMAPPINGCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_auth_otp, LAYOUT_FRAGMENTAUTHOTP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bulk_approval_ftuj, LAYOUT_FRAGMENTBULKAPPROVALFTUJ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_common_tab, LAYOUT_FRAGMENTCOMMONTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_common_testing, LAYOUT_FRAGMENTCOMMONTESTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_insight_list, LAYOUT_FRAGMENTINSIGHTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lead_ftuj, LAYOUT_FRAGMENTLEADFTUJ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lms_list, LAYOUT_FRAGMENTLMSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pending_disposition, LAYOUT_FRAGMENTPENDINGDISPOSITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recruitment_dashboard, LAYOUT_FRAGMENTRECRUITMENTDASHBOARD);
    // The local ids here move from the first block to the second. Entries may be listed in any
    // order, but each value must agree with the factory method that holds its case: 50 in
    // createBindingsFirst, 51 in createBindingsSecond.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_review_approval, LAYOUT_FRAGMENTREVIEWAPPROVAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_vo_360_detail, LAYOUT_FRAGMENTVO360DETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.funnel_error_view, LAYOUT_FUNNELERRORVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.funnel_view_comprehensive_card, LAYOUT_FUNNELVIEWCOMPREHENSIVECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.funnel_view_summary_card, LAYOUT_FUNNELVIEWSUMMARYCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.funnel_viewholder_item, LAYOUT_FUNNELVIEWHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.graph_viewholder_item, LAYOUT_GRAPHVIEWHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_member_layout, LAYOUT_GROUPMEMBERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.grouped_mapping_card, LAYOUT_GROUPEDMAPPINGCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hello_perf_tab_snapshot_card, LAYOUT_HELLOPERFTABSNAPSHOTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.history_card_layout, LAYOUT_HISTORYCARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.input_field_search_bottomsheet_ui, LAYOUT_INPUTFIELDSEARCHBOTTOMSHEETUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.insight_user_header, LAYOUT_INSIGHTUSERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.insight_user_item, LAYOUT_INSIGHTUSERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.integration_sync_view, LAYOUT_INTEGRATIONSYNCVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_action, LAYOUT_ITEMACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_lead_ftuj, LAYOUT_ITEMLEADFTUJ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mapping_action_bottom_sheet, LAYOUT_ITEMMAPPINGACTIONBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mapping_card, LAYOUT_ITEMMAPPINGCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_nearby_collapse, LAYOUT_ITEMNEARBYCOLLAPSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.items_disposition_calls, LAYOUT_ITEMSDISPOSITIONCALLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_face_verify, LAYOUT_LAYOUTFACEVERIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_on_boarding_registration, LAYOUT_LAYOUTONBOARDINGREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_on_boarding_thank_you, LAYOUT_LAYOUTONBOARDINGTHANKYOU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_otp_verify, LAYOUT_LAYOUTOTPVERIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lead_id_layout_v2, LAYOUT_LEADIDLAYOUTV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lead_info_card_layout, LAYOUT_LEADINFOCARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.leaderboard_fragment, LAYOUT_LEADERBOARDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.leaderboard_info_bottom_sheet, LAYOUT_LEADERBOARDINFOBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.leaderboard_table_row, LAYOUT_LEADERBOARDTABLEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.leaderboard_v2_self_or_top_viewholder, LAYOUT_LEADERBOARDV2SELFORTOPVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.leaderboard_viewholder_self, LAYOUT_LEADERBOARDVIEWHOLDERSELF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.leaderboard_viewholder_self_v2, LAYOUT_LEADERBOARDVIEWHOLDERSELFV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.leaderboard_viewholder_team, LAYOUT_LEADERBOARDVIEWHOLDERTEAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_state_view, LAYOUT_LOADINGSTATEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mapping_card, LAYOUT_MAPPINGCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mapping_card_details_bottom_sheet, LAYOUT_MAPPINGCARDDETAILSBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_actions_360_card, LAYOUT_MYACTIONS360CARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_actions_360_nudge_card, LAYOUT_MYACTIONS360NUDGECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_actions_notification_card, LAYOUT_MYACTIONSNOTIFICATIONCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_actions_notification_cta_layout, LAYOUT_MYACTIONSNOTIFICATIONCTALAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_actions_nudge_card, LAYOUT_MYACTIONSNUDGECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_actions_state, LAYOUT_MYACTIONSSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nba_card, LAYOUT_NBACARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.next_previous, LAYOUT_NEXTPREVIOUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.next_state_bottom_sheet, LAYOUT_NEXTSTATEBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nudge_card_cta_button, LAYOUT_NUDGECARDCTABUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nudge_card_layout, LAYOUT_NUDGECARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_count_header, LAYOUT_PAGECOUNTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pending_mos_list_fragment, LAYOUT_PENDINGMOSLISTFRAGMENT);
    // The local ids here move from the second block to the third: 100 belongs to
    // createBindingsSecond and 101 to createBindingsThird.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.perf_attributes_single_container, LAYOUT_PERFATTRIBUTESSINGLECONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.perf_entity_list_single_row, LAYOUT_PERFENTITYLISTSINGLEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.perf_insights_single_carrousel_card, LAYOUT_PERFINSIGHTSSINGLECARROUSELCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.perf_insights_summary_single_row, LAYOUT_PERFINSIGHTSSUMMARYSINGLEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.perf_snapshot_metric_card, LAYOUT_PERFSNAPSHOTMETRICCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.performance_favorites, LAYOUT_PERFORMANCEFAVORITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.performance_summary_viewholder, LAYOUT_PERFORMANCESUMMARYVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.performance_summary_viewholder_horizontal_cards, LAYOUT_PERFORMANCESUMMARYVIEWHOLDERHORIZONTALCARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.performance_user_action_container, LAYOUT_PERFORMANCEUSERACTIONCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recruitment_dashboard_card_container, LAYOUT_RECRUITMENTDASHBOARDCARDCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recruitment_graph_view_card, LAYOUT_RECRUITMENTGRAPHVIEWCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recruitment_key_metrics_cards, LAYOUT_RECRUITMENTKEYMETRICSCARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recruitment_plot_bottomsheet_item_view, LAYOUT_RECRUITMENTPLOTBOTTOMSHEETITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recruitment_plot_item_view, LAYOUT_RECRUITMENTPLOTITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_custom_scroll_view, LAYOUT_RECYCLERCUSTOMSCROLLVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.request_received_card, LAYOUT_REQUESTRECEIVEDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.request_received_fragment, LAYOUT_REQUESTRECEIVEDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.request_sent_card, LAYOUT_REQUESTSENTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.request_sent_fragment, LAYOUT_REQUESTSENTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.review_field_view_holder, LAYOUT_REVIEWFIELDVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.review_group_view_holder, LAYOUT_REVIEWGROUPVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shimmer_container, LAYOUT_SHIMMERCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shimmer_my_actions_nudge_card, LAYOUT_SHIMMERMYACTIONSNUDGECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shimmer_perf_snapshot_card, LAYOUT_SHIMMERPERFSNAPSHOTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shimmer_performance_summary_cards, LAYOUT_SHIMMERPERFORMANCESUMMARYCARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.spg_card_layout, LAYOUT_SPGCARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.spg_item_layout, LAYOUT_SPGITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.standard_card_layout, LAYOUT_STANDARDCARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.summary_card_item_view, LAYOUT_SUMMARYCARDITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.summary_card_view, LAYOUT_SUMMARYCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.table_layout, LAYOUT_TABLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.table_layout_filter_view, LAYOUT_TABLELAYOUTFILTERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.table_row_filter_view, LAYOUT_TABLEROWFILTERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tool_bar, LAYOUT_TOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user360_profile_overview, LAYOUT_USER360PROFILEOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_360_activity_card, LAYOUT_USER360ACTIVITYCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_360_goals_card, LAYOUT_USER360GOALSCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_common_action_layout, LAYOUT_USERCOMMONACTIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_description_container, LAYOUT_USERDESCRIPTIONCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vertical_stepper_item_view, LAYOUT_VERTICALSTEPPERITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vo_card_middle_layout, LAYOUT_VOCARDMIDDLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vo_list_item, LAYOUT_VOLISTITEM);
    // This is the last of the 143 entries. A layout whose resource id isn't put here gets local id
    // 0, so getDataBinder returns null for it without reading the view's tag, and the layout is
    // left to the mappers returned by collectDependencies.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vymo_recycler_view, LAYOUT_VYMORECYCLERVIEW);
  }

  /**
   * Builds the binding for local ids 1 to 50. getDataBinder passes a tag it has already checked is
   * non-null. Each case then checks that the tag equals the text expected for its layout, and
   * either returns a new binding built from component and view or throws. No case falls through to
   * the next, because every branch ends in a return or a throw.
   */
  private ViewDataBinding createBindingsFirst(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // internalId here is the local id from INTERNAL_LAYOUT_ID_LOOKUP, never an R.layout value. A
    // resource id passed by mistake would match no case and reach the final return null, unless it
    // happened to equal a local id.
    switch(internalId) {
      // Example: a view inflated from action_button_horizonral_scroll_container arrives with local
      // id 1 and the tag "layout/action_button_horizonral_scroll_container_0". The equals check
      // passes, and a HorizontalContainerBinding is built around that view.
      case  LAYOUT_ACTIONBUTTONHORIZONRALSCROLLCONTAINER: {
        // The literal is the receiver of equals, so a tag of any type can be compared. A tag that
        // isn't a String, or a String with a different layout name or a suffix other than _0,
        // gives false and reaches the throw. The comparison is exact and case-sensitive.
        if ("layout/action_button_horizonral_scroll_container_0".equals(tag)) {
          return new HorizontalContainerBinding(component, view);
        }
        // The method throws here instead of returning null, which ends the lookup at this mapper.
        // The layout id is known here, so a wrong tag means the view tree doesn't match the layout
        // the caller named. The message includes the tag that was received, showing what the view
        // actually held.
        throw new IllegalArgumentException("The tag for action_button_horizonral_scroll_container is invalid. Received: " + tag);
      }
      // Example of a mismatch: a view inflated from action_item_v2 but passed with
      // R.layout.action_item maps to local id 2. It arrives here with the tag
      // "layout/action_item_v2_0", fails the equals check and throws instead of being bound as the
      // wrong class.
      case  LAYOUT_ACTIONITEM: {
        if ("layout/action_item_0".equals(tag)) {
          return new DividerImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for action_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIONITEMV2: {
        if ("layout/action_item_v2_0".equals(tag)) {
          return new ActionTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for action_item_v2 is invalid. Received: " + tag);
      }
      // The binding constructor receives component unchanged from getDataBinder. No method in this
      // class inspects, replaces or stores it, so any configuration it carries comes from the
      // caller.
      case  LAYOUT_ACTIVITIESCOMMONCONTAINERLAYOUT: {
        if ("layout/activities_common_container_layout_0".equals(tag)) {
          return new LinearContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activities_common_container_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYASSESSMENTINFO: {
        if ("layout/activity_assessment_info_0".equals(tag)) {
          return new AssessmentFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_assessment_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBULKAPPROVAL: {
        if ("layout/activity_bulk_approval_0".equals(tag)) {
          return new SuggestionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bulk_approval is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBULKVOLIST: {
        if ("layout/activity_bulk_vo_list_0".equals(tag)) {
          return new SelectAllShareBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bulk_vo_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOMPLETEDCARDMIDDLELAYOUT: {
        if ("layout/activity_completed_card_middle_layout_0".equals(tag)) {
          return new ActivitiesSummaryBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_completed_card_middle_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINAPPSURVEY: {
        if ("layout/activity_in_app_survey_0".equals(tag)) {
          return new InAppSurveyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_in_app_survey is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLMSLIST: {
        if ("layout/activity_lms_list_0".equals(tag)) {
          return new ContentTabsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_lms_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQUIZ: {
        if ("layout/activity_quiz_0".equals(tag)) {
          return new FormScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_quiz is invalid. Received: " + tag);
      }
      case  LAYOUT_AIFDISPLAYVIEWSINGLEGROUPITEMLAYOUT: {
        if ("layout/aif_display_view_single_group_item_layout_0".equals(tag)) {
          return new AifDisplayGroupItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for aif_display_view_single_group_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_AIFFORMVIEWSINGLEGROUPITEMLAYOUT: {
        if ("layout/aif_form_view_single_group_item_layout_0".equals(tag)) {
          return new ArrayInputFieldGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for aif_form_view_single_group_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_APPROVALACTIONSCONTAINER: {
        if ("layout/approval_actions_container_0".equals(tag)) {
          return new ApprovalActionsButtonsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for approval_actions_container is invalid. Received: " + tag);
      }
      case  LAYOUT_APPROVERSAPPROVALCONDITIONCARD: {
        if ("layout/approvers_approval_condition_card_0".equals(tag)) {
          return new ApproversConditionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for approvers_approval_condition_card is invalid. Received: " + tag);
      }
      case  LAYOUT_APPROVERSAPPROVALCONDITIONSINGLEROWLAYOUT: {
        if ("layout/approvers_approval_condition_single_row_layout_0".equals(tag)) {
          return new ApproverGroupCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for approvers_approval_condition_single_row_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETACTION: {
        if ("layout/bottom_sheet_action_0".equals(tag)) {
          return new BottomSheetActionBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_action is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETSINGLEHEADER: {
        if ("layout/bottom_sheet_single_header_0".equals(tag)) {
          return new HeadingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_single_header is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETACTIVITYAPPROVALDISMISS: {
        if ("layout/bottomsheet_activity_approval_dismiss_0".equals(tag)) {
          return new ActionSheetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottomsheet_activity_approval_dismiss is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETAPPROVALGROUPLIST: {
        if ("layout/bottomsheet_approval_group_list_0".equals(tag)) {
          return new ApprovalGroupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottomsheet_approval_group_list is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETAPPROVALGROUPLISTSINGLEROW: {
        if ("layout/bottomsheet_approval_group_list_single_row_0".equals(tag)) {
          return new ApprovalGroupBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for bottomsheet_approval_group_list_single_row is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETGRAPHITEMSELECTOR: {
        if ("layout/bottomsheet_graph_item_selector_0".equals(tag)) {
          return new GraphItemSelectorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottomsheet_graph_item_selector is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETQUICKACTIONS: {
        if ("layout/bottomsheet_quick_actions_0".equals(tag)) {
          return new BottomSheetActionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottomsheet_quick_actions is invalid. Received: " + tag);
      }
      case  LAYOUT_BULKPROCESSINGDIALOGFRAGMENT: {
        if ("layout/bulk_processing_dialog_fragment_0".equals(tag)) {
          return new ProcessStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bulk_processing_dialog_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_CHIPFILTERSVIEW: {
        if ("layout/chip_filters_view_0".equals(tag)) {
          return new RecyclerChipsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for chip_filters_view is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHACTIVITYCOMPLETEDCARD: {
        if ("layout/coach_activity_completed_card_0".equals(tag)) {
          return new CoachProgressCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for coach_activity_completed_card is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHFAVORITE: {
        if ("layout/coach_favorite_0".equals(tag)) {
          return new CoachFavoriteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for coach_favorite is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHFAVORITESCARD: {
        if ("layout/coach_favorites_card_0".equals(tag)) {
          return new ProgressRecyclerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for coach_favorites_card is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHPROGRESSCARDMIDDLELAYOUT: {
        if ("layout/coach_progress_card_middle_layout_0".equals(tag)) {
          return new ActivitiesSummaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for coach_progress_card_middle_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHVOCARDVIEWHOLDER: {
        if ("layout/coach_vo_card_view_holder_0".equals(tag)) {
          return new VoCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for coach_vo_card_view_holder is invalid. Received: " + tag);
      }
      // Local id 31 gives (31 - 1) / 50 = 0, which is why common_login_fragment_layout's case is
      // in this method. Its binding is built only when the tag is
      // "layout/common_login_fragment_layout_0".
      case  LAYOUT_COMMONLOGINFRAGMENTLAYOUT: {
        if ("layout/common_login_fragment_layout_0".equals(tag)) {
          return new LoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for common_login_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_COMPACTNOTESCONTAINER: {
        if ("layout/compact_notes_container_0".equals(tag)) {
          return new NotesCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for compact_notes_container is invalid. Received: " + tag);
      }
      case  LAYOUT_DEDUPBOTTOMSHEET: {
        if ("layout/dedup_bottomsheet_0".equals(tag)) {
          return new DedupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dedup_bottomsheet is invalid. Received: " + tag);
      }
      case  LAYOUT_DEDUPONEITEM: {
        if ("layout/dedup_one_item_0".equals(tag)) {
          return new LeadInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dedup_one_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBULKAPPROVALREQUEST: {
        if ("layout/dialog_bulk_approval_request_0".equals(tag)) {
          return new ProgressResultLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bulk_approval_request is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGINAPPSHOUTOUT: {
        if ("layout/dialog_in_app_shoutout_0".equals(tag)) {
          return new InAppSurveyDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_in_app_shoutout is invalid. Received: " + tag);
      }
      case  LAYOUT_DISMISSREASONITEM: {
        if ("layout/dismiss_reason_item_0".equals(tag)) {
          return new CodeNameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dismiss_reason_item is invalid. Received: " + tag);
      }
      case  LAYOUT_EMBEDCARD: {
        if ("layout/embed_card_0".equals(tag)) {
          return new ActionCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for embed_card is invalid. Received: " + tag);
      }
      case  LAYOUT_EMBEDCARDV2: {
        if ("layout/embed_card_v2_0".equals(tag)) {
          return new DashboardCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for embed_card_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_ERRORMAPPINGCARD: {
        if ("layout/error_mapping_card_0".equals(tag)) {
          return new ErrorMappingCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for error_mapping_card is invalid. Received: " + tag);
      }
      case  LAYOUT_FLATMAPPINGCARD: {
        if ("layout/flat_mapping_card_0".equals(tag)) {
          return new FlapMappingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for flat_mapping_card is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAUTHOTP: {
        if ("layout/fragment_auth_otp_0".equals(tag)) {
          return new OtpVerifyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_auth_otp is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBULKAPPROVALFTUJ: {
        if ("layout/fragment_bulk_approval_ftuj_0".equals(tag)) {
          return new UserEducationItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bulk_approval_ftuj is invalid. Received: " + tag);
      }
      // fragment_common_tab and fragment_common_testing are checked separately and build different
      // classes, ViewsContainerBindingImpl and ViewsContainerBinding. Their tags differ only in
      // the layout name, so each layout's expected text must stay paired with its own case.
      case  LAYOUT_FRAGMENTCOMMONTAB: {
        if ("layout/fragment_common_tab_0".equals(tag)) {
          return new ViewsContainerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_common_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMMONTESTING: {
        if ("layout/fragment_common_testing_0".equals(tag)) {
          return new ViewsContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_common_testing is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINSIGHTLIST: {
        if ("layout/fragment_insight_list_0".equals(tag)) {
          return new InsightListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_insight_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLEADFTUJ: {
        if ("layout/fragment_lead_ftuj_0".equals(tag)) {
          return new UserEducationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lead_ftuj is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLMSLIST: {
        if ("layout/fragment_lms_list_0".equals(tag)) {
          return new RecentlyAddedTopicsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lms_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPENDINGDISPOSITION: {
        if ("layout/fragment_pending_disposition_0".equals(tag)) {
          return new PendingDispositionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pending_disposition is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRECRUITMENTDASHBOARD: {
        if ("layout/fragment_recruitment_dashboard_0".equals(tag)) {
          return new RecruitmentDashboardBinding(component, view);
        }
        // This is id 50, the last case this method handles. getDataBinder routes the next id, 51,
        // to createBindingsSecond, so a case for 51 placed here would never be reached.
        throw new IllegalArgumentException("The tag for fragment_recruitment_dashboard is invalid. Received: " + tag);
      }
    }
    // This line is reached only when internalId matches no case above. The routing in
    // getDataBinder means that can only be an id from 1 to 50 that has no case here. Returning
    // null makes getDataBinder report the layout as not handled.
    return null;
  }

  /**
   * Follows the same contract as createBindingsFirst for local ids 51 to 100: an exact tag check,
   * then either a new binding or an IllegalArgumentException. It returns null only for an id that
   * has no case.
   */
  private ViewDataBinding createBindingsSecond(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Example: local id 51 from fragment_review_approval. getDataBinder computes (51 - 1) / 50 =
      // 1 and calls this method, and the tag "layout/fragment_review_approval_0" yields a
      // GroupRecyclerBindingImpl.
      case  LAYOUT_FRAGMENTREVIEWAPPROVAL: {
        if ("layout/fragment_review_approval_0".equals(tag)) {
          return new GroupRecyclerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_review_approval is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVO360DETAIL: {
        if ("layout/fragment_vo_360_detail_0".equals(tag)) {
          return new Tabbed360Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vo_360_detail is invalid. Received: " + tag);
      }
      // Local id 53 gives (53 - 1) / 50 = 1, so funnel_error_view is handled here. A view from it
      // whose tag names any other layout throws rather than getting a TextVisibilityBindingImpl.
      case  LAYOUT_FUNNELERRORVIEW: {
        if ("layout/funnel_error_view_0".equals(tag)) {
          return new TextVisibilityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for funnel_error_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FUNNELVIEWCOMPREHENSIVECARD: {
        if ("layout/funnel_view_comprehensive_card_0".equals(tag)) {
          return new FunnelViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for funnel_view_comprehensive_card is invalid. Received: " + tag);
      }
      case  LAYOUT_FUNNELVIEWSUMMARYCARD: {
        if ("layout/funnel_view_summary_card_0".equals(tag)) {
          return new FunnelViewBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for funnel_view_summary_card is invalid. Received: " + tag);
      }
      case  LAYOUT_FUNNELVIEWHOLDERITEM: {
        if ("layout/funnel_viewholder_item_0".equals(tag)) {
          return new FunnelItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for funnel_viewholder_item is invalid. Received: " + tag);
      }
      case  LAYOUT_GRAPHVIEWHOLDERITEM: {
        if ("layout/graph_viewholder_item_0".equals(tag)) {
          return new RecruitmentGraphBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for graph_viewholder_item is invalid. Received: " + tag);
      }
      case  LAYOUT_GROUPMEMBERLAYOUT: {
        if ("layout/group_member_layout_0".equals(tag)) {
          return new LeadListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for group_member_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_GROUPEDMAPPINGCARD: {
        if ("layout/grouped_mapping_card_0".equals(tag)) {
          return new GroupedMappingCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for grouped_mapping_card is invalid. Received: " + tag);
      }
      case  LAYOUT_HELLOPERFTABSNAPSHOTCARD: {
        if ("layout/hello_perf_tab_snapshot_card_0".equals(tag)) {
          return new PerformanceSnapshotBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for hello_perf_tab_snapshot_card is invalid. Received: " + tag);
      }
      case  LAYOUT_HISTORYCARDLAYOUT: {
        if ("layout/history_card_layout_0".equals(tag)) {
          return new DraftUpdatesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for history_card_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_INPUTFIELDSEARCHBOTTOMSHEETUI: {
        if ("layout/input_field_search_bottomsheet_ui_0".equals(tag)) {
          return new InputFieldSearchBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for input_field_search_bottomsheet_ui is invalid. Received: " + tag);
      }
      case  LAYOUT_INSIGHTUSERHEADER: {
        if ("layout/insight_user_header_0".equals(tag)) {
          return new TitleSubtitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for insight_user_header is invalid. Received: " + tag);
      }
      case  LAYOUT_INSIGHTUSERITEM: {
        if ("layout/insight_user_item_0".equals(tag)) {
          return new ActionCardBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for insight_user_item is invalid. Received: " + tag);
      }
      case  LAYOUT_INTEGRATIONSYNCVIEW: {
        if ("layout/integration_sync_view_0".equals(tag)) {
          return new SyncStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for integration_sync_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMACTION: {
        if ("layout/item_action_0".equals(tag)) {
          return new ItemActionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_action is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLEADFTUJ: {
        if ("layout/item_lead_ftuj_0".equals(tag)) {
          return new SemiCircleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_lead_ftuj is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMAPPINGACTIONBOTTOMSHEET: {
        if ("layout/item_mapping_action_bottom_sheet_0".equals(tag)) {
          return new ActionItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mapping_action_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMAPPINGCARD: {
        if ("layout/item_mapping_card_0".equals(tag)) {
          return new LeadCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mapping_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNEARBYCOLLAPSE: {
        if ("layout/item_nearby_collapse_0".equals(tag)) {
          return new LeadCardBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_nearby_collapse is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSDISPOSITIONCALLS: {
        if ("layout/items_disposition_calls_0".equals(tag)) {
          return new DispositionItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for items_disposition_calls is invalid. Received: " + tag);
      }
      // Local id 72 gives (72 - 1) / 50 = 1. A PreviewBindingImpl is built only for the exact tag
      // "layout/layout_face_verify_0".
      case  LAYOUT_LAYOUTFACEVERIFY: {
        if ("layout/layout_face_verify_0".equals(tag)) {
          return new PreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_face_verify is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTONBOARDINGREGISTRATION: {
        if ("layout/layout_on_boarding_registration_0".equals(tag)) {
          return new RegistrationFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_on_boarding_registration is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTONBOARDINGTHANKYOU: {
        if ("layout/layout_on_boarding_thank_you_0".equals(tag)) {
          return new PlainLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_on_boarding_thank_you is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTOTPVERIFY: {
        if ("layout/layout_otp_verify_0".equals(tag)) {
          return new OtpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_otp_verify is invalid. Received: " + tag);
      }
      case  LAYOUT_LEADIDLAYOUTV2: {
        if ("layout/lead_id_layout_v2_0".equals(tag)) {
          return new TitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for lead_id_layout_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_LEADINFOCARDLAYOUT: {
        if ("layout/lead_info_card_layout_0".equals(tag)) {
          return new InputFieldsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for lead_info_card_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_LEADERBOARDFRAGMENT: {
        if ("layout/leaderboard_fragment_0".equals(tag)) {
          return new PerformanceListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for leaderboard_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_LEADERBOARDINFOBOTTOMSHEET: {
        if ("layout/leaderboard_info_bottom_sheet_0".equals(tag)) {
          return new MainScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for leaderboard_info_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_LEADERBOARDTABLEROW: {
        if ("layout/leaderboard_table_row_0".equals(tag)) {
          return new LeaderboardRowBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for leaderboard_table_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LEADERBOARDV2SELFORTOPVIEWHOLDER: {
        if ("layout/leaderboard_v2_self_or_top_viewholder_0".equals(tag)) {
          return new ComposeContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for leaderboard_v2_self_or_top_viewholder is invalid. Received: " + tag);
      }
      // The self and self_v2 layouts differ only by _v2 in the name, and the check is exact. A
      // view from one therefore fails the other's check and throws; it is never bound as the
      // other's binding class.
      case  LAYOUT_LEADERBOARDVIEWHOLDERSELF: {
        if ("layout/leaderboard_viewholder_self_0".equals(tag)) {
          return new PerformanceSummaryBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for leaderboard_viewholder_self is invalid. Received: " + tag);
      }
      case  LAYOUT_LEADERBOARDVIEWHOLDERSELFV2: {
        if ("layout/leaderboard_viewholder_self_v2_0".equals(tag)) {
          return new PerformanceSummaryBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for leaderboard_viewholder_self_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_LEADERBOARDVIEWHOLDERTEAM: {
        if ("layout/leaderboard_viewholder_team_0".equals(tag)) {
          return new PerformanceSummaryCardBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for leaderboard_viewholder_team is invalid. Received: " + tag);
      }
      // Local id 85 gives (85 - 1) / 50 = 1, so loading_state_view is handled by this method. It
      // must stay here while its id lies between 51 and 100.
      case  LAYOUT_LOADINGSTATEVIEW: {
        if ("layout/loading_state_view_0".equals(tag)) {
          return new ShimmerTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for loading_state_view is invalid. Received: " + tag);
      }
      case  LAYOUT_MAPPINGCARD: {
        if ("layout/mapping_card_0".equals(tag)) {
          return new MappingCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for mapping_card is invalid. Received: " + tag);
      }
      case  LAYOUT_MAPPINGCARDDETAILSBOTTOMSHEET: {
        if ("layout/mapping_card_details_bottom_sheet_0".equals(tag)) {
          return new CoordinatorMainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for mapping_card_details_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_MYACTIONS360CARD: {
        if ("layout/my_actions_360_card_0".equals(tag)) {
          return new MyActions360CardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for my_actions_360_card is invalid. Received: " + tag);
      }
      case  LAYOUT_MYACTIONS360NUDGECARD: {
        if ("layout/my_actions_360_nudge_card_0".equals(tag)) {
          return new NudgeCardBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for my_actions_360_nudge_card is invalid. Received: " + tag);
      }
      case  LAYOUT_MYACTIONSNOTIFICATIONCARD: {
        if ("layout/my_actions_notification_card_0".equals(tag)) {
          return new NotificationCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for my_actions_notification_card is invalid. Received: " + tag);
      }
      case  LAYOUT_MYACTIONSNOTIFICATIONCTALAYOUT: {
        if ("layout/my_actions_notification_cta_layout_0".equals(tag)) {
          return new ActionButtonsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for my_actions_notification_cta_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MYACTIONSNUDGECARD: {
        if ("layout/my_actions_nudge_card_0".equals(tag)) {
          return new NudgeCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for my_actions_nudge_card is invalid. Received: " + tag);
      }
      case  LAYOUT_MYACTIONSSTATE: {
        if ("layout/my_actions_state_0".equals(tag)) {
          return new ActionCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for my_actions_state is invalid. Received: " + tag);
      }
      case  LAYOUT_NBACARD: {
        if ("layout/nba_card_0".equals(tag)) {
          return new NbaWebBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for nba_card is invalid. Received: " + tag);
      }
      case  LAYOUT_NEXTPREVIOUS: {
        if ("layout/next_previous_0".equals(tag)) {
          return new PageCountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for next_previous is invalid. Received: " + tag);
      }
      case  LAYOUT_NEXTSTATEBOTTOMSHEET: {
        if ("layout/next_state_bottom_sheet_0".equals(tag)) {
          return new NextStepBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for next_state_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_NUDGECARDCTABUTTON: {
        if ("layout/nudge_card_cta_button_0".equals(tag)) {
          return new ItemIconTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for nudge_card_cta_button is invalid. Received: " + tag);
      }
      case  LAYOUT_NUDGECARDLAYOUT: {
        if ("layout/nudge_card_layout_0".equals(tag)) {
          return new NudgeCardBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for nudge_card_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGECOUNTHEADER: {
        if ("layout/page_count_header_0".equals(tag)) {
          return new PageCountHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for page_count_header is invalid. Received: " + tag);
      }
      // This is id 100, the last case in this method. Ids from 101 upward go to
      // createBindingsThird.
      case  LAYOUT_PENDINGMOSLISTFRAGMENT: {
        if ("layout/pending_mos_list_fragment_0".equals(tag)) {
          return new PendingMosListBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for pending_mos_list_fragment is invalid. Received: " + tag);
      }
    }
    // This line is reached only for an id from 51 to 100 that has no case above. The null result
    // propagates unchanged out of getDataBinder.
    return null;
  }

  /**
   * Builds bindings for local ids 101 to 143, the 43 layouts of the third block. It uses the same
   * exact tag check and the same IllegalArgumentException on a mismatch as the other two factory
   * methods.
   */
  private ViewDataBinding createBindingsThird(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Example: perf_attributes_single_container has local id 101, giving (101 - 1) / 50 = 2. A
      // tag of "layout/perf_attributes_single_container_0" yields an IconTextItemBindingImpl.
      case  LAYOUT_PERFATTRIBUTESSINGLECONTAINER: {
        if ("layout/perf_attributes_single_container_0".equals(tag)) {
          return new IconTextItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for perf_attributes_single_container is invalid. Received: " + tag);
      }
      case  LAYOUT_PERFENTITYLISTSINGLEROW: {
        if ("layout/perf_entity_list_single_row_0".equals(tag)) {
          return new PerformanceEntityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for perf_entity_list_single_row is invalid. Received: " + tag);
      }
      case  LAYOUT_PERFINSIGHTSSINGLECARROUSELCARD: {
        if ("layout/perf_insights_single_carrousel_card_0".equals(tag)) {
          return new ChipFiltersBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for perf_insights_single_carrousel_card is invalid. Received: " + tag);
      }
      case  LAYOUT_PERFINSIGHTSSUMMARYSINGLEROW: {
        if ("layout/perf_insights_summary_single_row_0".equals(tag)) {
          return new InsightItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for perf_insights_summary_single_row is invalid. Received: " + tag);
      }
      // Local id 105 gives (105 - 1) / 50 = 2. A PerfSnapshotCardBinding is built only for the tag
      // "layout/perf_snapshot_metric_card_0".
      case  LAYOUT_PERFSNAPSHOTMETRICCARD: {
        if ("layout/perf_snapshot_metric_card_0".equals(tag)) {
          return new PerfSnapshotCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for perf_snapshot_metric_card is invalid. Received: " + tag);
      }
      case  LAYOUT_PERFORMANCEFAVORITES: {
        if ("layout/performance_favorites_0".equals(tag)) {
          return new ErrorContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for performance_favorites is invalid. Received: " + tag);
      }
      case  LAYOUT_PERFORMANCESUMMARYVIEWHOLDER: {
        if ("layout/performance_summary_viewholder_0".equals(tag)) {
          return new PerformanceCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for performance_summary_viewholder is invalid. Received: " + tag);
      }
      case  LAYOUT_PERFORMANCESUMMARYVIEWHOLDERHORIZONTALCARDS: {
        if ("layout/performance_summary_viewholder_horizontal_cards_0".equals(tag)) {
          return new ProgressCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for performance_summary_viewholder_horizontal_cards is invalid. Received: " + tag);
      }
      case  LAYOUT_PERFORMANCEUSERACTIONCONTAINER: {
        if ("layout/performance_user_action_container_0".equals(tag)) {
          return new CommonActionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for performance_user_action_container is invalid. Received: " + tag);
      }
      case  LAYOUT_RECRUITMENTDASHBOARDCARDCONTAINER: {
        if ("layout/recruitment_dashboard_card_container_0".equals(tag)) {
          return new StringTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recruitment_dashboard_card_container is invalid. Received: " + tag);
      }
      case  LAYOUT_RECRUITMENTGRAPHVIEWCARD: {
        if ("layout/recruitment_graph_view_card_0".equals(tag)) {
          return new RecruitmentListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recruitment_graph_view_card is invalid. Received: " + tag);
      }
      case  LAYOUT_RECRUITMENTKEYMETRICSCARDS: {
        if ("layout/recruitment_key_metrics_cards_0".equals(tag)) {
          return new RecruitmentMetricsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recruitment_key_metrics_cards is invalid. Received: " + tag);
      }
      case  LAYOUT_RECRUITMENTPLOTBOTTOMSHEETITEMVIEW: {
        if ("layout/recruitment_plot_bottomsheet_item_view_0".equals(tag)) {
          return new PlotItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recruitment_plot_bottomsheet_item_view is invalid. Received: " + tag);
      }
      case  LAYOUT_RECRUITMENTPLOTITEMVIEW: {
        if ("layout/recruitment_plot_item_view_0".equals(tag)) {
          return new PlotItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for recruitment_plot_item_view is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERCUSTOMSCROLLVIEW: {
        if ("layout/recycler_custom_scroll_view_0".equals(tag)) {
          return new ScrollThumbBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_custom_scroll_view is invalid. Received: " + tag);
      }
      case  LAYOUT_REQUESTRECEIVEDCARD: {
        if ("layout/request_received_card_0".equals(tag)) {
          return new ApprovalItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for request_received_card is invalid. Received: " + tag);
      }
      case  LAYOUT_REQUESTRECEIVEDFRAGMENT: {
        if ("layout/request_received_fragment_0".equals(tag)) {
          return new SuggestionCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for request_received_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_REQUESTSENTCARD: {
        if ("layout/request_sent_card_0".equals(tag)) {
          return new ModuleInfoCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for request_sent_card is invalid. Received: " + tag);
      }
      case  LAYOUT_REQUESTSENTFRAGMENT: {
        if ("layout/request_sent_fragment_0".equals(tag)) {
          return new RecyclerViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for request_sent_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_REVIEWFIELDVIEWHOLDER: {
        if ("layout/review_field_view_holder_0".equals(tag)) {
          return new ApprovalFieldBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for review_field_view_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_REVIEWGROUPVIEWHOLDER: {
        if ("layout/review_group_view_holder_0".equals(tag)) {
          return new ReviewGroupTypeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for review_group_view_holder is invalid. Received: " + tag);
      }
      // Local id 122 gives (122 - 1) / 50 = 2, so shimmer_container is handled here and builds a
      // ShimmerContainerBinding for its exact tag.
      case  LAYOUT_SHIMMERCONTAINER: {
        if ("layout/shimmer_container_0".equals(tag)) {
          return new ShimmerContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for shimmer_container is invalid. Received: " + tag);
      }
      case  LAYOUT_SHIMMERMYACTIONSNUDGECARD: {
        if ("layout/shimmer_my_actions_nudge_card_0".equals(tag)) {
          return new ShimmerCardBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for shimmer_my_actions_nudge_card is invalid. Received: " + tag);
      }
      case  LAYOUT_SHIMMERPERFSNAPSHOTCARD: {
        if ("layout/shimmer_perf_snapshot_card_0".equals(tag)) {
          return new ShimmerDividerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for shimmer_perf_snapshot_card is invalid. Received: " + tag);
      }
      case  LAYOUT_SHIMMERPERFORMANCESUMMARYCARDS: {
        if ("layout/shimmer_performance_summary_cards_0".equals(tag)) {
          return new ShimmerCardBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for shimmer_performance_summary_cards is invalid. Received: " + tag);
      }
      case  LAYOUT_SPGCARDLAYOUT: {
        if ("layout/spg_card_layout_0".equals(tag)) {
          return new SpgRecyclerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for spg_card_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SPGITEMLAYOUT: {
        if ("layout/spg_item_layout_0".equals(tag)) {
          return new SpgItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for spg_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_STANDARDCARDLAYOUT: {
        if ("layout/standard_card_layout_0".equals(tag)) {
          return new ItemCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for standard_card_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SUMMARYCARDITEMVIEW: {
        if ("layout/summary_card_item_view_0".equals(tag)) {
          return new IconTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for summary_card_item_view is invalid. Received: " + tag);
      }
      case  LAYOUT_SUMMARYCARDVIEW: {
        if ("layout/summary_card_view_0".equals(tag)) {
          return new ContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for summary_card_view is invalid. Received: " + tag);
      }
      case  LAYOUT_TABLELAYOUT: {
        if ("layout/table_layout_0".equals(tag)) {
          return new FilterTableBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for table_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TABLELAYOUTFILTERVIEW: {
        if ("layout/table_layout_filter_view_0".equals(tag)) {
          return new ChipRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for table_layout_filter_view is invalid. Received: " + tag);
      }
      case  LAYOUT_TABLEROWFILTERVIEW: {
        if ("layout/table_row_filter_view_0".equals(tag)) {
          return new TitleValueRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for table_row_filter_view is invalid. Received: " + tag);
      }
      // Example: the tag "layout/tool_bar_0" with local id 134 gives (134 - 1) / 50 = 2, so this
      // method is called and a ScannerToolbarBinding is returned.
      case  LAYOUT_TOOLBAR: {
        if ("layout/tool_bar_0".equals(tag)) {
          return new ScannerToolbarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for tool_bar is invalid. Received: " + tag);
      }
      // user360_profile_overview has no underscore between "user" and "360", while the user_360
      // layouts below do. The tag must match the layout's own spelling exactly, so the two forms
      // never match each other.
      case  LAYOUT_USER360PROFILEOVERVIEW: {
        if ("layout/user360_profile_overview_0".equals(tag)) {
          return new UserHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for user360_profile_overview is invalid. Received: " + tag);
      }
      case  LAYOUT_USER360ACTIVITYCARD: {
        if ("layout/user_360_activity_card_0".equals(tag)) {
          return new ShimmerListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for user_360_activity_card is invalid. Received: " + tag);
      }
      case  LAYOUT_USER360GOALSCARD: {
        if ("layout/user_360_goals_card_0".equals(tag)) {
          return new RecyclerListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for user_360_goals_card is invalid. Received: " + tag);
      }
      case  LAYOUT_USERCOMMONACTIONLAYOUT: {
        if ("layout/user_common_action_layout_0".equals(tag)) {
          return new IconTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for user_common_action_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_USERDESCRIPTIONCONTAINER: {
        if ("layout/user_description_container_0".equals(tag)) {
          return new DescriptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for user_description_container is invalid. Received: " + tag);
      }
      case  LAYOUT_VERTICALSTEPPERITEMVIEW: {
        if ("layout/vertical_stepper_item_view_0".equals(tag)) {
          return new StepperItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for vertical_stepper_item_view is invalid. Received: " + tag);
      }
      case  LAYOUT_VOCARDMIDDLELAYOUT: {
        if ("layout/vo_card_middle_layout_0".equals(tag)) {
          return new RecyclerGridBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for vo_card_middle_layout is invalid. Received: " + tag);
      }
      // Local id 142 gives (142 - 1) / 50 = 2. A CheckboxItemBindingImpl is built only when the
      // tag is "layout/vo_list_item_0".
      case  LAYOUT_VOLISTITEM: {
        if ("layout/vo_list_item_0".equals(tag)) {
          return new CheckboxItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vo_list_item is invalid. Received: " + tag);
      }
      // This is id 143, the highest local id and the last case in the class.
      case  LAYOUT_VYMORECYCLERVIEW: {
        if ("layout/vymo_recycler_view_0".equals(tag)) {
          return new PaginatedListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for vymo_recycler_view is invalid. Received: " + tag);
      }
    }
    // This line is reached only for an id from 101 to 143 that has no case above. getDataBinder
    // returns the null unchanged.
    return null;
  }

  /**
   * Entry point for a single root view. It gets its result in three steps: translate the resource
   * layoutId to a local id, require a non-null tag on the view, then pick the factory method from
   * the id's block of 50. It returns null for a layout id this class doesn't list. It throws for a
   * listed layout whose view has no tag or the wrong tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an absent key, which is why local ids start at 1. A layout
    // resource that isn't in the table, or a layoutId of 0, gives 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // This check comes before the view is touched. For an unlisted layout the view is never read,
    // so even a null view returns null without an exception; for a listed layout a null view
    // throws a NullPointerException at getTag.
    if(localizedLayoutId > 0) {
      // The tag is read once and passed on to the factory method, which compares it with the
      // layout's expected text.
      final Object tag = view.getTag();
      // A null tag is rejected here with a RuntimeException. The factories' equals checks would
      // also fail on null, but they would report it as the wrong tag for one particular layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are split into blocks of 50 ids, one factory method per block.
      switch((localizedLayoutId - 1) / 50) {
        // Covers local ids 1 to 50: (1 - 1) / 50 = 0 and (50 - 1) / 50 = 0.
        case 0: {
          return createBindingsFirst(component, view, localizedLayoutId, tag);
        }
        // Covers local ids 51 to 100: (51 - 1) / 50 = 1 and (100 - 1) / 50 = 1.
        case 1: {
          return createBindingsSecond(component, view, localizedLayoutId, tag);
        }
        // Covers local ids 101 to 143: (101 - 1) / 50 = 2 and (143 - 1) / 50 = 2. While the
        // highest id is 143, no larger quotient occurs.
        case 2: {
          return createBindingsThird(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached when layoutId isn't listed, or when the quotient has no case. The null tells the
    // caller this mapper can't build the binding.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the layout id is looked up, so views[0] below is
    // never read out of range.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same translation as the single-view overload. For an unlisted id the tag check
    // below is skipped.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined. A null tag there throws the same RuntimeException,
      // with the same message, as the single-view overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Works in the reverse direction: turns a root tag string such as "layout/tool_bar_0" into the
   * resource id R.layout.tool_bar, using InnerLayoutIdLookup. It returns 0 both for a null tag and
   * for a tag not in the table, so 0 means unknown. Only the exact text with the _0 suffix
   * matches; "layout/tool_bar" and "layout/tool_bar_1" both give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early on null means InnerLayoutIdLookup is not initialized for a null tag. The map
    // holds no null key, so a lookup would only have missed anyway.
    if (tag == null) {
      return 0;
    }
    // The first access to sKeys initializes InnerLayoutIdLookup, which puts all 143 entries before
    // get runs. Later calls reuse the same map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw a NullPointerException, so a miss is turned into 0
    // explicitly.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable id back to its name: 69 gives "title" and 0 gives "_all". An id not in
   * InnerBrLookup, such as a negative number or anything from 79 up, returns null, because
   * SparseArray.get returns null for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call initializes InnerBrLookup and fills its 79 entries. No code writes to the
    // table after that, so repeated calls always return the same name for an id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of other modules whose layouts this class doesn't list. getDataBinder
   * returns null and getLayoutId returns 0 for those layouts here, which leaves them to these
   * mappers. A new list and new mapper instances are created on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 10 matches the ten add calls below, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    // The data binding library's own base adapters mapper comes first. The other nine entries are
    // the app's modules, one mapper per package.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new in.lansavik.android.core.common.DataBinderMapperImpl());
    result.add(new in.lansavik.android.core.inputfields.DataBinderMapperImpl());
    result.add(new in.lansavik.android.core.models.DataBinderMapperImpl());
    result.add(new in.lansavik.android.core.network.DataBinderMapperImpl());
    result.add(new in.lansavik.android.core.ui.DataBinderMapperImpl());
    result.add(new in.lansavik.android.core.utils.DataBinderMapperImpl());
    result.add(new in.lansavik.android.features.notes.DataBinderMapperImpl());
    result.add(new in.lansavik.android.features.spg.DataBinderMapperImpl());
    result.add(new in.lansavik.android.mediator.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class for the variable-name table. The JVM initializes a nested class on first use of
   * its static field, so the table is built on the first convertBrIdToString call, not when the
   * outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 79 equals the number of entries: ids 0 through 78, with no gaps.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(79);

    static {
      // Id 0 is given the name "_all", so 0 is a valid key in this table, unlike the local layout
      // ids, which start at 1.
      sKeys.put(0, "_all");
      // After "_all", the ids follow ascending character order of the names. SparseArray keeps its
      // keys sorted, so putting them in ascending order appends each entry instead of shifting
      // earlier ones.
      sKeys.put(1, "action");
      sKeys.put(2, "actionButton");
      sKeys.put(3, "actionCount");
      sKeys.put(4, "actionIcon");
      sKeys.put(5, "actionText");
      sKeys.put(6, "adapter");
      sKeys.put(7, "aifDisplayViewBindingViewHolder");
      sKeys.put(8, "approver");
      sKeys.put(9, "bulkProcessesDialogFragmentViewModel");
      sKeys.put(10, "buttons");
      // Names are case-sensitive: "callBack" at 11 and "callback" at 12 are distinct variables
      // with distinct ids, and so are "viewModel" at 75 and "viewmodel" at 77. Capital letters
      // sort before lowercase, which is why each capitalized form has the lower id.
      sKeys.put(11, "callBack");
      sKeys.put(12, "callback");
      sKeys.put(13, "canEdit");
      sKeys.put(14, "card");
      sKeys.put(15, "cardMetric");
      sKeys.put(16, "cardSubTitle");
      sKeys.put(17, "cardTitle");
      sKeys.put(18, "codeName");
      sKeys.put(19, "context");
      sKeys.put(20, "currentArrayInputFieldGroupItem");
      sKeys.put(21, "dashboardTitle");
      sKeys.put(22, "data");
      sKeys.put(23, "date");
      sKeys.put(24, "dedupStatus");
      sKeys.put(25, "drawable");
      sKeys.put(26, "favorite");
      sKeys.put(27, "flagAsNew");
      sKeys.put(28, "funnelTitle");
      sKeys.put(29, "graphTitle");
      sKeys.put(30, "groupCollectionsCardViewModel");
      sKeys.put(31, "hideActionText");
      sKeys.put(32, "hideApproversCard");
      sKeys.put(33, "insightClickListener");
      sKeys.put(34, "isExpanded");
      sKeys.put(35, "isHtml");
      sKeys.put(36, "isLoading");
      sKeys.put(37, "itemCode");
      sKeys.put(38, "lastUpdateValue");
      sKeys.put(39, "lead");
      sKeys.put(40, "leadId");
      sKeys.put(41, "listItemViewModel");
      sKeys.put(42, "lmsViewModel");
      sKeys.put(43, "manager");
      sKeys.put(44, "memberValue");
      sKeys.put(45, "metricsText");
      sKeys.put(46, "moreLessTitle");
      sKeys.put(47, "name");
      sKeys.put(48, "nearByItemClickListener");
      sKeys.put(49, "nestedCard");
      sKeys.put(50, "noChevron");
      sKeys.put(51, "noPadding");
      sKeys.put(52, "nudge");
      sKeys.put(53, "onMapClickListener");
      sKeys.put(54, "onViewAllClick");
      sKeys.put(55, "pendingDispositionListItems");
      sKeys.put(56, "phone");
      sKeys.put(57, "plotColor");
      sKeys.put(58, "plotCount");
      sKeys.put(59, "plotTitle");
      sKeys.put(60, "position");
      sKeys.put(61, "role");
      sKeys.put(62, "row");
      sKeys.put(63, "semiCircleInfo");
      sKeys.put(64, "shoutout");
      sKeys.put(65, "show");
      sKeys.put(66, "state");
      sKeys.put(67, "subordinateCount");
      sKeys.put(68, "text");
      sKeys.put(69, "title");
      sKeys.put(70, "totalGroupsCount");
      sKeys.put(71, "userActionData");
      sKeys.put(72, "userDescriptionContainer");
      sKeys.put(73, "viewHolder");
      sKeys.put(74, "viewLeadsText");
      sKeys.put(75, "viewModel");
      sKeys.put(76, "viewValue");
      sKeys.put(77, "viewmodel");
      sKeys.put(78, "visibilityValue");
    }
  }

  /**
   * Holder for the tag-to-layout table, which only getLayoutId reads. Like InnerBrLookup it is
   * built on first use, so if getLayoutId is never called with a non-null tag, the map is never
   * filled.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds an initial capacity of 143 up to a table of 256 buckets. With the default
     * load factor of 0.75 its resize threshold is 192, so all 143 entries fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(143);

    static {
      // Each key is the same text the factory methods compare against: "layout/", then the layout
      // name, then "_0". Each value is that layout's resource id. Keeping these strings identical
      // to the case checks is what makes getLayoutId and getDataBinder agree. A duplicate key
      // would overwrite the earlier entry and keep the later resource id.
      sKeys.put("layout/action_button_horizonral_scroll_container_0", R.layout.action_button_horizonral_scroll_container);
      sKeys.put("layout/action_item_0", R.layout.action_item);
      sKeys.put("layout/action_item_v2_0", R.layout.action_item_v2);
      sKeys.put("layout/activities_common_container_layout_0", R.layout.activities_common_container_layout);
      sKeys.put("layout/activity_assessment_info_0", R.layout.activity_assessment_info);
      sKeys.put("layout/activity_bulk_approval_0", R.layout.activity_bulk_approval);
      sKeys.put("layout/activity_bulk_vo_list_0", R.layout.activity_bulk_vo_list);
      sKeys.put("layout/activity_completed_card_middle_layout_0", R.layout.activity_completed_card_middle_layout);
      sKeys.put("layout/activity_in_app_survey_0", R.layout.activity_in_app_survey);
      sKeys.put("layout/activity_lms_list_0", R.layout.activity_lms_list);
      sKeys.put("layout/activity_quiz_0", R.layout.activity_quiz);
      sKeys.put("layout/aif_display_view_single_group_item_layout_0", R.layout.aif_display_view_single_group_item_layout);
      sKeys.put("layout/aif_form_view_single_group_item_layout_0", R.layout.aif_form_view_single_group_item_layout);
      sKeys.put("layout/approval_actions_container_0", R.layout.approval_actions_container);
      sKeys.put("layout/approvers_approval_condition_card_0", R.layout.approvers_approval_condition_card);
      sKeys.put("layout/approvers_approval_condition_single_row_layout_0", R.layout.approvers_approval_condition_single_row_layout);
      sKeys.put("layout/bottom_sheet_action_0", R.layout.bottom_sheet_action);
      sKeys.put("layout/bottom_sheet_single_header_0", R.layout.bottom_sheet_single_header);
      sKeys.put("layout/bottomsheet_activity_approval_dismiss_0", R.layout.bottomsheet_activity_approval_dismiss);
      sKeys.put("layout/bottomsheet_approval_group_list_0", R.layout.bottomsheet_approval_group_list);
      sKeys.put("layout/bottomsheet_approval_group_list_single_row_0", R.layout.bottomsheet_approval_group_list_single_row);
      sKeys.put("layout/bottomsheet_graph_item_selector_0", R.layout.bottomsheet_graph_item_selector);
      sKeys.put("layout/bottomsheet_quick_actions_0", R.layout.bottomsheet_quick_actions);
      sKeys.put("layout/bulk_processing_dialog_fragment_0", R.layout.bulk_processing_dialog_fragment);
      sKeys.put("layout/chip_filters_view_0", R.layout.chip_filters_view);
      sKeys.put("layout/coach_activity_completed_card_0", R.layout.coach_activity_completed_card);
      sKeys.put("layout/coach_favorite_0", R.layout.coach_favorite);
      sKeys.put("layout/coach_favorites_card_0", R.layout.coach_favorites_card);
      sKeys.put("layout/coach_progress_card_middle_layout_0", R.layout.coach_progress_card_middle_layout);
      sKeys.put("layout/coach_vo_card_view_holder_0", R.layout.coach_vo_card_view_holder);
      sKeys.put("layout/common_login_fragment_layout_0", R.layout.common_login_fragment_layout);
      sKeys.put("layout/compact_notes_container_0", R.layout.compact_notes_container);
      sKeys.put("layout/dedup_bottomsheet_0", R.layout.dedup_bottomsheet);
      sKeys.put("layout/dedup_one_item_0", R.layout.dedup_one_item);
      sKeys.put("layout/dialog_bulk_approval_request_0", R.layout.dialog_bulk_approval_request);
      sKeys.put("layout/dialog_in_app_shoutout_0", R.layout.dialog_in_app_shoutout);
      sKeys.put("layout/dismiss_reason_item_0", R.layout.dismiss_reason_item);
      sKeys.put("layout/embed_card_0", R.layout.embed_card);
      sKeys.put("layout/embed_card_v2_0", R.layout.embed_card_v2);
      sKeys.put("layout/error_mapping_card_0", R.layout.error_mapping_card);
      sKeys.put("layout/flat_mapping_card_0", R.layout.flat_mapping_card);
      sKeys.put("layout/fragment_auth_otp_0", R.layout.fragment_auth_otp);
      sKeys.put("layout/fragment_bulk_approval_ftuj_0", R.layout.fragment_bulk_approval_ftuj);
      sKeys.put("layout/fragment_common_tab_0", R.layout.fragment_common_tab);
      sKeys.put("layout/fragment_common_testing_0", R.layout.fragment_common_testing);
      sKeys.put("layout/fragment_insight_list_0", R.layout.fragment_insight_list);
      sKeys.put("layout/fragment_lead_ftuj_0", R.layout.fragment_lead_ftuj);
      sKeys.put("layout/fragment_lms_list_0", R.layout.fragment_lms_list);
      sKeys.put("layout/fragment_pending_disposition_0", R.layout.fragment_pending_disposition);
      sKeys.put("layout/fragment_recruitment_dashboard_0", R.layout.fragment_recruitment_dashboard);
      sKeys.put("layout/fragment_review_approval_0", R.layout.fragment_review_approval);
      sKeys.put("layout/fragment_vo_360_detail_0", R.layout.fragment_vo_360_detail);
      sKeys.put("layout/funnel_error_view_0", R.layout.funnel_error_view);
      sKeys.put("layout/funnel_view_comprehensive_card_0", R.layout.funnel_view_comprehensive_card);
      sKeys.put("layout/funnel_view_summary_card_0", R.layout.funnel_view_summary_card);
      sKeys.put("layout/funnel_viewholder_item_0", R.layout.funnel_viewholder_item);
      sKeys.put("layout/graph_viewholder_item_0", R.layout.graph_viewholder_item);
      sKeys.put("layout/group_member_layout_0", R.layout.group_member_layout);
      sKeys.put("layout/grouped_mapping_card_0", R.layout.grouped_mapping_card);
      sKeys.put("layout/hello_perf_tab_snapshot_card_0", R.layout.hello_perf_tab_snapshot_card);
      sKeys.put("layout/history_card_layout_0", R.layout.history_card_layout);
      sKeys.put("layout/input_field_search_bottomsheet_ui_0", R.layout.input_field_search_bottomsheet_ui);
      sKeys.put("layout/insight_user_header_0", R.layout.insight_user_header);
      sKeys.put("layout/insight_user_item_0", R.layout.insight_user_item);
      sKeys.put("layout/integration_sync_view_0", R.layout.integration_sync_view);
      sKeys.put("layout/item_action_0", R.layout.item_action);
      sKeys.put("layout/item_lead_ftuj_0", R.layout.item_lead_ftuj);
      sKeys.put("layout/item_mapping_action_bottom_sheet_0", R.layout.item_mapping_action_bottom_sheet);
      sKeys.put("layout/item_mapping_card_0", R.layout.item_mapping_card);
      sKeys.put("layout/item_nearby_collapse_0", R.layout.item_nearby_collapse);
      sKeys.put("layout/items_disposition_calls_0", R.layout.items_disposition_calls);
      sKeys.put("layout/layout_face_verify_0", R.layout.layout_face_verify);
      sKeys.put("layout/layout_on_boarding_registration_0", R.layout.layout_on_boarding_registration);
      sKeys.put("layout/layout_on_boarding_thank_you_0", R.layout.layout_on_boarding_thank_you);
      sKeys.put("layout/layout_otp_verify_0", R.layout.layout_otp_verify);
      sKeys.put("layout/lead_id_layout_v2_0", R.layout.lead_id_layout_v2);
      sKeys.put("layout/lead_info_card_layout_0", R.layout.lead_info_card_layout);
      sKeys.put("layout/leaderboard_fragment_0", R.layout.leaderboard_fragment);
      sKeys.put("layout/leaderboard_info_bottom_sheet_0", R.layout.leaderboard_info_bottom_sheet);
      sKeys.put("layout/leaderboard_table_row_0", R.layout.leaderboard_table_row);
      sKeys.put("layout/leaderboard_v2_self_or_top_viewholder_0", R.layout.leaderboard_v2_self_or_top_viewholder);
      sKeys.put("layout/leaderboard_viewholder_self_0", R.layout.leaderboard_viewholder_self);
      sKeys.put("layout/leaderboard_viewholder_self_v2_0", R.layout.leaderboard_viewholder_self_v2);
      sKeys.put("layout/leaderboard_viewholder_team_0", R.layout.leaderboard_viewholder_team);
      sKeys.put("layout/loading_state_view_0", R.layout.loading_state_view);
      sKeys.put("layout/mapping_card_0", R.layout.mapping_card);
      sKeys.put("layout/mapping_card_details_bottom_sheet_0", R.layout.mapping_card_details_bottom_sheet);
      sKeys.put("layout/my_actions_360_card_0", R.layout.my_actions_360_card);
      sKeys.put("layout/my_actions_360_nudge_card_0", R.layout.my_actions_360_nudge_card);
      sKeys.put("layout/my_actions_notification_card_0", R.layout.my_actions_notification_card);
      sKeys.put("layout/my_actions_notification_cta_layout_0", R.layout.my_actions_notification_cta_layout);
      sKeys.put("layout/my_actions_nudge_card_0", R.layout.my_actions_nudge_card);
      sKeys.put("layout/my_actions_state_0", R.layout.my_actions_state);
      sKeys.put("layout/nba_card_0", R.layout.nba_card);
      sKeys.put("layout/next_previous_0", R.layout.next_previous);
      sKeys.put("layout/next_state_bottom_sheet_0", R.layout.next_state_bottom_sheet);
      sKeys.put("layout/nudge_card_cta_button_0", R.layout.nudge_card_cta_button);
      sKeys.put("layout/nudge_card_layout_0", R.layout.nudge_card_layout);
      sKeys.put("layout/page_count_header_0", R.layout.page_count_header);
      sKeys.put("layout/pending_mos_list_fragment_0", R.layout.pending_mos_list_fragment);
      sKeys.put("layout/perf_attributes_single_container_0", R.layout.perf_attributes_single_container);
      sKeys.put("layout/perf_entity_list_single_row_0", R.layout.perf_entity_list_single_row);
      sKeys.put("layout/perf_insights_single_carrousel_card_0", R.layout.perf_insights_single_carrousel_card);
      sKeys.put("layout/perf_insights_summary_single_row_0", R.layout.perf_insights_summary_single_row);
      sKeys.put("layout/perf_snapshot_metric_card_0", R.layout.perf_snapshot_metric_card);
      sKeys.put("layout/performance_favorites_0", R.layout.performance_favorites);
      sKeys.put("layout/performance_summary_viewholder_0", R.layout.performance_summary_viewholder);
      sKeys.put("layout/performance_summary_viewholder_horizontal_cards_0", R.layout.performance_summary_viewholder_horizontal_cards);
      sKeys.put("layout/performance_user_action_container_0", R.layout.performance_user_action_container);
      sKeys.put("layout/recruitment_dashboard_card_container_0", R.layout.recruitment_dashboard_card_container);
      sKeys.put("layout/recruitment_graph_view_card_0", R.layout.recruitment_graph_view_card);
      sKeys.put("layout/recruitment_key_metrics_cards_0", R.layout.recruitment_key_metrics_cards);
      sKeys.put("layout/recruitment_plot_bottomsheet_item_view_0", R.layout.recruitment_plot_bottomsheet_item_view);
      sKeys.put("layout/recruitment_plot_item_view_0", R.layout.recruitment_plot_item_view);
      sKeys.put("layout/recycler_custom_scroll_view_0", R.layout.recycler_custom_scroll_view);
      sKeys.put("layout/request_received_card_0", R.layout.request_received_card);
      sKeys.put("layout/request_received_fragment_0", R.layout.request_received_fragment);
      sKeys.put("layout/request_sent_card_0", R.layout.request_sent_card);
      sKeys.put("layout/request_sent_fragment_0", R.layout.request_sent_fragment);
      sKeys.put("layout/review_field_view_holder_0", R.layout.review_field_view_holder);
      sKeys.put("layout/review_group_view_holder_0", R.layout.review_group_view_holder);
      sKeys.put("layout/shimmer_container_0", R.layout.shimmer_container);
      sKeys.put("layout/shimmer_my_actions_nudge_card_0", R.layout.shimmer_my_actions_nudge_card);
      sKeys.put("layout/shimmer_perf_snapshot_card_0", R.layout.shimmer_perf_snapshot_card);
      sKeys.put("layout/shimmer_performance_summary_cards_0", R.layout.shimmer_performance_summary_cards);
      sKeys.put("layout/spg_card_layout_0", R.layout.spg_card_layout);
      sKeys.put("layout/spg_item_layout_0", R.layout.spg_item_layout);
      sKeys.put("layout/standard_card_layout_0", R.layout.standard_card_layout);
      sKeys.put("layout/summary_card_item_view_0", R.layout.summary_card_item_view);
      sKeys.put("layout/summary_card_view_0", R.layout.summary_card_view);
      sKeys.put("layout/table_layout_0", R.layout.table_layout);
      sKeys.put("layout/table_layout_filter_view_0", R.layout.table_layout_filter_view);
      sKeys.put("layout/table_row_filter_view_0", R.layout.table_row_filter_view);
      sKeys.put("layout/tool_bar_0", R.layout.tool_bar);
      sKeys.put("layout/user360_profile_overview_0", R.layout.user360_profile_overview);
      sKeys.put("layout/user_360_activity_card_0", R.layout.user_360_activity_card);
      sKeys.put("layout/user_360_goals_card_0", R.layout.user_360_goals_card);
      sKeys.put("layout/user_common_action_layout_0", R.layout.user_common_action_layout);
      sKeys.put("layout/user_description_container_0", R.layout.user_description_container);
      sKeys.put("layout/vertical_stepper_item_view_0", R.layout.vertical_stepper_item_view);
      sKeys.put("layout/vo_card_middle_layout_0", R.layout.vo_card_middle_layout);
      sKeys.put("layout/vo_list_item_0", R.layout.vo_list_item);
      // This is the last of the 143 entries, matching the last LAYOUT_ constant and the last case
      // in createBindingsThird.
      sKeys.put("layout/vymo_recycler_view_0", R.layout.vymo_recycler_view);
    }
  }
}
