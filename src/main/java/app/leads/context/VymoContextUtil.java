/*
 * Connects Android input forms to the formula evaluator and keeps the session state that formulas
 * read. State changes follow one cycle: loadSession parses the JSON held by DataController, one
 * context is modified, the result is written back as JSON, and most changes end with
 * notifyInputChanged posting a delayed event for the affected input. evaluateFormula and the
 * reference checks share one parsing path: serialize to JSON, camelCase underscore keys, read a
 * Function with Jackson and, for dollar-coded array fields, append the type suffix to every
 * referenced attribute. applySelection routes picked items into the referral or task contexts.
 */
package app.leads.context;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.core.JsonProcessingException;

import app.config.DataController;
import events.EventBus;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.common.BaseAddActivity;
import in.lansavik.android.base.inputfields.arrayinputfield.helper.ArrayInputFieldUtil;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.events.EvaluateInputFieldEvent;
import in.lansavik.android.core.models.formulaframework.Validation;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;
import in.lansavik.core.config.model.function.binding.Function;
import in.lansavik.core.config.model.function.binding.input.Input;
import in.lansavik.core.config.model.function.binding.input.value.FunctionValue;
import in.lansavik.core.config.model.function.binding.input.value.Value;
import in.lansavik.core.config.model.function.binding.input.value.context.deprecated.ContextValue;
import in.lansavik.core.config.model.function.binding.input.value.context.deprecated.FormContextValue;
import in.lansavik.core.config.model.function.binding.input.value.context.deprecated.VOContextValue;
import in.lansavik.core.eval.Evaluator;
import in.lansavik.core.eval.IEvaluator;
import in.lansavik.core.eval.JSONUtils;

