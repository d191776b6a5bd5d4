package eval.operator;

import com.udojava.evalex.g_2;

import java.math.BigDecimal;

/**
 * An operator interface that takes BigDecimal as parameter value
 */
public interface BinaryOperator extends g_2 {

    /**
     * Perform the operation.
     */
    BigDecimal evaluate(BigDecimal bigDecimal, BigDecimal o);
}
