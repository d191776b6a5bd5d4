/*
 * Resolves a single Input to a plain value for StandardFunctionEvaluator. Context-backed types
 * cast the input's value to the matching config class and read its attribute from the context
 * registered under a namespace name, some passing an id as an extra lookup parameter. Standard and
 * static values come straight from the config, variable reads the result context, and function
 * evaluates a nested function and reads its output. A cast that does not match or an unregistered
 * context throws a runtime exception, which evaluate reports as EXECUTION_ERROR unless errors are
 * suppressed.
 */
package in.lansavik.core.eval;

import in.lansavik.core.config.model.function.binding.Function;
import in.lansavik.core.config.model.function.binding.StandardFunction;
import in.lansavik.core.config.model.function.binding.input.Input;
import in.lansavik.core.config.model.function.binding.input.value.FunctionValue;
import in.lansavik.core.config.model.function.binding.input.value.StandardValue;
import in.lansavik.core.config.model.function.binding.input.value.StaticValue;
import in.lansavik.core.config.model.function.binding.input.value.VariableValue;
import in.lansavik.core.config.model.function.binding.input.value.context.deprecated.BOContextValue;
import in.lansavik.core.config.model.function.binding.input.value.context.deprecated.FormContextValue;
import in.lansavik.core.config.model.function.binding.input.value.context.deprecated.TaskContextValue;
import in.lansavik.core.config.model.function.binding.input.value.context.deprecated.UserContextValue;
import in.lansavik.core.config.model.function.binding.input.value.context.deprecated.VOContextValue;
import in.lansavik.core.eval.utils.Utils;

public class ValueParser {

    /**
     * Uses the same Utils.getOutputVar naming as setOutput in StandardFunctionEvaluator, so it
     * finds the value that call stored.
     */
    private Object getOutput(IContext ctx, StandardFunction stdFun) {
        return ctx.get(Utils.getOutputVar(stdFun.getOutput()));
    }

    /**
     * BO and VO referral lookups share the referral context and differ only in which id is passed
     * as the parameter.
     */
    public Object parseBOReferralValue(Input input, IEvaluator evaluator) throws EvaluationException {
        BOContextValue val = (BOContextValue) input.getValue();
        IContext referralCtx = evaluator.getContext(CONSTANTS.REFERRAL_NS);
        return referralCtx.get(val.getAttribute(), val.getBoId());

    }

    public Object parseFormContextValue(Input input, IEvaluator evaluator) throws EvaluationException {
        FormContextValue val = (FormContextValue) input.getValue();
        IContext referralCtx = evaluator.getContext(CONSTANTS.FORM_NS);
        return referralCtx.get(val.getAttribute());
    }

    /**
     * Evaluation goes back through the evaluator, which replaces the result context, so the output
     * is read from the context current after the call. A function of any other type is not
     * evaluated and yields null.
     */
    public Object parseFunctionValue(Input input, IEvaluator evaluator) throws EvaluationException {
        FunctionValue val = (FunctionValue) input.getValue();
        Function func = val.getFunction();
        if (func.getType().equals("standard")) {
            evaluator.evaluate(func);
            StandardFunction stdFun = (StandardFunction) func;
            return getOutput(evaluator.getContext(CONSTANTS.RESULT_NS), stdFun);
        }
        return null;
    }

    public Object parseSessionContextValue(Input input, IEvaluator evaluator) throws EvaluationException {
        // Session values reuse the user value class.
        UserContextValue val = (UserContextValue) input.getValue();
        IContext sessionCtx = evaluator.getContext(CONSTANTS.SESSION_NS);
        return sessionCtx.get(val.getAttribute());
    }

    /**
     * Returns the configured standard parameter as is, without consulting any context.
     */
    public Object parseStandardValue(Input input) {
        in.lansavik.core.config.model.function.binding.input.value.StandardValue val =
                (StandardValue) input.getValue();
        return val.getStandardParam();
    }

