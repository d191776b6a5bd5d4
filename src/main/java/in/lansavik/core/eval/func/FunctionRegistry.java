/*
 * Maps each STANDARD_FUNCTION key to one function object and hands that object out on lookup. The
 * enum's single constant gives a singleton accessor, while the map itself is static. The static
 * initializer fills the map once, when the class is first loaded, so it is populated before get
 * can run. Every caller asking for the same key receives the same instance. Per-instance state,
 * such as the graceful-execution flag set on that object, is therefore visible to all of them.
 */
package in.lansavik.core.eval.func;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.impl.date.ComputeYearsElapsed;
import in.lansavik.core.eval.func.impl.logical.AndFunction;
import in.lansavik.core.eval.func.impl.logical.GreaterThanEqualsFunction;
import in.lansavik.core.eval.func.impl.logical.GreaterThanFunction;
import in.lansavik.core.eval.func.impl.logical.IfFunction;
import in.lansavik.core.eval.func.impl.logical.IsNanFunction;
import in.lansavik.core.eval.func.impl.logical.LesserThanEqualsFunction;
import in.lansavik.core.eval.func.impl.logical.LesserThanFunction;
import in.lansavik.core.eval.func.impl.logical.NotFunction;
import in.lansavik.core.eval.func.impl.logical.ORFunction;
import in.lansavik.core.eval.func.impl.logical.SameAsFunction;
import in.lansavik.core.eval.func.impl.number.CollxTransactionNumberFunction;
import in.lansavik.core.eval.func.impl.number.DivideFunction;
import in.lansavik.core.eval.func.impl.number.EqFunction;
import in.lansavik.core.eval.func.impl.number.MultiplyFunction;
import in.lansavik.core.eval.func.impl.number.NeFunction;
import in.lansavik.core.eval.func.impl.number.PowerFunction;
import in.lansavik.core.eval.func.impl.number.RoundFunction;
import in.lansavik.core.eval.func.impl.number.SubtractFunction;
import in.lansavik.core.eval.func.impl.number.SumFunction;
import in.lansavik.core.eval.func.impl.number.TransactionNumberFunction;
import in.lansavik.core.eval.func.impl.object.CountFunction;
import in.lansavik.core.eval.func.impl.object.EqualsFunction;
import in.lansavik.core.eval.func.impl.object.EqualsIgnoreCaseFunction;
import in.lansavik.core.eval.func.impl.object.IntegerToWordFunction;
import in.lansavik.core.eval.func.impl.object.IsEmptyFunction;
import in.lansavik.core.eval.func.impl.object.IsNotEmptyFunction;
import in.lansavik.core.eval.func.impl.object.NotEqualsFunction;
import in.lansavik.core.eval.func.impl.object.StringConcatFunction;

import java.util.HashMap;
import java.util.Map;

public enum FunctionRegistry {
    /**
     * The only constant; callers reach the registry as FunctionRegistry.INSTANCE.get(key).
     */
    INSTANCE;


    /**
     * Keyed by enum constant. A key absent here makes get return null rather than throw, because
     * HashMap.get returns null for missing keys.
     */
    static Map<STANDARD_FUNCTION, StandardFunctionImpl> registry = new HashMap<>();

    static {
        loadAll();
    }

    /**
     * Each put replaces any earlier entry for its key. Calling this again therefore swaps in fresh
     * instances and drops any flags set on the old ones.
     */
    static void loadAll() {
        registry.put(STANDARD_FUNCTION.IS_EMPTY, new IsEmptyFunction());
        registry.put(STANDARD_FUNCTION.IS_NOT_EMPTY, new IsNotEmptyFunction());
        registry.put(STANDARD_FUNCTION.IS, new SameAsFunction());
        registry.put(STANDARD_FUNCTION.EQUALS, new EqualsFunction());
        registry.put(STANDARD_FUNCTION.EQUALS_IGNORE_CASE, new EqualsIgnoreCaseFunction());
        registry.put(STANDARD_FUNCTION.NOT_EQUALS, new NotEqualsFunction());
        registry.put(STANDARD_FUNCTION.GT, new GreaterThanFunction());
        registry.put(STANDARD_FUNCTION.GTE, new GreaterThanEqualsFunction());
        registry.put(STANDARD_FUNCTION.LT, new LesserThanFunction());
        registry.put(STANDARD_FUNCTION.LTE, new LesserThanEqualsFunction());
        registry.put(STANDARD_FUNCTION.EQ, new EqFunction());
        registry.put(STANDARD_FUNCTION.NE, new NeFunction());
        registry.put(STANDARD_FUNCTION.AND, new AndFunction());
        registry.put(STANDARD_FUNCTION.OR, new ORFunction());
        registry.put(STANDARD_FUNCTION.SUM, new SumFunction());
        registry.put(STANDARD_FUNCTION.SUBTRACT, new SubtractFunction());
        registry.put(STANDARD_FUNCTION.CONCAT, new StringConcatFunction());
        registry.put(STANDARD_FUNCTION.NOT, new NotFunction());
        registry.put(STANDARD_FUNCTION.INTEGER_TO_WORD, new IntegerToWordFunction());
        // This key reuses the integer-to-word implementation, as a separate instance from the one
        // registered under INTEGER_TO_WORD.
        registry.put(STANDARD_FUNCTION.AMOUNT_TO_CURRENCY_INR, new IntegerToWordFunction());
        registry.put(STANDARD_FUNCTION.TRANSACTION_NUMBER, new TransactionNumberFunction());
        registry.put(STANDARD_FUNCTION.COLLX_TRANSACTION_NUMBER, new CollxTransactionNumberFunction());
        registry.put(STANDARD_FUNCTION.MULTIPLY, new MultiplyFunction());
        registry.put(STANDARD_FUNCTION.DIVIDE, new DivideFunction());
        registry.put(STANDARD_FUNCTION.IF, new IfFunction());
        registry.put(STANDARD_FUNCTION.COUNT, new CountFunction());
        registry.put(STANDARD_FUNCTION.ROUND, new RoundFunction());
        registry.put(STANDARD_FUNCTION.POWER, new PowerFunction());
        registry.put(STANDARD_FUNCTION.COMPUTE_YEARS_ELAPSED, new ComputeYearsElapsed());
        registry.put(STANDARD_FUNCTION.IS_NAN, new IsNanFunction());
    }

    /**
     * Plain lookup with no fallback; callers must check for null when passing a key that loadAll
     * does not register.
     */
    public StandardFunctionImpl get(STANDARD_FUNCTION target) {
        return registry.get(target);
    }


}
