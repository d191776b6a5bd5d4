/*
 * Evaluates arithmetic expression strings in two ways. evaluate hands the string to the EvalEx
 * library and returns its BigDecimal result in plain, non-scientific notation. evaluateExpression
 * parses +, -, *, / and parentheses itself in one left-to-right pass. It returns null for null or
 * empty input.
 */
package in.lansavik.android.base.util;

import android.annotation.SuppressLint;

import com.udojava.evalex.Expression;

import java.util.ArrayDeque;
import java.util.Deque;

public class MathUtil {

    public static String evaluate(String expression) {
        final Expression exp = new Expression(expression);
        return exp.eval().toPlainString();
    }

    @SuppressLint("DefaultLocale")
    public static String evaluateExpression(String expression){
        if(expression == null || expression.isEmpty()){
            return null;
        }
        // total holds the committed sum, sign the sign of the pending term, and num the pending
        // product, which starts at 1 so the first operand multiplies in. A '(' saves all four on
        // the stack and ')' restores them, folding the inner result into num. For 2*(1+2), num is
        // 2, the inner 1+2 gives 3, and the restored num becomes 2*3=6.
        Deque<Double> stack = new ArrayDeque<>();
        double total = 0 ;
        double sign = 1 ;
        double num = 1 ;
        // 1 multiplies the next operand into num, -1 divides num by it
        double mulDiv = 1 ;

        for(int iterator = 0 ; iterator < expression.length() ; iterator++){
            char ch = expression.charAt(iterator);
            if(Character.isDigit(ch)){
                double value = ch - '0' ;
                while (iterator + 1 < expression.length() && Character.isDigit(expression.charAt(iterator + 1))){
                    value = (10 * value ) + (expression.charAt(iterator + 1) - '0');
                    iterator++ ;
                }
                if(mulDiv == 1){
                    num *= value ;
                } else {
                    num /= value ;
                }
            } else if (ch == '('){
                stack.offerFirst(total);
                stack.offerFirst(sign);
                stack.offerFirst(num);
                stack.offerFirst(mulDiv);
                total = 0 ;
                sign = 1 ;
                num = 1 ;
                mulDiv = 1 ;
            } else if (ch == ')'){
                double inner = total + sign * num ;
                mulDiv = stack.poll() ;
                num = stack.poll();
                sign = stack.poll();
                total = stack.poll();

                if(mulDiv == 1){
                    num *= inner ;
                } else {
                    num /= inner ;
                }
            } else if (ch == '+' || ch == '-'){
                // For 2+3*4, the '+' commits 2, then 3*4 builds num=12, and the final step adds it
                // for a total of 14.
                total += sign * num ;
                sign = ch == '+' ? 1 : -1 ;
                num = 1 ;
                mulDiv = 1 ;
            }  else if (ch == '*' || ch == '/'){
                mulDiv = ch == '*' ? 1 : -1 ;
            }
        }
        total += sign * num ;
        // Whole results print without decimals, so 14 prints as 14, while others print with two
        // decimals, so 7/2 prints as 3.50. Both use the default locale.
        double remainder = total % 1;
        if (remainder == 0) {
            return String.format("%.0f", total);
        } else {
            return String.format("%.2f", total);
        }
    }
}