    /**
     * Takes no evaluator, since the literal comes from the config alone.
     */
    public Object parseStaticValue(Input input) {
        in.lansavik.core.config.model.function.binding.input.value.StaticValue val =
                (StaticValue) input.getValue();
        return val.getValue();
    }

    /**
     * Assignee, creator and participant values each read their own namespace with the attribute
     * alone.
     */
    public Object parseTaskAssigneeValue(Input input, IEvaluator evaluator) throws EvaluationException {
        UserContextValue val = (UserContextValue) input.getValue();
        IContext taskAssigneeCtx = evaluator.getContext(CONSTANTS.TASK_ASSIGNEE_NS);
        return taskAssigneeCtx.get(val.getAttribute());
    }

    public Object parseTaskCreatorValue(Input input, IEvaluator evaluator) throws EvaluationException {
        UserContextValue val = (UserContextValue) input.getValue();
        IContext taskCreatorCtx = evaluator.getContext(CONSTANTS.TASK_CREATOR_NS);
        return taskCreatorCtx.get(val.getAttribute());
    }

    public Object parseTaskParticipantValue(Input input, IEvaluator evaluator) throws EvaluationException {
        UserContextValue val = (UserContextValue) input.getValue();
        IContext taskPartiCtx = evaluator.getContext(CONSTANTS.TASK_PARTICIPANT_NS);
        return taskPartiCtx.get(val.getAttribute());
    }

    /**
     * Passes the VO id as a parameter; formatInputs expects a List back and spreads it into
     * separate arguments.
     */
    public Object parseTaskVOValue(Input input, IEvaluator evaluator) throws EvaluationException {
        VOContextValue val = (VOContextValue) input.getValue();
        IContext taskVOCtx = evaluator.getContext(CONSTANTS.TASK_VOS_NS);
        return taskVOCtx.get(val.getAttribute(), val.getVoId());
    }

    public Object parseTaskValue(Input input, IEvaluator evaluator) throws EvaluationException {
        TaskContextValue val = (TaskContextValue) input.getValue();
        IContext taskCtx = evaluator.getContext(CONSTANTS.TASK_NS);
        return taskCtx.get(val.getAttribute());
    }

    public Object parseVOAssigneeValue(Input input, IEvaluator evaluator) throws EvaluationException {
        UserContextValue val = (UserContextValue) input.getValue();
        IContext voAssigneeCtx = evaluator.getContext(CONSTANTS.VO_ASSIGNEE_NS);
        return voAssigneeCtx.get(val.getAttribute());
    }

    public Object parseVOCreatorValue(Input input, IEvaluator evaluator) throws EvaluationException {
        UserContextValue val = (UserContextValue) input.getValue();
        IContext voCreatorCtx = evaluator.getContext(CONSTANTS.VO_CREATOR_NS);
        return voCreatorCtx.get(val.getAttribute());
    }

    public Object parseVOReferralValue(Input input, IEvaluator evaluator) throws EvaluationException {
        VOContextValue val = (VOContextValue) input.getValue();
        IContext referralctx = evaluator.getContext(CONSTANTS.REFERRAL_NS);
        return referralctx.get(val.getAttribute(), val.getVoId());
    }

    /**
     * Reads only the attribute; the VO id is not passed, unlike the referral and task-vos lookups.
     */
    public Object parseVOValue(Input input, IEvaluator evaluator) throws EvaluationException {
        VOContextValue val = (VOContextValue) input.getValue();
        IContext voCtx = evaluator.getContext(CONSTANTS.VO_NS);
        return voCtx.get(val.getAttribute());
    }

    /**
     * Reads from the ResultContext installed by preprocessContext, so a missing variable name
     * gives null.
     */
    public Object parseVariableValue(Input input, IEvaluator evaluator) throws EvaluationException {
        VariableValue val = (VariableValue) input.getValue();
        return evaluator.getContext(CONSTANTS.RESULT_NS).get(val.getVariable());
    }

}
