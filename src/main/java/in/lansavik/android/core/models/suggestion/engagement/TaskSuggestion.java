/*
 * Engagement suggestion that also holds a task reference, with no accessor for it here.
 */
package in.lansavik.android.core.models.suggestion.engagement;

import in.lansavik.android.core.models.common.TaskReference;

public class TaskSuggestion extends EngagementSuggestion {

    private TaskReference task;
}
