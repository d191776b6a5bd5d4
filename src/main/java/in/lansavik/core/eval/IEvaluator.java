package in.lansavik.core.eval;

import in.lansavik.core.config.model.function.binding.Function;

/**
 * Interface for expression evaluator
 */
public interface IEvaluator {

    /**
     * This method handles the complete execution.
     */
    void evaluate(String expr) throws EvaluationException;

    /**
     * fetches the evaluation configurations that are set
     * @param key config key
     */
    Object getConfig(String key);

    /**
     * @param name context type
     */
    IContext getContext(String name);

    /**
     * returns the result computed so far.
     * @param key variable name
     */
    Object getResult(String key);

    /**
     * An absent option counts as false. A present non-Boolean value throws ClassCastException.
     */
    default boolean shouldGracefullyExecute() {
        return getConfig(CONSTANTS.CONFIG_EXECUTE_GRACEFULLY) != null
                && (boolean) getConfig(CONSTANTS.CONFIG_EXECUTE_GRACEFULLY);

    }

    /**
     * When true, the next standard evaluation starts from a copy of the previous results instead
     * of an empty result context.
     */
    default boolean shouldRetainPreviousResult() {
        return getConfig(CONSTANTS.CONFIG_RETAIN_RESULT) != null
                && (boolean) getConfig(CONSTANTS.CONFIG_RETAIN_RESULT);
    }

    /**
     * When true, a failed function stores null under its output variable instead of throwing.
     */
    default boolean shouldSuppressErrors() {
        return getConfig(CONSTANTS.CONFIG_RETURN_NULL_ON_ERROR) != null
                && (boolean) getConfig(CONSTANTS.CONFIG_RETURN_NULL_ON_ERROR);
    }

    void setResultContext(IContext resultContext);

    void evaluate(Function func) throws EvaluationException;
}
