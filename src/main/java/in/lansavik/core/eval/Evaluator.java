/*
 * Holds named contexts and option flags, and runs function configs against them. evaluate parses
 * JSON into a Function with the shared Jackson mapper, then hands "standard" functions to a new
 * StandardFunctionEvaluator, which reads contexts and options back through this object and
 * replaces the result context. Any other function type returns without effect.
 */
package in.lansavik.core.eval;

import com.fasterxml.jackson.core.JsonProcessingException;

import in.lansavik.core.config.model.function.binding.Function;

import java.util.HashMap;
import java.util.Map;

public class Evaluator implements IEvaluator {

    Map<String, IContext> rootContext;
    private Map<String, Object> evalOptions;

    public Evaluator() {
        evalOptions = new HashMap<>();
        rootContext = new HashMap<>();
    }

    /**
     * Keeps the caller's map itself, so later setContext calls also change that map.
     */
    public Evaluator(Map<String, IContext> rootContext) {
        evalOptions = new HashMap<>();
        this.rootContext = rootContext;
    }

    public Evaluator(Map<String, IContext> rootContext, Map<String, Object> evalOptions) {
        this.evalOptions = new HashMap<>();
        this.rootContext = rootContext;
        this.evalOptions = evalOptions;
    }

    @Override
    public void evaluate(String config) throws EvaluationException {
        Function func;
        try {
            // Any Jackson processing failure is reported as INVALID_FUNCTION_CONFIG.
            func = JSONUtils.mapper().readValue(config, Function.class);
        } catch (JsonProcessingException e) {
            throw new EvaluationException(ERROR_CODES.INVALID_FUNCTION_CONFIG, "Unable to parse the given config into " +
                    "Function class");
        }
        if (func.getType().equals("standard"))
            new StandardFunctionEvaluator().evaluate(func, this);
    }

    @Override
    public Object getConfig(String key) {
        return evalOptions.get(key);
    }

    @Override
    public IContext getContext(String name) {
        return rootContext.get(name);
    }

    public Map<String, Object> getEvalOptions() {
        return evalOptions;
    }

    @Override
    public Object getResult(String key) {
        // Reads from whatever result context the last evaluation installed; before any evaluation
        // this needs a caller-set result context.
        return getContext(CONSTANTS.RESULT_NS).get(key);
    }

    /**
     * Returns this so option and context setters can be chained.
     */
    public Evaluator setConfig(String key, Object value) {
        evalOptions.put(key, value);
        return this;
    }

    public Evaluator setContext(String name, IContext context) {
        rootContext.put(name, context);
        return this;
    }

    public void setEvalOptions(Map<String, Object> evalOptions) {
        this.evalOptions = evalOptions;
    }

    @Override
    public void setResultContext(IContext context) {
        rootContext.put(CONSTANTS.RESULT_NS, context);
    }

    @Override
    public void evaluate(Function func) throws EvaluationException {
        if (func.getType().equals("standard")) {
            new StandardFunctionEvaluator().evaluate(func, this);
        }
    }

}
