/*
 * Gives each data-binding variable name a fixed int id, running from 0 for _all up to 78 without
 * gaps. The names are in ASCII order, so an uppercase letter sorts before a lowercase one. The
 * mapper in this package names only id 0.
 */
package in.lansavik.android.core.models;

public class BR {
  /**
   * Id 0 is the only id that this package's DataBinderMapperImpl.convertBrIdToString turns into a
   * name, "_all"; for every other id here, that method returns null.
   */
  public static final int _all = 0;

  public static final int action = 1;

  public static final int actionButton = 2;

  public static final int actionCount = 3;

  public static final int actionIcon = 4;

  public static final int actionText = 5;

  public static final int adapter = 6;

  public static final int aifDisplayViewBindingViewHolder = 7;

  public static final int approver = 8;

  public static final int bulkProcessesDialogFragmentViewModel = 9;

  public static final int buttons = 10;

  /**
   * callBack and callback differ only in case, so they are separate variables with separate ids,
   * 11 and 12.
   */
  public static final int callBack = 11;

  public static final int callback = 12;

  public static final int canEdit = 13;

  public static final int card = 14;

  public static final int cardMetric = 15;

  public static final int cardSubTitle = 16;

  public static final int cardTitle = 17;

  public static final int codeName = 18;

  public static final int context = 19;

  public static final int currentArrayInputFieldGroupItem = 20;

  public static final int dashboardTitle = 21;

  public static final int data = 22;

  public static final int date = 23;

  public static final int dedupStatus = 24;

  public static final int drawable = 25;

  public static final int favorite = 26;

  public static final int flagAsNew = 27;

  public static final int funnelTitle = 28;

  public static final int graphTitle = 29;

  public static final int groupCollectionsCardViewModel = 30;

  public static final int hideActionText = 31;

  public static final int hideApproversCard = 32;

  public static final int insightClickListener = 33;

  public static final int isExpanded = 34;

  public static final int isHtml = 35;

  public static final int isLoading = 36;

  public static final int itemCode = 37;

  public static final int lastUpdateValue = 38;

  public static final int lead = 39;

  public static final int leadId = 40;

  public static final int listItemViewModel = 41;

  public static final int lmsViewModel = 42;

  public static final int manager = 43;

  public static final int memberValue = 44;

  public static final int metricsText = 45;

  public static final int moreLessTitle = 46;

  public static final int name = 47;

  public static final int nearByItemClickListener = 48;

  public static final int nestedCard = 49;

  public static final int noChevron = 50;

  public static final int noPadding = 51;

  public static final int nudge = 52;

  public static final int onMapClickListener = 53;

  public static final int onViewAllClick = 54;

  public static final int pendingDispositionListItems = 55;

  public static final int phone = 56;

  public static final int plotColor = 57;

  public static final int plotCount = 58;

  public static final int plotTitle = 59;

  public static final int position = 60;

  public static final int role = 61;

  public static final int row = 62;

  public static final int semiCircleInfo = 63;

  public static final int shoutout = 64;

  public static final int show = 65;

  public static final int state = 66;

  public static final int subordinateCount = 67;

  public static final int text = 68;

  public static final int title = 69;

  public static final int totalGroupsCount = 70;

  public static final int userActionData = 71;

  public static final int userDescriptionContainer = 72;

  public static final int viewHolder = 73;

  public static final int viewLeadsText = 74;

  /**
   * viewModel (75) and viewmodel (77) are also distinct ids; viewValue falls between them because
   * 'V' sorts before 'm'.
   */
  public static final int viewModel = 75;

  public static final int viewValue = 76;

  public static final int viewmodel = 77;

  /**
   * The highest id is 78, so the table holds 79 ids counting from 0.
   */
  public static final int visibilityValue = 78;
}
