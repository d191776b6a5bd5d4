/*
 * Runs one standard function against an evaluator. It installs a fresh result context, optionally
 * seeded with previous results, turns each input into a value through ValueParser, looks the
 * function up in FunctionRegistry, executes it and stores the output under the configured output
 * variable. Nested function inputs re-enter evaluate through the evaluator, so each nested call
 * installs its own result context before the outer one stores its output. Failures are rethrown as
 * EvaluationException unless the nullOnError option is set, in which case the output variable is
 * set to null.
 */
package in.lansavik.core.eval;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.config.model.function.binding.Function;
import in.lansavik.core.config.model.function.binding.Output;
import in.lansavik.core.config.model.function.binding.StandardFunction;
import in.lansavik.core.config.model.function.binding.input.Input;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.FunctionRegistry;
import in.lansavik.core.eval.func.StandardFunctionImpl;
import in.lansavik.core.eval.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class StandardFunctionEvaluator {

    /**
     * Builds the positional argument list in configured order; null entries are skipped, and a
     * null or empty list gives an empty list. Parser exceptions propagate to evaluate.
     */
    private List<Object> formatInputs(List<Input> inputs, IEvaluator evaluator) throws EvaluationException {
        List<Object> formattedInputs = new ArrayList<>();
        ValueParser parser = new ValueParser();
        if (inputs != null && !inputs.isEmpty()) {
            for (ListIterator<Input> itr = inputs.listIterator(); itr.hasNext();) {
                Input input = itr.next();
                if (input == null) {
                    continue;
                }
                // A null valType makes the string switch throw NullPointerException, which
                // evaluate reports as EXECUTION_ERROR unless errors are suppressed.
                String valType = input.getValue().getValType();
                switch (valType) {
                    case CONSTANTS.VO_NS:
                        formattedInputs.add(parser.parseVOValue(input, evaluator));
                        break;
                    case CONSTANTS.FORM_NS:
                        formattedInputs.add(parser.parseFormContextValue(input, evaluator));
                        break;
                    case CONSTANTS.TASK_NS:
                        formattedInputs.add(parser.parseTaskValue(input, evaluator));
                        break;
                    case CONSTANTS.TASK_CREATOR_NS:
                        formattedInputs.add(parser.parseTaskCreatorValue(input, evaluator));
                        break;
                    case CONSTANTS.TASK_ASSIGNEE_NS:
                        formattedInputs.add(parser.parseTaskAssigneeValue(input, evaluator));
                        break;
                    case CONSTANTS.TASK_PARTICIPANT_NS:
                        formattedInputs.add(parser.parseTaskParticipantValue(input, evaluator));
                        break;
                    case CONSTANTS.TASK_VOS_NS:
                        // The task-vos value must be a List; its elements are appended one by one,
                        // so a three-element list adds three arguments.
                        formattedInputs.addAll((List<Object>) parser.parseTaskVOValue(input, evaluator));
                        break;
                    case CONSTANTS.VO_ASSIGNEE_NS:
                        formattedInputs.add(parser.parseVOAssigneeValue(input, evaluator));
                        break;
                    case CONSTANTS.VO_CREATOR_NS:
                        formattedInputs.add(parser.parseVOCreatorValue(input, evaluator));
                        break;
                    case "vo-referral":
                        formattedInputs.add(parser.parseVOReferralValue(input, evaluator));
                        break;
                    case CONSTANTS.SESSION_NS:
                        formattedInputs.add(parser.parseSessionContextValue(input, evaluator));
                        break;
                    case "bo-referral":
                        formattedInputs.add(parser.parseBOReferralValue(input, evaluator));
                        break;
                    case "standard":
                        formattedInputs.add(parser.parseStandardValue(input));
                        break;
                    case "variable":
                        formattedInputs.add(parser.parseVariableValue(input, evaluator));
                        break;
                    case "function":
                        formattedInputs.add(parser.parseFunctionValue(input, evaluator));
                        break;
                    case "static":
                        formattedInputs.add(parser.parseStaticValue(input));
                        break;
                    // Unlisted types, and the literal "default", fail with UNKNOWN_INPUT_TYPE.
                    case "default":
                    default:
                        throw new EvaluationException(ERROR_CODES.UNKNOWN_INPUT_TYPE, "Input type " + valType + " not known.");
                }
            }
            return formattedInputs;
        }
        return new ArrayList<>();
    }

    private ResultContext initialiseResult(IContext ctx) {
        ResultContext currentRet = new ResultContext();
        if (ctx != null)
            currentRet.initialise(ctx);
        return currentRet;
    }

    /**
     * Throws UNKNOWN_STANDARD_FUNCTION_TYPE when the registry returns null for the enum value.
     */
    private StandardFunctionImpl isSupportedFunction(STANDARD_FUNCTION stdFun) throws EvaluationException {
        StandardFunctionImpl resolvedFunction = FunctionRegistry.INSTANCE.get(stdFun);
        if (resolvedFunction == null) {
            throw new EvaluationException(ERROR_CODES.UNKNOWN_STANDARD_FUNCTION_TYPE, "Function " + stdFun.name() + " not found");
        }
        return resolvedFunction;
    }

    /**
     * Always installs a new ResultContext, which setOutput's cast relies on. With retainOutput it
     * copies the current results, or starts empty when none exist; otherwise earlier results are
     * dropped. Because nested functions also run this, without retainOutput each nested call drops
     * outputs of earlier sibling inputs too.
     */
    private void preprocessContext(IEvaluator evaluator) {
        ResultContext rootCtx = new ResultContext();
        rootCtx = evaluator.shouldRetainPreviousResult()
                ? initialiseResult(evaluator.getContext(CONSTANTS.RESULT_NS))
                : rootCtx;
        evaluator.setResultContext(rootCtx);
    }

    private void setOutput(Object output, StandardFunction func, IEvaluator evaluator) {
        Output outCfg = func.getOutput();
        // Takes the result context current now, which a nested input may have replaced. Example:
        // outer F installs context A, its nested input G installs B and stores there, so F's
        // output also lands in B.
        ResultContext resultCtx = (ResultContext) evaluator.getContext(CONSTANTS.RESULT_NS);
        resultCtx.set(Utils.getOutputVar(outCfg), output);
        evaluator.setResultContext(resultCtx);
    }

    public void evaluate(Function func, IEvaluator evaluator) throws EvaluationException {
        preprocessContext(evaluator);
        // The cast sits outside the try, so a non-standard Function fails with an unconverted,
        // unsuppressed ClassCastException.
        StandardFunction stdFun = (StandardFunction) func;
        try {
            // Inputs are resolved before the lookup, so nested functions run and store results
            // even when the outer function is unsupported.
            List<Object> formattedInputs = formatInputs(func.getInputs(), evaluator);
            StandardFunctionImpl resolvedFunction = isSupportedFunction(stdFun.getStandardFunction());
            // Set on the resolved implementation on every call from the gracefullyExecute option.
            resolvedFunction.setGracefullyExecute(evaluator.shouldGracefullyExecute());
            Object output = resolvedFunction.execute(formattedInputs);
            setOutput(output, stdFun, evaluator);
        } catch (Exception e) {
            // With nullOnError unset: EvaluationException passes through, ExecutionException keeps
            // its code and debug info, anything else becomes EXECUTION_ERROR with the message
            // only.
            if (!evaluator.shouldSuppressErrors()) {
                if (e instanceof EvaluationException)
                    throw (EvaluationException) e;
                else if (e instanceof ExecutionException) {
                    ExecutionException ex = (ExecutionException) e;
                    throw new EvaluationException(ex.getErrorCode(), e.getMessage(), ex.getDebugInfo());
                } else
                    throw new EvaluationException(ERROR_CODES.EXECUTION_ERROR, e.getMessage());
            }
            // The output variable is still written with null, so the key appears in getAllKeys and
            // is carried over when results are retained.
            setOutput(null, stdFun, evaluator);
        }
    }
}
