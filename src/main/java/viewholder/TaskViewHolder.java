package viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import java.util.List;

import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.PlannedSubTaskAndSubTaskMapping;
import in.lansavik.android.core.models.calendar.SubTask;
import in.lansavik.android.core.models.config.Task;

/**
 * A row of a calendar item's planned tasks: the task, its sub task when one is planned, and on
 * the add row of a single-select task an info icon (the adapter shows its tooltip).
 */
public class TaskViewHolder extends RecyclerView.ViewHolder {

    public final View taskContainer;
    public final ImageView multitaskInfoView;
    private final TextView taskName;
    private final TextView subTaskName;

    public TaskViewHolder(View itemView) {
        super(itemView);
        taskContainer = itemView.findViewById(R.id.task_row_container);
        multitaskInfoView = itemView.findViewById(R.id.task_row_multitask_info);
        taskName = itemView.findViewById(R.id.task_row_name);
        subTaskName = itemView.findViewById(R.id.task_row_sub_task);
    }

    public void bind(Task task, SubTask subTask, CalendarItem calendarItem,
                     List<PlannedSubTaskAndSubTaskMapping> plannedMappings, boolean singleSelect) {
        taskName.setText(task.getName());
        boolean hasSubTask = subTask != null && subTask.getName() != null;
        subTaskName.setVisibility(hasSubTask ? View.VISIBLE : View.GONE);
        if (hasSubTask) {
            subTaskName.setText(subTask.getName());
        }
        boolean addRow = "add_task_type".equals(task.getType());
        multitaskInfoView.setVisibility(addRow && singleSelect ? View.VISIBLE : View.GONE);
    }
}
