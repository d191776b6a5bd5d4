/*
 * Shows a calendar item's planned sub-task mappings as rows and routes taps on them. The
 * constructor builds the mapping list from the calendar task, tasks and sub-tasks. It also turns
 * the task's sub-activities into code/name options held in a serializable provider. Tapping a row
 * whose task type is "add_task_type" opens a selection dialog offering only options not yet
 * planned. Tapping any other row opens the update screen for that single mapping, unless the
 * calendar item is missing, completed or cancelled. Each row's info view shows a tooltip.
 */
package in.lansavik.android.base.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import viewholder.TaskViewHolder;

import com.getvymo.android.R;

import in.lansavik.android.base.calendar.CalendarItemDetailsActivity;
import in.lansavik.android.base.calendar.UpdateCalendarItemActivity;
import in.lansavik.android.base.inputfields.DataProvider;
import in.lansavik.android.base.inputfields.searchinputfield.SelectionFragment;
import in.lansavik.android.base.inputfields.searchinputfield.SelectionInputfieldSearchResultsCallback;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.PlannedSubTaskAndSubTaskMapping;
import in.lansavik.android.core.models.calendar.SubTask;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.config.Task;
import in.lansavik.android.core.models.util.VymoConstants;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Task> tasks;
    /**
     * The empty list is replaced in the constructor. It then drives the item count, binding, click
     * handling and the planned check.
     */
    private ArrayList<PlannedSubTaskAndSubTaskMapping> plannedMappings = new ArrayList<>();
    private List<ICodeName> options;
    /**
     * Each opening of the selection overwrites this provider's options with the unplanned subset.
     * Because getUnselectedOptions reads from this same provider, a later opening filters the list
     * left by the previous one, not the full option set.
     */
    private StaticOptionsDataProvider dataProvider;
    private boolean singleSelect;
    /**
     * A copy of the calendar task's sub-activities; new ArrayList throws if that list is null.
     */
    private ArrayList<Task> subActivities;
    private List<SubTask> subTasks;
    private CalendarItem calendarItem;
    /**
     * When true, the adapter shows exactly one row, bound to the last mapping.
     */
    private boolean showSingleItem;
    private Tooltip.TooltipView tooltip;
    private AppCompatActivity activity;

    public TaskRecycleViewAdapter(AppCompatActivity activity, Task calendarTask, List<Task> tasks, List<SubTask> subTasks, CalendarItem calendarItem, boolean showSingleItem) {
        this.activity = activity;
        // The flag is passed both to each row's bind and to the selection dialog as
        // "single_select".
        this.singleSelect = calendarTask.isSubTaskMultiSelectDisabled();
        this.subActivities = new ArrayList<>(calendarTask.getSubActivities());
        this.tasks = tasks;
        this.subTasks = subTasks;
        this.calendarItem = calendarItem;
        this.showSingleItem = showSingleItem;
        this.options = toCodeNames(this.subActivities);
        this.dataProvider = new StaticOptionsDataProvider(options);
        // Assigned after the options are built. Both the options and the mappings must exist
        // before any row is bound or the selection is opened.
        plannedMappings = CalendarItemDetailsActivity.buildPlannedMappings(calendarTask, tasks, subTasks);
    }

    private List<ICodeName> toCodeNames(ArrayList<Task> subTasks) {
        List<ICodeName> options = new ArrayList<>();
        for (Task subTask : subTasks) {
            // Each sub-activity's code and name are kept in order, and duplicates are not removed.
            options.add(new CodeName(subTask.getCode(), subTask.getName()));
        }

        return options;
    }

    private List<ICodeName> getUnselectedOptions() {
        List<ICodeName> options = new ArrayList<>();
        for (ICodeName codeName : dataProvider.getOptions()) {
            // An option is dropped when its code matches any mapping's task code. For example,
            // options A, B and C with one mapping for task B leave A and C.
            if (!isTaskPlanned(codeName.getCode())) {
                options.add(codeName);
            }
        }
        return options;
    }

    private boolean isTaskPlanned(String codeName) {
        // A linear scan over all mappings; it returns on the first match.
        for (PlannedSubTaskAndSubTaskMapping mapping : plannedMappings) {
            if (codeName.equals(mapping.getTask().getCode())) {
                return true;
            }
        }
        return false;
    }

    private static class StaticOptionsDataProvider implements DataProvider, Serializable {
        private List<ICodeName> options;

        public StaticOptionsDataProvider(List<ICodeName> options) {
            this.options = options;
        }
        public void setOptions(List<ICodeName> options) {
            this.options = options;
        }
        @Override
        public List<ICodeName> getOptions() {
            // A null list is replaced with an empty one, so callers never receive null.
            if (options == null) {
                options = new ArrayList<>();
            }
            return options;

        }

        @Override
        public void search(Activity activity, String prefix, SelectionInputfieldSearchResultsCallback inputFieldResultsCallback, Map<String, String> scope) {

        }

        @Override
        public String getSelectionKey() {
            return null;
        }

    }
    /**
     * The field holds only the latest tooltip. hide() is called on the earlier one before a new one
     * is built.
     */
    private void showMultitaskTooltip(View view) {
        if (tooltip != null) {
            tooltip.hide();
        }
        // Anchored above the given view, the tooltip closes on a touch inside it or after a 2000
        // ms timeout. It fades in over 200 ms and shows with an overlay and an arrow.
        Tooltip.Builder builder = new Tooltip.Builder(102).anchor(view, Tooltip.Gravity.TOP)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_INSIDE_CONSUME, 2000L)
                .text(activity.getResources().getString(R.string.multitask_disabled))
                .fadeDuration(200L)
                .showDelay(4L).fitToScreen(true).withOverlay(true).floatingAnimation(Tooltip.AnimationBuilder.DEFAULT).withArrow(true)
                .withStyleId(R.style.listInfoToolTip).build();

        // The tooltip is built, stored in the field, then shown, so the next call can hide it.
        tooltip = Tooltip.make(view.getContext(), builder);
        tooltip.show();

    }

    @Override
    public int getItemCount() {
        // Single mode reports one row whatever the mapping count; otherwise there is one row per
        // mapping.
        if (showSingleItem) {
            return 1;
        } else {
            return plannedMappings.size();
        }
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        TaskViewHolder taskHolder = (TaskViewHolder) holder;
        Task task;
        SubTask subTask = null;
        if (showSingleItem) {
            // Single mode binds the last mapping's task and leaves subTask null.
            task = plannedMappings.get(plannedMappings.size() - 1).getTask();
        } else {
            task = plannedMappings.get(position).getTask();
            subTask = plannedMappings.get(position).getSubTask();
        }
        // This copy exists because task is assigned in two branches, so it is not effectively
        // final and the anonymous listener cannot capture it directly.
        Task finalTask = task;
        // The index is fixed at bind time. For example, in single mode with three mappings it is
        // 2, whatever the position.
        final int mappingIndex = showSingleItem ? plannedMappings.size() - 1 : position;
        taskHolder.bind(task, subTask, calendarItem, plannedMappings, singleSelect);
        taskHolder.taskContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("add_task_type".equals(finalTask.getType())) {
                    openTaskSelection();
                } else {
                    // Taps on ordinary rows are ignored when there is no calendar item or its
                    // state is COMPLETED or CANCELLED.
                    if (calendarItem == null || ("COMPLETED".equals(calendarItem.getState()) || "CANCELLED".equals(calendarItem.getState()))) {
                        return;
                    }
                    CodeName updateType = new CodeName("EDIT", StringUtils.getString(R.string.update_task));
                    List<PlannedSubTaskAndSubTaskMapping> mappingList = new ArrayList<>();
                    // Only the tapped row's mapping is passed, so the update screen edits that
                    // single sub-task.
                    mappingList.add(plannedMappings.get(mappingIndex));

                    startUpdateActivity(calendarItem, updateType, mappingList);
                }
            }
        });
        taskHolder.multitaskInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's own info view is the anchor, so the tooltip appears above the tapped
                // icon.
                showMultitaskTooltip(taskHolder.multitaskInfoView);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View contactView = inflater.inflate(R.layout.task_row, parent, false);


        return new TaskViewHolder(contactView);
    }

    protected void openTaskSelection() {
        // The provider is narrowed before it is placed in the extras, so the dialog lists only
        // unplanned sub-activities.
        dataProvider.setOptions(getUnselectedOptions());
        // This Intent is never started. It only collects extras, whose bundle is handed to
        // SelectionFragment.showSelection.
        Intent intent = new Intent();
        intent.putExtra("type", "multi_select_auto_complete");
        intent.putExtra("data_provider", dataProvider);
        intent.putExtra("single_select", singleSelect);
        intent.putExtra("positive_button_name", activity.getResources().getString(R.string.add));
        String title = activity.getResources().getString(R.string.add_task);
        intent.putExtra("hint", title);
        // The RESULT_CODE_SUB_TASKS request code is carried inside the extras so the selection
        // result can be matched to this request.
        intent.putExtra("requestCode", VymoConstants.RESULT_CODE_SUB_TASKS);
        intent.putExtra("search_check_enable", true);
        intent.putExtra("is_detect", false);
        SelectionFragment.showSelection(activity, intent.getExtras());
    }

    /**
     * Opens the update screen in single sub task mode with only the given mappings, and the result
     * returns under request code REQUEST_UPDATE_CALENDAR_ITEM_ACTIVITY. getData() and getVo() must not be null, since the start
     * state and state are read before the guarded name lookup.
     */
    public void startUpdateActivity(CalendarItem calendarItem, CodeName codeName, List<PlannedSubTaskAndSubTaskMapping> plannedSubTaskAndSubTaskMappingsList) {
        String type = calendarItem.getData().getVo().getStartState();
        String lastUpdateType = calendarItem.getData().getVo().getState();
        String updateType = codeName.getCode();
        Intent intent = new Intent(activity, UpdateCalendarItemActivity.class);
        // The activity type sent is the code of the calendar item's task, and the id is the
        // calendar item's own code.
        intent.putExtra("activity_type", calendarItem.getData().getTask().getCode());
        intent.putExtra("activity_id", calendarItem.getCode());
        intent.putExtra("activity_state", calendarItem.getState());
        intent.putExtra("update_type", updateType);
        intent.putExtra("start_state", type);
        intent.putExtra("last_update_type", lastUpdateType);
        intent.putExtra("user_task", calendarItem.isItUserTask());
        intent.putExtra("update_type_title", codeName.getName());
        try {
            intent.putExtra("vo_name", calendarItem.getData().getVo().getName());
        } catch (NullPointerException e) {
            // the vo name is optional
        }
        // The item's whole data object is sent as JSON under "participant_list".
        intent.putExtra("participant_list", Gson.getInstance().toJson(calendarItem.getData()));
        intent.putExtra("update_single_sub_task", true);
        intent.putExtra("planned_subtasks", Gson.getInstance().toJson(calendarItem.getPlannedSubtasks()));
        intent.putExtra("sub_tasks", Gson.getInstance().toJson(calendarItem.getSubTasks()));
        // When called from a row tap, this JSON array holds exactly one mapping.
        intent.putExtra("planned_task_to_sub_task_mapping", Gson.getInstance().toJson(plannedSubTaskAndSubTaskMappingsList));
        activity.startActivityForResult(intent, VymoConstants.REQUEST_UPDATE_CALENDAR_ITEM_ACTIVITY);
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);
    }
}
