package eval.operator;

import com.udojava.evalex.e_2;

import java.math.BigDecimal;
import java.util.List;

/**
 * Function interface that takes list of BigDecimal as argument
 */
public interface ListFunction extends e_2 {

    /**
     * Perform the operation.
     */
    BigDecimal evaluateList(List<BigDecimal> parameterValues);
}
