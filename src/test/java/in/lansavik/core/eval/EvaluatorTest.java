package in.lansavik.core.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import app.leads.context.LeadAttributeContext;
import in.lansavik.android.core.models.leads.Lead;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class EvaluatorTest {

    private Evaluator evaluator;
    private ResultContext form;

    @Before
    public void setUp() {
        form = new ResultContext();
        evaluator = new Evaluator().setContext(CONSTANTS.FORM_NS, form);
    }

    private static String fn(String name, String... inputs) {
        return "{'type':'standard','standardFunction':'" + name + "','inputs':[" + String.join(",", inputs) + "]}";
    }

    private static String num(Object value) {
        return "{'value':{'valType':'static','value':" + value + "}}";
    }

    private static String text(String value) {
        return "{'value':{'valType':'static','value':'" + value + "'}}";
    }

    private static String field(String code) {
        return "{'value':{'valType':'form','attribute':'" + code + "'}}";
    }

    private static String nested(String function) {
        return "{'value':{'valType':'function','function':" + function + "}}";
    }

    private Object eval(String function) throws EvaluationException {
        evaluator.evaluate(function.replace('\'', '"'));
        return evaluator.getResult(CONSTANTS.DEF_OUTPUT);
    }

    @Test
    public void computesFormulaFieldFromFormValues() throws EvaluationException {
        form.set("amount", "10");
        form.set("rate", "2.5");
        assertEquals("25.00", eval(fn("MULTIPLY", field("amount"), field("rate"))));
        assertEquals("12.50", eval(fn("SUM", field("amount"), field("rate"))));
    }

    @Test
    public void arithmetic() throws EvaluationException {
        assertEquals("5.00", eval(fn("SUBTRACT", num(10), num(3), num(2))));
        assertEquals(2.5, eval(fn("DIVIDE", num(10), num(4))));
        assertEquals(0.333, eval(fn("DIVIDE", num(1), num(3))));
        assertEquals(0.0, eval(fn("DIVIDE", num(10), num(0), num(2))));
        assertEquals(64.0, eval(fn("POWER", num(2), num(3), num(2))));
        assertEquals(5.0, eval(fn("ROUND", num(7), num(5))));
        assertEquals(3, eval(fn("ROUND", num(2.6))));
    }

    @Test
    public void comparisonsAndLogic() throws EvaluationException {
        assertEquals(true, eval(fn("GT", num(3), text("2"))));
        assertEquals(false, eval(fn("LT", num(3), num(2))));
        assertEquals(true, eval(fn("GTE", num(2), num(2))));
        assertEquals(true, eval(fn("LTE", num(1), num(2))));
        assertEquals(true, eval(fn("EQ", num(2), text("2.0"))));
        assertEquals(true, eval(fn("NE", num(2), num(3))));
        assertEquals(false, eval(fn("AND", num(true), num(false))));
        assertEquals(true, eval(fn("OR", num(false), num(true))));
        assertEquals(false, eval(fn("OR", num(true), text("yes"))));
        assertEquals(true, eval(fn("NOT", num(false))));
        assertEquals(true, eval(fn("IS_NAN", text("NaN"))));
    }

    @Test
    public void ifChoosesBranchFromNestedCondition() throws EvaluationException {
        form.set("score", "7");
        String rule = fn("IF", nested(fn("GT", field("score"), num(5))), text("high"), text("low"));
        assertEquals("high", eval(rule));
        form.set("score", "4");
        assertEquals("low", eval(rule));
    }

    @Test
    public void textFunctions() throws EvaluationException {
        form.set("first", "Asha");
        assertEquals("Asha-7", eval(fn("CONCAT", field("first"), text("-"), num(7), field("missing"))));
        assertEquals(true, eval(fn("EQUALS", num(5), text("5"))));
        assertEquals(false, eval(fn("EQUALS", text("abc"), text("ABC"))));
        assertEquals(true, eval(fn("EQUALS_IGNORE_CASE", text("abc"), text("ABC"))));
        assertEquals(true, eval(fn("NOT_EQUALS", text("a"), text("b"))));
        assertEquals(true, eval(fn("IS_EMPTY", field("missing"))));
        assertEquals(true, eval(fn("IS_EMPTY", text("  "))));
        assertEquals(true, eval(fn("IS_NOT_EMPTY", field("first"))));
        assertEquals("Asha", eval(fn("IS", field("first"))));
        assertEquals(2, eval(fn("COUNT", field("first"), field("missing"), num(1))));
    }

    @Test
    public void numberToWordsUsesIndianUnits() throws EvaluationException {
        assertEquals("Two Lakh Fifty Thousand", eval(fn("INTEGER_TO_WORD", num(250000))));
        assertEquals("One Crore Twenty Three Lakh Forty Five Thousand Six Hundred Seventy Eight",
                eval(fn("AMOUNT_TO_CURRENCY_INR", text("12345678"))));
        assertEquals("Zero", eval(fn("INTEGER_TO_WORD", num(0))));
        assertEquals("Nineteen", eval(fn("INTEGER_TO_WORD", num(19.9))));
    }

    @Test
    public void outputVariableFeedsLaterFormulaWhenRetained() throws EvaluationException {
        evaluator.setConfig(CONSTANTS.CONFIG_RETAIN_RESULT, true);
        evaluator.evaluate(("{'type':'standard','standardFunction':'SUM','inputs':[" + num(1) + "," + num(2)
                + "],'output':{'variable':'total'}}").replace('\'', '"'));
        assertEquals("3.00", evaluator.getResult("total"));
        assertEquals("6.00", eval(fn("MULTIPLY", "{'value':{'valType':'variable','variable':'total'}}", num(2))));
    }

    @Test
    public void unknownFunctionIsReported() {
        try {
            eval(fn("MIN", num(1), num(2)));
            fail();
        } catch (EvaluationException e) {
            assertEquals(ERROR_CODES.UNKNOWN_STANDARD_FUNCTION_TYPE, e.getErrorCode());
            assertEquals("Function MIN not found", e.getMessage());
        }
    }

    @Test
    public void malformedExpressionIsReported() {
        for (String bad : new String[]{"{'type':'standard','standardFunction':", "{'type':'standard','standardFunction':'NO_SUCH'}"}) {
            try {
                eval(bad);
                fail(bad);
            } catch (EvaluationException e) {
                assertEquals(ERROR_CODES.INVALID_FUNCTION_CONFIG, e.getErrorCode());
            }
        }
    }

    @Test
    public void nonNumberFailsUnlessGraceful() throws EvaluationException {
        try {
            eval(fn("SUM", num(1), text("abc")));
            fail();
        } catch (EvaluationException e) {
            assertEquals(ERROR_CODES.EXEC_EXPECTED_NUMBER_NOT_FOUND, e.getErrorCode());
        }
        evaluator.setConfig(CONSTANTS.CONFIG_EXECUTE_GRACEFULLY, true);
        assertEquals("1.00", eval(fn("SUM", num(1), text("abc"))));
    }

    @Test
    public void suppressedErrorLeavesNullOutput() throws EvaluationException {
        evaluator.setConfig(CONSTANTS.CONFIG_RETURN_NULL_ON_ERROR, true);
        assertNull(eval(fn("MIN", num(1))));
        assertNull(eval(fn("DIVIDE", text("x"), num(2))));
    }

    @Test
    public void taskVosInputsJoinTheInputsBeforeThem() throws EvaluationException {
        form.set("first", "Asha");
        Lead ravi = new Lead();
        ravi.setCode("L100");
        Lead meena = new Lead();
        meena.setCode("L101");
        LeadAttributeContext taskVos = new LeadAttributeContext();
        taskVos.putLeads("L100", Arrays.asList(ravi, meena));
        evaluator.setContext(CONSTANTS.TASK_VOS_NS, taskVos);
        assertEquals(3, eval(fn("COUNT", field("first"), "{'value':{'valType':'task-vos','attribute':'code'}}")));
    }
}
