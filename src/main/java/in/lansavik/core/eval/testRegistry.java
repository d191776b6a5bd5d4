/*
 * Prints the registry entries for three standard functions; an unregistered function prints as
 * null.
 */
package in.lansavik.core.eval;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.FunctionRegistry;

public class testRegistry {

    public static void main(String[] args) {
        // This is the same registry StandardFunctionEvaluator queries.
        FunctionRegistry ret = FunctionRegistry.INSTANCE;
        System.out.println(ret.get(STANDARD_FUNCTION.CONCAT));
        System.out.println(ret.get(STANDARD_FUNCTION.SUM));
        System.out.println(ret.get(STANDARD_FUNCTION.IS));
    }

}
