/*
 * Shared string keys. The first three are option names read by IEvaluator's default flag methods,
 * and the namespace names key the evaluator's context map and match input valType values.
 */
package in.lansavik.core.eval;

public interface CONSTANTS {

    String CONFIG_RETAIN_RESULT = "retainOutput";
    String CONFIG_RETURN_NULL_ON_ERROR = "nullOnError";
    String CONFIG_EXECUTE_GRACEFULLY = "gracefullyExecute";

    String VO_NS = "vo";
    String VO_CREATOR_NS = "vo-creator";
    String VO_ASSIGNEE_NS = "vo-assignee";
    String TASK_VOS_NS = "task-vos";
    String TASK_NS = "task";
    String TASK_CREATOR_NS = "task-creator";
    String TASK_ASSIGNEE_NS = "task-assignee";
    String TASK_PARTICIPANT_NS = "task-participant";
    String RESULT_NS = "result";
    String REFERRAL_NS = "referral";
    String FORM_NS = "form";
    String SESSION_NS = "session";

    String DEF_OUTPUT = "output";
}