import app.network.tasks.CachedModelObjectTask;
import callbacks.TaskCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VymoContextUtil {

    /**
     * Matches each <key> placeholder non-greedily, so "<a> and <b>" yields a and b separately;
     * DOTALL lets a key span line breaks.
     */
    public static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("<(.+?)>", Pattern.DOTALL);
    public static final String CLASS_NAME = VymoContextUtil.class.getName();

    public static void notifyInputChanged(EventBus bus, String inputCode) {
        // The event is posted on the main looper 200 ms later, so a caller on any thread returns
        // before subscribers re-evaluate the input.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                bus.post(new EvaluateInputFieldEvent(true, inputCode));
            }
        }, 200);
    }

    /**
     * Returns the evaluator's output, or null when parsing or evaluation throws. The four context
     * names are the ones formulas refer to, and the answer is read from the output entry of the
     * evaluator's result context.
     */
    public static Object evaluateFormula(AppCompatActivity activity, String formulaJson, InputFieldType inputFieldType) {
        try {
            SessionState sessionState = loadSession(DataController.getCurrentContext());
            // Jackson reads the camelCased keys, so a key such as vo_id arrives as voId.
            String formula = camelCaseUnderscores(formulaJson);
            Function input = JSONUtils.mapper().readValue(formula, Function.class);
            // For a field coded like addr$1, every attribute reference gets $1 appended, so city
            // becomes city$1.
            if (ArrayInputFieldUtil.hasDollarPrefix(inputFieldType)) {
                appendTypeSuffix(input, inputFieldType);
            }
            IEvaluator evaluator = new Evaluator()
                    .setContext("task-vos", sessionState.getTaskVos())
                    .setContext("referral", sessionState.getReferralContext())
                    .setContext("form", buildFormContext(activity, inputFieldType))
                    .setContext("session", sessionState.getUser());
            evaluator.evaluate(
                    input
            );
            Object o = evaluator.getContext("result").get("output");
            Log.e("VymoContextUtil", "Vymo Evaluator Output: " + o);
            return o;
        } catch (Exception ex) {
            Log.e("VymoContextUtil", "Exception: " + ex);
        }
        return null;
    }

    /**
     * An empty or null string, and a parse that yields null, both give a fresh SessionState, so
     * the returned value is never null.
     */
    public static SessionState loadSession(String context) {
        if (TextUtils.isEmpty(context)) {
            return new SessionState();
        }
        SessionState sessionState = Gson.getInstance()
                .fromJson(context, SessionState.class);
        if (sessionState == null) {
            sessionState = new SessionState();
        }
        return sessionState;
    }

    /**
     * Prefers the user stored in the session, which setUserAttribute may have modified, over
     * DataController's user.
     */
    public static User currentUser() {
        SessionState context = loadSession(DataController.getCurrentContext());
        if (context.getUser() != null) {
            return context.getUser();
        } else {
            return DataController.getUser();
        }
    }

    /**
     * Stops at the first input whose value references attrcode, descending into nested functions
     * through valueReferencesAttribute. A null function or one without inputs gives false.
     */
    public static boolean referencesAttribute(String attrcode, Function function) {
        boolean found = false;
        if (function != null && !Util.isListEmpty(function.getInputs())) {
            for (Input input : function.getInputs()) {
                if (input.getValue() != null && valueReferencesAttribute(attrcode, input.getValue())) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Turns a serializable formula object into a Function by the same path as evaluateFormula and
     * checks it; a Jackson parse failure is printed and yields false.
     */
    public static boolean objectReferencesAttribute(String attrcode, Object object, InputFieldType inputFieldType) {
        try {
            String jsonObject = Gson.getInstance().toJson(object);
            jsonObject = camelCaseUnderscores(jsonObject);
            Function function = JSONUtils.mapper().readValue(jsonObject, Function.class);
            if (ArrayInputFieldUtil.hasDollarPrefix(inputFieldType)) {
                appendTypeSuffix(function, inputFieldType);
            }
            return referencesAttribute(attrcode, function);
        } catch (JsonProcessingException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, CLASS_NAME);
        }
        return false;
    }

    /**
     * Returns true at the first validation whose expression references inputCode, and skips
     * validations without an expression. A parse failure ends the whole scan with false, even for
     * validations not yet checked.
     */
    public static boolean validationReferencesAttribute(String inputCode, List<Validation> validations, InputFieldType inputFieldType) {
        try {
            for (Validation validation : validations) {
                if (validation.getExpression() != null) {
                    String formulaJson = Gson.getInstance().toJson(validation.getExpression());
                    formulaJson = camelCaseUnderscores(formulaJson);
                    Function function = JSONUtils.mapper().readValue(formulaJson, Function.class);
                    if (ArrayInputFieldUtil.hasDollarPrefix(inputFieldType)) {
                        appendTypeSuffix(function, inputFieldType);
                    }
                    if (referencesAttribute(inputCode, function)) {
                        return true;
                    }
                }
            }
        } catch (JsonProcessingException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, CLASS_NAME);
        }
        return false;
    }

    /**
     * Matches a VO reference by its voId and a form reference by its attribute. Function values
     * recurse, so a reference nested at any depth counts.
     */
    public static boolean valueReferencesAttribute(String attrcode, Value value) {
        if (value instanceof VOContextValue && attrcode.equals(((VOContextValue) value).getVoId())) {
            return true;
        } else if (value instanceof FormContextValue && attrcode.equals(((FormContextValue) value).getAttribute())) {
            return true;
        } else if (value instanceof FunctionValue) {
            return referencesAttribute(attrcode, ((FunctionValue) value).getFunction());
        }
        return false;
    }

    /**
     * Reports whether a ':' appears before the first '}', ']' or ',', which tells
     * camelCaseUnderscores that the underscore lies in an object key. For _id":"x"} it returns
     * true; for _b"} it returns false.
     */
    private static boolean containsKeyValueSeparator(String input) {
        StringBuilder stringBuilder = new StringBuilder(input);
        for (int i = 0; i < stringBuilder.length(); i++) {
            if (stringBuilder.charAt(i) == ':') {
                return true;
            } else if (stringBuilder.charAt(i) == '}' || stringBuilder.charAt(i) == ']' || stringBuilder.charAt(i) == ',') {
                break;
            }
        }
        return false;
    }

    private static boolean matchesCode(String formCode, String code) {
        return Objects.equals(code, formCode);
    }

    /**
     * Mutates the function in place and returns the same instance. The suffix runs from the first
     * '$' to the end of the type code, so code addr$1 turns voId city into city$1 and attribute
     * city into city$1, including inside nested functions. The type code must contain '$', or
     * substring(-1) throws.
     */
    public static Function appendTypeSuffix(Function function, InputFieldType inputFieldType) {
        String typeCode = inputFieldType.getCode();
        String suffix = typeCode.substring(typeCode.indexOf("$"));

        if (!Util.isListEmpty(function.getInputs())) {
            for (Input input : function.getInputs()) {
                if (input.getValue() instanceof VOContextValue) {
                    VOContextValue contextValue = (VOContextValue) input.getValue();
                    contextValue.setVoId(contextValue.getVoId() + suffix);
                }
                if (input.getValue() instanceof FormContextValue) {
                    ContextValue contextValue = (FormContextValue) input.getValue();
                    contextValue.setAttribute(contextValue.getAttribute() + suffix);
                }
                if (input.getValue() instanceof FunctionValue) {
                    appendTypeSuffix(((FunctionValue) input.getValue()).getFunction(), inputFieldType);
                }
            }
        }
        return function;
    }

    /**
     * Builds the form context from a BaseAddActivity's visible and hidden field values; any other
     * activity yields an empty context.
     */
    public static MapContext buildFormContext(AppCompatActivity activity, InputFieldType inputFieldType) {
        Map<String, Object> form = new HashMap<>();
        if (activity instanceof BaseAddActivity) {
            BaseAddActivity baseAddActivity = ((BaseAddActivity) activity);
            if (ArrayInputFieldUtil.hasDollarPrefix(inputFieldType)) {
                //add form_index
                String code = ArrayInputFieldUtil.removeDollarPrefix(inputFieldType.getCode());
                if (code != null) {
                    ArrayList<String> inputFieldCodes = baseAddActivity.getInputFieldCodes();
                    // Stores the 1-based position of the first field whose code equals the
                    // unprefixed code, so the third field gives "3". With no match, orElse
                    // supplies "0", which normally is no field code, so indexOf gives -1 and the
                    // value is "0".
                    String value = String.valueOf(inputFieldCodes.indexOf(inputFieldCodes.stream().filter(fieldCode -> matchesCode(code, fieldCode)).findFirst().orElse(String.valueOf(0))) + 1);
                    // The key carries the same suffix as appendTypeSuffix, for example
                    // form_index$1, so suffixed formulas find it.
                    form.put("form_index" + inputFieldType.getCode().substring(inputFieldType.getCode().indexOf("$")), value);
                }
            }
            List<InputFieldValue> inputFieldValues = baseAddActivity.getInputFieldValues();
            ArrayList<InputFieldValue> hiddenInputs = baseAddActivity.getHiddenInputFieldValues();
            if (!Util.isListEmpty(hiddenInputs)) {
                if (Util.isListEmpty(inputFieldValues)) {
                    inputFieldValues = new ArrayList<>();
                }
                // Hidden values come after visible ones, so for a code present in both, the hidden
                // value is the one left in the map.
                inputFieldValues.addAll(hiddenInputs);
            }
            if (!Util.isListEmpty(inputFieldValues)) {
                for (InputFieldValue inputFieldValue : inputFieldValues) {
                    // Backslashes are stripped and an empty array "[]" counts as empty, so blank
                    // fields are left out of the context instead of being stored as empty strings.
                    String sanitizedValue = inputFieldValue.getValue().replaceAll("\\\\", "");
                    if ("[]".equalsIgnoreCase(sanitizedValue)) {
                        sanitizedValue = "";
                    }
                    String code = inputFieldValue.getCode();
                    if (TextUtils.isEmpty(sanitizedValue.trim())) {
                        continue;
                    }
                    form.put(code, sanitizedValue);
                    // Each value is stored under both the plain and the sifg_-prefixed code, so
                    // city also yields sifg_city and sifg_city also yields city.
                    String nestedCode = inputFieldValue.getCode().contains("sifg_") ? code.substring(5) : "sifg_" + code;
                    form.put(nestedCode, sanitizedValue);
                }
            }
        }
        MapContext formContext = new MapContext();
        formContext.setValues(form);
        return formContext;
    }

    /**
     * An empty selection removes the referral for the field; otherwise only the first item is
     * used.
     */
    private static void applyReferralSelection(EventBus bus, InputFieldType inputFieldType, List<ICodeName> codeNames) {
        if (Util.isListEmpty(codeNames)) {
            removeReferral(bus, inputFieldType.getCode());
        } else {
            ICodeName codeName = codeNames.get(0);
            selectReferral(bus, inputFieldType.getCode(), codeName.getCode());
        }
    }

    /**
     * An empty selection clears the task leads for any type, but only multi_select_vo fields store
     * leads. Each code is resolved through DataController, then the referral cache, then
     * LeadUtil's cache when the lead is still missing or has no inputs. Codes that resolve to
     * nothing are dropped.
     */
    private static void applyMultiSelectSelection(EventBus bus, InputFieldType inputFieldType, List<ICodeName> codeNames) {
        if (Util.isListEmpty(codeNames)) {
            removeTaskVos(bus, inputFieldType.getCode());
        } else {
            if ("multi_select_vo".equals(inputFieldType.getType())) {
                List<Lead> leads = new ArrayList<>();
                for (ICodeName codeName : codeNames) {
                    Lead lead = DataController.getLeadByCode(codeName.getCode());
                    if (lead == null) {
                        lead = Util.getReferralsFromCacheByCode(codeName.getCode());
                    }
                    if (lead == null || lead.getInputsMap() == null) {
                        lead = LeadUtil.getCachedLead(codeName.getCode());
                    }
                    if (lead != null) {
                        leads.add(lead);
                    }
                }
                storeReferrals(bus, inputFieldType.getCode(), leads);
            }
        }
    }

    /**
     * Removes the field's referral lead from the stored session, writes the session back and
     * re-triggers evaluation of that input.
     */
    public static void removeReferral(EventBus bus, String code) {
        SessionState sessionState = loadSession(DataController.getCurrentContext());
        sessionState.getReferralContext().remove(code);
        DataController.setCurrentContext(Gson.getInstance().toJson(sessionState));
        notifyInputChanged(bus, code);
    }

    /**
     * Same cycle as removeReferral, but for the task leads stored under the field code.
     */
    public static void removeTaskVos(EventBus bus, String code) {
        SessionState sessionState = loadSession(DataController.getCurrentContext());
        sessionState.getTaskVos().removeLeads(code);
        DataController.setCurrentContext(Gson.getInstance().toJson(sessionState));
        notifyInputChanged(bus, code);
    }

    /**
     * Replaces every <key> with the result of the session user's get(key), turned to text by
     * concatenation, so a null result becomes the text null. The matcher scans the original
     * template, and replace swaps every copy of a placeholder at once, so a repeated key is fully
     * handled on its first match.
     */
    public static String interpolateUser(String template) {
        SessionState sessionState = loadSession(DataController.getCurrentContext());
        User user = sessionState.getUser();
        Matcher matcher = PLACEHOLDER_PATTERN.matcher(template);
        while (matcher.find()) {
            String key = matcher.group(1);
            String value = "" + user.get(key);
            template = template.replace("<" + key + ">", value);
        }
        return template;
    }

    /**
     * Keeps the session user but replaces both lead contexts with empty ones, then writes the
     * session back; no change event is posted.
     */
    public static void resetSession() {
        SessionState sessionState = loadSession(DataController.getCurrentContext());
        sessionState.setReferralContext(new LeadContext());
        sessionState.setTaskVos(new LeadAttributeContext());
        DataController.setCurrentContext(Gson.getInstance().toJson(sessionState));
    }

    /**
     * Each underscore whose remaining text has a ':' before any '}', ']' or ',' is deleted and the
     * next character uppercased, so {"vo_id":"a_b"} becomes {"voId":"a_b"}. The loop then steps
     * past the uppercased character, so of two adjacent key underscores only the first is removed.
     */
    public static String camelCaseUnderscores(String formula) {
        StringBuilder stringBuilder = new StringBuilder(formula);
        for (int i = 0; i < stringBuilder.length(); i++) {
            if (stringBuilder.charAt(i) == '_' && containsKeyValueSeparator(stringBuilder.substring(i))) {
                stringBuilder.deleteCharAt(i);
                stringBuilder.replace(i, i + 1, String.valueOf(Character.toUpperCase(stringBuilder.charAt(i))));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Looks the lead up in the referral cache, then in LeadUtil's cache, and starts a network task
     * only when both miss or lack inputs. In that case storeReferral runs later from onSuccess,
     * and a failure leaves the session unchanged.
     */
    public static void selectReferral(EventBus bus, String code, String leadCode) {
        Lead lead = Util.getReferralsFromCacheByCode(leadCode);
        // allowing server fetch incase of cache miss
        if (lead == null || lead.getInputsMap() == null) {
            lead = LeadUtil.getCachedLead(leadCode);
        }
        if (lead == null || lead.getInputsMap() == null) {
            CachedModelObjectTask cachedModelObjectTask = new CachedModelObjectTask<>(Lead.class, new TaskCallback<Lead>() {
                @Override
                public void onSuccess(Lead object) {
                    storeReferral(bus, code, object);
                }

                @Override
                public void onFailure(String unused) {
                }

                @Override
                public void onTaskEnd() {
                }

                @Override
                public Context getActivity() {
                    return VymoApplication.getAppContext();
                }
            }, JsonHttpTaskPolicy.SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER, leadCode, false);
            cachedModelObjectTask.execute();
        } else {
            storeReferral(bus, code, lead);
        }
    }

    /**
     * A referral field sets only the referral for its first item. A multi_select_vo field sets
     * that too and also stores all items as task leads. Other types are ignored.
     */
    public static void applySelection(EventBus bus, InputFieldType inputFieldType, List<ICodeName> items) {
        if ("referral".equals(inputFieldType.getType())) {
            applyReferralSelection(bus, inputFieldType, items);
        } else if ("multi_select_vo".equals(inputFieldType.getType())) {
            applyReferralSelection(bus, inputFieldType, items);
            applyMultiSelectSelection(bus, inputFieldType, items);
        }
    }

    /**
     * For the code __vos, the lead is filed under the module code of its start state when one is
     * found, and the change event names that resolved code.
     */
    public static void storeReferral(EventBus bus, String code, Lead referral) {
        SessionState sessionState = loadSession(DataController.getCurrentContext());
        if ("__vos".equals(code)) {
            String startStateCode = Util.getModuleCodeByStartState(referral.getStartState());
            if (!TextUtils.isEmpty(startStateCode)) {
                code = startStateCode;
            }
        }
        sessionState.getReferralContext().put(code, referral);
        DataController.setCurrentContext(Gson.getInstance().toJson(sessionState));
        notifyInputChanged(bus, code);
    }

    /**
     * Works like storeReferral, but the whole list goes into the task leads and the first lead
     * decides the __vos code; a null bus skips the change event.
     */
    public static void storeReferrals(EventBus bus, String code, List<Lead> referrals) {
        SessionState sessionState = loadSession(DataController.getCurrentContext());
        if ("__vos".equals(code)) {
            if (!Util.isListEmpty(referrals)) {
                String startStateCode = Util.getModuleCodeByStartState(referrals.get(0).getStartState());
                if (!TextUtils.isEmpty(startStateCode)) {
                    code = startStateCode;
                }
            }
        }
        sessionState.getTaskVos().putLeads(code, referrals);
        DataController.setCurrentContext(Gson.getInstance().toJson(sessionState));
        if (bus != null) {
            notifyInputChanged(bus, code);
        }
    }

    /**
     * Sets one attribute on the session user, seeding the session with DataController's user when
     * it has none, and writes the session back without posting an event.
     */
    public static void setUserAttribute(String attribute, String value) {
        SessionState sessionState = loadSession(DataController.getCurrentContext());
        User user;
        if (sessionState.getUser() != null) {
            user = sessionState.getUser();
        } else {
            user = DataController.getUser();
        }
        user.getAttributes().put(attribute, value);
        sessionState.setUser(user);
        DataController.setCurrentContext(Gson.getInstance().toJson(sessionState));
    }


}
