/*
 * Extends EngagementSuggestion with one extra field holding a TaskReference.
 */
package in.lansavik.android.base.model.suggestion.engagement;

import in.lansavik.android.base.model.common.TaskReference;

public class TaskSuggestion extends EngagementSuggestion {
    private TaskReference task;
}
