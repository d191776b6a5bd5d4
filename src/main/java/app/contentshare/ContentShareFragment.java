/*
 * Shows a bottom sheet where the user picks a module, recipients, a sending mode and optionally a
 * template and content, then shares through the given medium. Each input is created as a field
 * view and inserted into one vertical layout at an index computed from the fields that already
 * exist. Every view is tracked by key, so a field can be removed together with its hint and error
 * line. Picker results come back through onActivityResult, which rebuilds the fields below the one
 * that changed. On submit the values are read back, then the sheet either posts a share request to
 * the server or fetches a preview and sends the message itself through an SMS, WhatsApp, email or
 * view intent.
 */
package app.contentshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.getvymo.android.R;
import com.google.gson.reflect.TypeToken;
import com.segment.analytics.Properties;

import events.EventBus;

import api.ResponseCallback;

import analytics.AnalyticsScreen;

import app.settings.AppConfig;
import app.config.ConfigAccessor;
import app.share.ContentShareClient;
import app.network.tasks.CachedModelObjectTask;
import app.tracking.journey.JourneyManager;
import app.view.CardCallbacks;
import app.calls.PhoneUtil;

import in.lansavik.android.base.bulklist.ui.BulkVoListActivity;
import in.lansavik.android.base.common.FilterBottomSheet;
import in.lansavik.android.base.inputfields.InputFieldTypeExtKt;
import in.lansavik.android.base.inputfields.ParentInputField;
import in.lansavik.android.base.inputfields.SelectionInputField;
import in.lansavik.android.base.inputfields.VoSelectionInputField;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.main.BaseMainActivityV2;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.config.docs.ContentMedium;
import in.lansavik.android.core.models.docs.BO;
import in.lansavik.android.core.models.docs.Content;
import in.lansavik.android.core.models.docs.ContentShareRequest;
import in.lansavik.android.core.models.docs.ContentShareResponse;
import in.lansavik.android.core.models.docs.PreviewData;
import in.lansavik.android.core.models.docs.PreviewResponse;
import in.lansavik.android.core.models.docs.TemplatesResponse;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldData;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.profile.Phone;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import callbacks.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContentShareFragment extends FilterBottomSheet implements ResponseCallback<Object>, AnalyticsScreen {

    public static final String TAG = "hi.e";
    /**
     * Each key below names an input field and also tags its views in viewsByKey. Removal matches
     * keys by substring, so a key that contained another key would be removed along with it.
     */
    private static final String CS_VO_FIELDS = "cs_vo_modules";
    private static final String CS_VOS = "cs_vos";
    private static final String CS_VOS_ERROR = "vo_error";
    private static final String CS_MODE_KEY = "cs_mode";
    private static final String CS_TEMPLATE_KEY = "template_code";
    private static final String CS_CONTENT_CODES_KEY = "cs_content_code";
    private static final String PREVIEW_INPUTFIELD_KEY = "preview_code";
    private static final String PREVIEW_TEXT_KEY = "text_code";
    private static final String PREVIEW_INPUTFIELD_TYPE = "preview";
    private static final String HINT_KEY = "hint_";
    private static final String NO_MESSAGE = "no_message";
    private static final String TEMPLATE = "template";
    private static final String DRAFT_NEW = "draft_new";
    private static final String DRAFT = "draft";
    private static final String CONTENT = "content";
    private static final String CODE_NAME_SPINNER = "code_name_spinner";
    private static final String SPINNER = "spinner";
    private static final String SENTENCE = "sentence";
    private static final String MULTI_SELECT_VO = "multi_select_vo";
    private static final String SELECTED_OPTIONS = "selected_options";
    /**
     * Only results with this request code are handled here; any other code goes to the superclass.
     * A "code" extra in the result says which field the selection belongs to.
     */
    private static final int MODULE_SEL_REQ_CODE = 60411;

    /**
     * Module whose templates and shareable content are used. It is set from the lead's start
     * state, from the only available module, or from a module picker result.
     */
    private CodeName selectedModule;
    /**
     * Starts empty rather than null because the submit handler switches on it, and a switch on a
     * null String throws. An empty mode falls to the default branch, which only dismisses.
     */
    private String mode = "";
    private String templateCode;
    /**
     * Serialized content selection, copied from the content field on submit and placed in the
     * share request.
     */
    private String contents = "";
    /**
     * Latest preview, from a preview request or from a share response. Its body, content short
     * URLs and cc/bcc lists feed the SMS, WhatsApp and email messages.
     */
    private PreviewData previewData;
    /**
     * Host screen. finishShare closes it as well when it is the bulk list activity.
     */
    private AppCompatActivity activity;
    private String recipientPhone;
    private String recipientEmail;
    private String message;
    private LinearLayout inputFieldsLayout;
    /**
     * Recipients. Index 0 supplies the code, entity meta and start state for the template, preview
     * and share requests, so those callers check for an empty list first.
     */
    private List<Lead> leads;
    /**
     * Codes of every current recipient, filled on submit and sent only with multi-select requests.
     */
    private List<String> voCodes;
    private ContentMedium medium;
    /**
     * Semicolon-separated remote codes of the recipients, appended on submit and placed in the URL
     * of the broadcast intent.
     */
    private StringBuilder worksAtResourceIds = new StringBuilder();
    /**
     * Field objects keyed by field key. The submit loop reads them, and computeFieldPosition
     * checks which keys are present, so a field must be put here before later fields can be placed
     * after it.
     */
    private HashMap<String, ParentInputField> inputFields = new HashMap<String, ParentInputField>();
    /**
     * Every view added to the layout, including the hint ("hint_" + key) and error ("err_" + key)
     * views, in insertion order. This lets removeFieldsContaining take a field out with its
     * labels.
     */
    private Map<String, View> viewsByKey = new LinkedHashMap<String, View>();
    private ProgressBar progressBar;
    private CustomTextView errorText;
    private String screen;
    private String flow;
    private Content content;
    private EventBus eventBus;
    /**
     * Saved state captured in onCreateView and passed to fields that are built later, outside
     * onActivityCreated.
     */
    private Bundle savedBundle;
    /**
     * Config of the module whose recipients are shown. It is set by addVoField and read by
     * isSingleSelect and isMultiRecipient, so recipient filtering depends on addVoField having
     * run.
     */
    private ModulesListItem moduleItem;
    /**
     * Recipients field, kept so updateRecipientError can reset its selection and set or clear its
     * error.
     */
    private VoSelectionInputField voSelectionField;

    public ContentShareFragment() {
    }

    /**
     * Stores the values directly for the first showing. newInstance also writes them to the
     * arguments, so a recreated sheet can restore them.
     */
    public ContentShareFragment(AppCompatActivity context, List<Lead> leads, ContentMedium medium, String screen, String flow,
                         Content content, String recipientPhone, String recipientEmail) {
        this.activity = context;
        this.leads = leads;
        this.medium = medium;
        this.screen = screen;
        this.flow = flow;
        this.content = content;
        this.recipientPhone = recipientPhone;
        this.recipientEmail = recipientEmail;
    }

    /**
     * Inserts the field's editable view, or its read-only view when isLeadFixed is set, at the
     * index computed for key. It then records the view so removeFieldsContaining can find it.
     */
    private void addFieldView(String key, CardCallbacks inputField, boolean isLeadFixed) {
        View element = inputField.getInputView();
        if(isLeadFixed) {
            element = inputField.getReadOnlyView();
        }
        inputFieldsLayout.addView(element, getFieldPosition(key, false));
        viewsByKey.put(key, element);
    }

    /**
     * Adds a hidden red line just under the recipients field, keyed "err_" + key.
     * updateRecipientError shows it, and tapping it opens the recipient breakdown.
     */
    private void addErrorText(String key) {
        errorText = new CustomTextView(getActivity());
        errorText.setTextColor(UiUtil.getColor(R.color.snackbar_error));
        errorText.setText(getString(R.string.view_all_without_count));
        errorText.setPadding(0, UiUtil.getDpToPixel(8), 0, 0);
        errorText.setVisibility(View.GONE);
        inputFieldsLayout.addView(errorText, computeFieldPosition(key, false, true));
        viewsByKey.put("err_" + key, errorText);
    }

    /**
     * Builds the outgoing text from the preview: the body, then an attached-content heading and a
     * numbered list of short URLs. For body "Hi" and three contents where only the first and third
     * have a short URL, the result is "Hi", a blank line, the heading, "1. " plus the first URL
     * and "2. " plus the third; only contents with a URL are numbered. With no body the heading
     * starts the text; with no preview the result is empty.
     */
    private String buildShareBody(PreviewData previewData) {
        String body = "";
        if (previewData != null) {
            if (!TextUtils.isEmpty(previewData.getBody())) {
                body = previewData.getBody();
            }

            if (previewData != null && !Util.isListEmpty(previewData.getContents())) {
                if (TextUtils.isEmpty(body)) {
                    body = getString(R.string.attached_content);
                } else {
                    body += "\n\n" + getString(R.string.attached_content);
                }

                int i = 1;
                for (Content content : previewData.getContents()) {
                    if (content != null && content.getContentMetadata() != null
                            && content.getContentMetadata().getShortUrl() != null) {
                        body += "\n" + i + ". " + content.getContentMetadata().getShortUrl();
                        i++;
                    }
                }
            }
        }
        return body;
    }

    /**
     * Offers the modules available for the medium, narrowed to the preset content's module when
     * content was given, and adds no field when none remain. With no code passed and exactly one
     * module, that module is selected and its recipients field is added at once.
     */
    private void addModuleField(Bundle savedInstanceState, final String code) {
        List<CodeName> moduleList = ContentShareUtils.getModulesByMedium(medium.getCode());

        String moduleCode = code;
        if(content != null) {
            moduleList = ContentShareUtils.filterByContentModule(moduleList, content);
        }

        if (Util.isListEmpty(moduleList)) {
            return;
        }
        if (TextUtils.isEmpty(code) && moduleList.size() == 1) {
            moduleCode = moduleList.get(0).getCode();
            selectedModule = moduleList.get(0);
            addVoField(moduleCode);
        }

        // The module choice is locked when leads were supplied, because changing it would clear
        // those recipients.
        boolean isLeadFixed = false;
        if (!Util.isListEmpty(leads)) {
            isLeadFixed = true;
        }
        InputFieldType type = new InputFieldType(CODE_NAME_SPINNER, CS_VO_FIELDS, true,
                StringUtils.getCustomString(R.string.module));

        CodeName[] moduleArray = new CodeName[moduleList.size()];
        moduleArray = moduleList.toArray(moduleArray);
        type.setCodeNameSpinnerOptions(moduleArray);
        type.setReadOnly(isLeadFixed);

        // The resolved module code is passed both as the initial value and as the last argument,
        // so the auto-selected single module shows as chosen.
        ParentInputField finPrgmInputField = InputFieldTypeExtKt.createInputField(type, (AppCompatActivity) getActivity(),
                savedInstanceState, moduleCode, EditMode.READ, eventBus, moduleCode);
        inputFields.put(CS_VO_FIELDS, finPrgmInputField);
        addHintField(StringUtils.getCustomString(R.string.module) + "*", CS_VO_FIELDS);
        addFieldView(CS_VO_FIELDS, finPrgmInputField, isLeadFixed);
    }

    /**
     * Serialized value of the content field; null when the medium allows no content or the field
     * has been removed.
     */
    private String getContentCodes() {
        if (inputFields.get(CS_CONTENT_CODES_KEY) != null)
            return inputFields.get(CS_CONTENT_CODES_KEY).getSerializedValue();
        return null;
    }

    /**
     * Rebuilds the content picker. It does nothing when the medium does not allow content sharing,
     * so getContentCodes then stays null.
     */
    private void addContentField( ) {
        if (!medium.isAllowContentSharing()) {
            return;
        }
        // Reads the current selection before the old field is removed, so a rebuild such as the
        // one after a mode change keeps what was picked.
        String templateCodeStr = getContentCodes();
        removeFieldsContaining(CS_CONTENT_CODES_KEY);
        // Content is mandatory only in no-message mode, in line with the shareContent guard that
        // stops a no-message share with no content. The hint star follows the same flag.
        boolean isRequired = NO_MESSAGE.equalsIgnoreCase(mode);
        if(isRequired) {
            addHintField(getString(R.string.content) + "*", CS_CONTENT_CODES_KEY);
        } else {
            addHintField(getString(R.string.content), CS_CONTENT_CODES_KEY);
        }

        // Preset content is serialized as a one-item JSON list so the field shows it selected, and
        // the field is then locked read-only.
        if(content != null && TextUtils.isEmpty(templateCodeStr)) {
            List<Content> contentList = new ArrayList<>();
            contentList.add(content);
            String jsonString = Gson.getInstance().toJson(contentList);
            templateCodeStr = jsonString;
        }

        boolean isReadOnly = false;
        if(content != null) {
            isReadOnly = true;
        }
        InputFieldType type = new InputFieldType(CONTENT, CS_CONTENT_CODES_KEY, false, getString(R.string.content));
        type.setReadOnly(isReadOnly);
        type.setRequired(isRequired);
        String moduleCode = selectedModule != null ? selectedModule.getCode() : null;
        // Sections are the cached shareable contents for the selected module, looked up with a
        // null module code when none is chosen yet.
        type.setSectionTitles(Util.getCacheContentsWhichAreShareable(moduleCode));
        type.setPreviewDependent(true);
        ParentInputField contentField = InputFieldTypeExtKt.createInputField(type, (AppCompatActivity) getActivity(),
                savedBundle, templateCodeStr, EditMode.WRITE, eventBus, null);
        type.setSectionedList(true);
        addFieldView(CS_CONTENT_CODES_KEY, contentField, isReadOnly);
        inputFields.put(CS_CONTENT_CODES_KEY, contentField);
    }

    /**
     * Removes any existing mode field first, so calling this again replaces the field instead of
     * adding a second one. The new spinner has no value, and the content field is rebuilt below
     * it.
     */
    private void addModeField() {
        removeFieldsContaining(CS_MODE_KEY);

        InputFieldType type = new InputFieldType(CODE_NAME_SPINNER, CS_MODE_KEY, true, getString(R.string.cs_mode));
        // Multi-recipient sends drop the draft modes from the options.
        List<CodeName> sharingOptions = getShareModes();
        if (!Util.isListEmpty(sharingOptions)) {
            type.setCodeNameSpinnerOptions(sharingOptions.toArray(new CodeName[sharingOptions.size()]));
        }

        SelectionInputField modeInputField = (SelectionInputField) InputFieldTypeExtKt.createInputField(type, (AppCompatActivity) getActivity(),
                savedBundle, null, EditMode.WRITE, eventBus, null);
        inputFields.put(CS_MODE_KEY, modeInputField);
        addHintField(getString(R.string.cs_mode) + "*", CS_MODE_KEY);
        addFieldView(CS_MODE_KEY, modeInputField, false);

        addContentField();
    }

    /**
     * Adds the per-lead preview field at most once, built for the first lead only.
     */
    private void addPreviewField() {
        if (inputFields.get(PREVIEW_INPUTFIELD_KEY) != null) {
            return;
        }

        // preview needs atleast one lead
        if (Util.isListEmpty(leads)) {
            return;
        }

        InputFieldType previewFieldType = new InputFieldType(PREVIEW_INPUTFIELD_TYPE, PREVIEW_INPUTFIELD_KEY, false, null);
        // The preview is tied to the first lead's code and entity meta, and is marked broadcast
        // when several recipients go through the server.
        previewFieldType.setValue(leads.get(0).getCode());
        InputFieldData inputFieldData = new InputFieldData();
        inputFieldData.setBroadcast(isMultiRecipient());
        inputFieldData.setIsolnEntityMeta(leads.get(0).getIsolnEntityMeta());
        previewFieldType.setInputFieldData(inputFieldData);

        // Content already chosen is parsed from its JSON code-name list and handed to the preview
        // as its contents.
        String templateCodeStr = getContentCodes();
        if (!TextUtils.isEmpty(templateCodeStr)) {
            PreviewData previewData = new PreviewData();
            previewData.setContents(Util.convertCodeNamesToContents(Gson.getInstance().fromJson(templateCodeStr, new TypeToken<ArrayList<CodeName>>() {
            }.getType())));
            previewFieldType.setPreviewData(previewData);
        }

        // The medium, serialized as JSON, is given to the field as its extra argument.
        ParentInputField previewFieldInput = InputFieldTypeExtKt.createInputField(previewFieldType, (AppCompatActivity) getActivity(),
                savedBundle, leads.get(0).getCode(), EditMode.WRITE, eventBus, Gson.getInstance().toJson(medium));
        previewFieldInput.getInputView().setPadding(0, UiUtil.getDpToPixel(8), 0, 0);
        addFieldView(PREVIEW_INPUTFIELD_KEY, previewFieldInput, false);

        inputFields.put(PREVIEW_INPUTFIELD_KEY, previewFieldInput);
    }

    /**
     * Replaces the editable message field with one seeded with text, such as a template's preview
     * body or an empty draft. Its type key is the draft-new mode code, but it is stored under the
     * preview-text key, which the submit loop reads into message.
     */
    private void addTextField(String text) {
        if (inputFields.get(PREVIEW_TEXT_KEY) != null) {
            removeFieldsContaining(PREVIEW_TEXT_KEY);
        }

        InputFieldType previewFieldType = new InputFieldType(SENTENCE, DRAFT_NEW, true, getString(R.string.preview_label));
        ParentInputField inputField = InputFieldTypeExtKt.createInputField(previewFieldType, (AppCompatActivity) getActivity(),
                savedBundle, text, EditMode.WRITE, eventBus, null);
        inputField.getInputView().setPadding(0, UiUtil.getDpToPixel(8), 0, 0);
        inputFields.put(PREVIEW_TEXT_KEY, inputField);
        addHintField(getString(R.string.preview_label) + "*", PREVIEW_TEXT_KEY);
        addFieldView(PREVIEW_TEXT_KEY, inputField, false);
    }

    /**
     * Adds a required template spinner with the given options. Because computeFieldPosition does
     * not count the content field for it, the spinner lands above the content field. For
     * non-broadcast media the lead preview field follows it.
     */
    private void addTemplateField(Bundle savedInstanceState, CodeName[] codeNamesArray) {
        addHintField(getString(R.string.template) + "*", CS_TEMPLATE_KEY);
        InputFieldType templatesFieldType = new InputFieldType(SPINNER, CS_TEMPLATE_KEY, true,
                getString(R.string.template));
        templatesFieldType.setCodeNameSpinnerOptions(codeNamesArray);
        templatesFieldType.setRegexHint(getString(R.string.error_required));
        templatesFieldType.setPreviewDependent(true);
        ParentInputField templatesFieldInput = InputFieldTypeExtKt.createInputField(templatesFieldType, (AppCompatActivity) getActivity(),
                savedInstanceState, null, EditMode.WRITE, eventBus, null);
        addFieldView(CS_TEMPLATE_KEY, templatesFieldInput, false);
        inputFields.put(CS_TEMPLATE_KEY, templatesFieldInput);

        if(!ContentShareUtils.isBroadcastMedium(medium)) {
            addPreviewField();
        }
    }

    /**
     * Fetches a template's preview with no lead code, using the current content selection. On
     * success it stores the preview and replaces the message field with its body for editing. It
     * is only called for broadcast media, and errors leave the sheet unchanged.
     */
    private void requestTemplatePreview(String templateCode) {
        ResponseCallback<PreviewResponse> responseCallback = new ResponseCallback<PreviewResponse>() {
            @Override
            public void onSuccess(PreviewResponse previewResponse) {
                // The callback can arrive after the sheet is gone; without an attached activity it
                // only records the event, since creating fields needs the activity.
                if (getActivity() == null) {
                    Util.recordNonFatalCrash("Api task completed after fragment destroy");
                    return;
                }

                if (previewResponse != null && previewResponse.getResponse() != null
                        && previewResponse.getResponse().getData() != null) {
                    PreviewData pdata = previewResponse.getResponse().getData();
                    previewData = pdata;
                    addTextField(previewData.getBody());
                }
            }

            @Override
            public void onError(String error) {
            }
        };

        String previewCode = null;

        new ContentShareClient(responseCallback, getActivity()).fetchPreview(previewCode, templateCode, getContentCodes(),
                getMediumType(), isMultiRecipient(), null);
    }

    /**
     * Returns null when no medium is set.
     */
    private String getMediumType() {
        String type = null;
        if (medium != null) {
            type = medium.getType();
        }
        return type;
    }

    /**
     * Removes every view whose key contains key as a substring, from the layout and from both
     * maps. Passing "cs_mode" therefore drops both "cs_mode" and "hint_cs_mode". It walks a copy
     * of the key set, so entries can be removed from the map inside the loop.
     */
    private void removeFieldsContaining(String key) {
        List<String> keys = new ArrayList<>(viewsByKey.keySet());
        for (int i = keys.size() - 1; i >= 0; i--) {
            String fieldKey = keys.get(i);
            if (fieldKey.contains(key)) {
                inputFieldsLayout.removeView(viewsByKey.get(fieldKey));
                viewsByKey.remove(fieldKey);
                inputFields.remove(fieldKey);
            }
        }
    }

    /**
     * Clears everything below the recipients, then rebuilds the mode field, which in turn rebuilds
     * the content field.
     */
    private void resetFields() {
        removeFieldsContaining(CS_MODE_KEY);
        removeFieldsContaining(CS_TEMPLATE_KEY);
        removeFieldsContaining(PREVIEW_INPUTFIELD_KEY);
        removeFieldsContaining(PREVIEW_TEXT_KEY);
        addModeField();
    }

    /**
     * Must run before any field is added, because every field is inserted into inputFieldsLayout.
     */
    private void initViews() {
        inputFieldsLayout = (LinearLayout) getView().findViewById(R.id.input_fields);
        progressBar = (ProgressBar) getView().findViewById(R.id.progressbar);

        View cancel = getView().findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InstrumentationManager.trackEvent("Content Share Cancelled", getAnalyticsProperties());
                dismiss();
            }
        });

        CustomButton submit = (CustomButton) getView().findViewById(R.id.submit);
        submit.setText(getResources().getString(R.string.send));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent before at least one field exists.
                if (inputFields == null || inputFields.size() <= 0) {
                    return;
                }

                boolean isValid = true;
                for (CardCallbacks inputField : inputFields.values()) {
                    if (!inputField.isValid()) {
                        isValid = false;
                    }
                }
                if (!isValid) {
                    return;
                }

                // Copies each field's serialized value, with surrounding double quotes removed,
                // into its member. Keys not listed here, such as the module field, are ignored.
                for (String key : inputFields.keySet()) {
                    String value = Util.removeDoubleQuotesIfPresent(inputFields.get(key).getSerializedValue());
                    switch (key) {
                        case CS_MODE_KEY:
                            mode = value;
                            break;
                        case CS_TEMPLATE_KEY:
                            templateCode = value;
                            break;
                        case CS_CONTENT_CODES_KEY:
                            contents = value;
                            break;
                        case PREVIEW_INPUTFIELD_KEY:
                            if (!TextUtils.isEmpty(value))
                                previewData = Gson.getInstance().fromJson(value,
                                        PreviewData.class);
                            break;
                        case PREVIEW_TEXT_KEY:
                            message = value;
                            break;
                        // The value of the recipients field is not used. The recipients come from
                        // getRecipients, which supplies the codes for multi-select requests and
                        // the remote codes for the broadcast intent.
                        case CS_VOS:
                            List<String> resourceIds = new ArrayList<>();
                            voCodes = new ArrayList<String>();
                            List<ICodeName> recipientList = getRecipients();
                            if (!Util.isListEmpty(recipientList)) {
                                for (ICodeName vo : recipientList) {
                                    if (vo.getRemoteInfo() != null && vo.getRemoteInfo().getJalmetor() != null
                                            && vo.getRemoteInfo().getJalmetor().getRemoteCode() != null) {
                                        resourceIds.add(vo.getRemoteInfo().getJalmetor().getRemoteCode());
                                    }
                                    voCodes.add(vo.getCode());
                                }

                                StringBuilder resourceIdsString = new StringBuilder();
                                for (String id : resourceIds) {
                                    resourceIdsString.append(id);
                                    resourceIdsString.append(";");
                                }

                                // Copies every character but the last, which drops the trailing
                                // separator: ids "a" and "b" build "a;b;" and append "a;b".
                                for (int i = 0; i < resourceIdsString.length() - 1; i++) {
                                    worksAtResourceIds = worksAtResourceIds.append(resourceIdsString.charAt(i));
                                }
                            }
                            break;
                    }
                }

                // On a broadcast medium, draft-new is sent to the server as a draft with an empty
                // template. On other media it skips the server share and goes through preview and
                // local sending. Template and no-message modes share through the server. Any other
                // mode, including none, only closes the sheet.
                switch (mode) {
                    case DRAFT_NEW:
                        if (ContentShareUtils.isBroadcastMedium(medium)) {
                            mode = DRAFT;
                            templateCode = "";
                            shareContent();
                            break;
                        } else {
                            loadPreview();
                            break;
                        }
                    case TEMPLATE:
                    case NO_MESSAGE:
                        shareContent();
                        break;
                    default:
                        dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Starts a view intent whose URL carries the URL-encoded message and the semicolon-joined
     * resource ids. If encoding fails, the message part is empty. The sheet is dismissed whether
     * or not any activity resolves the intent, and an exception while building or starting it is
     * only logged.
     */
    private void openJalmeTor() {
        PackageManager packageManager = getActivity().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);

        String encodedMessage = "";
        try {
            encodedMessage = URLEncoder.encode(message, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, TAG);
        }

        try {
            String url = "https://line.worksmobile.com/opti/message/sendMulti?version=26&message=" + encodedMessage
                    + "&worksAtResourceIdList=" + worksAtResourceIds;
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent);
            }
            dismiss();
        } catch (Exception ex) {
            CommonUtils.INSTANCE.printStackTraceInfo(ex, TAG);
        }
    }

    /**
     * Posts "completed_activity_list_updated" on the default event bus and closes the sheet. It
     * also finishes the host when that is the bulk list activity.
     */
    private void finishShare() {
        EventBus eventBus = EventBus.getDefault();
        eventBus.post("completed_activity_list_updated");
        dismiss();
        if (activity instanceof BulkVoListActivity) {
            activity.finish();
        }
    }

    /**
     * Posts the share request after a chain of guards: template mode needs a template, no-message
     * mode needs content, and there must be recipients and a first lead and a medium that both
     * have codes. A failed guard returns without any message.
     */
    private void shareContent() {
        if (TEMPLATE.equals(mode) && TextUtils.isEmpty(templateCode)) {
            return;
        }
        if (NO_MESSAGE.equals(mode) && TextUtils.isEmpty(getContentCodes())) {
            return;
        }
        if (Util.isListEmpty(getRecipients())) {
            return;
        }

        // The first lead is the primary code of the request, even when several recipients are
        // sent.
        Lead lead = leads.get(0);
        if ((TextUtils.isEmpty(lead.getCode()))
                || TextUtils.isEmpty(medium.getCode())) {
            return;
        }

        ContentShareRequest contentShareRequest = new ContentShareRequest();
        contentShareRequest.setVoCode(lead.getCode());
        contentShareRequest.setMedium(medium.getCode());
        contentShareRequest.setType(getMediumType());
        contentShareRequest.setTemplateCode(templateCode);
        contentShareRequest.setContents(contents);
        // Only multi-select requests carry the full recipient code list and the typed message.
        if (!isSingleSelect()) {
            contentShareRequest.setVo_codes(voCodes);
            contentShareRequest.setMessage(message);

        }

        // Email media send the given address. Other media send the code of the lead's phone entry
        // that matches the given number, which is null when nothing matches.
        if (ContentShareUtils.isEmailMedium(medium)) {
            contentShareRequest.setContactAttribute(recipientEmail);
        } else {
            String contactAttribute = findPhoneCode(lead, recipientPhone);
            contentShareRequest.setContactAttribute(contactAttribute);
        }

        progressBar.setVisibility(View.VISIBLE);
        // Several server-sourced recipients with broadcast enabled go to the batch call;
        // everything else goes to the single share call. Both callbacks are handled the same way.
        if(isMultiRecipient()) {
            ResponseCallback responseCallback = new ResponseCallback<ContentShareResponse>() {
                @Override
                public void onSuccess(ContentShareResponse contentShareResponse) {
                    handleShareResponse(contentShareResponse);
                }

                @Override
                public void onError(String error) {
                    showError(error);
                }
            };

            new ContentShareClient(responseCallback, getActivity()).shareContentBatch(contentShareRequest, lead.getIsolnEntityMeta());
        } else {
            ResponseCallback responseCallback = new ResponseCallback<ContentShareResponse>() {
                @Override
                public void onSuccess(ContentShareResponse contentShareResponse) {
                    handleShareResponse(contentShareResponse);
                }

                @Override
                public void onError(String error) {
                    showError(error);
                }
            };

            new ContentShareClient(responseCallback, getActivity()).shareContent(contentShareRequest, lead.getIsolnEntityMeta());
        }
    }

    /**
     * Hides the progress bar and shows the server error. When the sheet is already detached it
     * only records the event.
     */
    private void showError(String error) {
        if (getActivity() == null) {
            Util.recordNonFatalCrash("Api task completed after fragment destroy");
            return;
        }
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    /**
     * Records the share in analytics, then acts only when the response carries a message. For a
     * medium whose source is "client", the sheet takes the returned preview and sends the message
     * itself, through the broadcast intent or by loading the lead for SMS or email. For other
     * sources it shows the server's message and closes.
     */
    private void handleShareResponse(ContentShareResponse contentShareResponse) {
        if (getActivity() == null) {
            Util.recordNonFatalCrash("Api task completed after fragment destroy");
            return;
        }
        progressBar.setVisibility(View.GONE);

        Properties properties = getAnalyticsProperties();
        if(!TextUtils.isEmpty(templateCode)) {
            properties.put(InstrumentationManager.VymoDocsProperties.template_code.toString(), templateCode);
        }
        if(!Util.isListEmpty(leads)) {
            properties.put(InstrumentationManager.VymoDocsProperties.recipients_count.toString(), String.valueOf(leads.size()));
        }
        if(!TextUtils.isEmpty(message)) {
            properties.put(InstrumentationManager.VymoDocsProperties.character_count.toString(), String.valueOf(message.length()));
        }
        // Broadcast media report the mode under the mode property; other media report it under
        // sending_mode.
        if(ContentShareUtils.isBroadcastMedium(medium)) {
            properties.put(InstrumentationManager.VymoDocsProperties.mode.toString(), mode);
        } else {
            properties.put(InstrumentationManager.VymoDocsProperties.sending_mode.toString(), mode);
        }
        InstrumentationManager.trackEvent("Content Shared", properties);

        if (contentShareResponse != null && contentShareResponse.getResponse() != null
                && !TextUtils.isEmpty(contentShareResponse.getResponse().getMessage())) {
            if ("client".equals(medium.getSource())) {
                if (contentShareResponse.getResponse().getPreviewMessage() != null
                        && contentShareResponse.getResponse().getPreviewMessage().getData() != null) {
                    previewData = contentShareResponse.getResponse().getPreviewMessage().getData();
                }
                if(ContentShareUtils.isBroadcastMedium(medium)) {
                    openJalmeTor();
                } else {
                    loadLeadAndSend();
                }
            } else {
                Toast.makeText(getActivity(), contentShareResponse.getResponse().getMessage(), Toast.LENGTH_LONG).show();
                finishShare();
            }
        }
    }

    /**
     * Makes sure the first lead has contact details before sending. A lead without a profile is
     * swapped for its cached copy when that copy has an email (for email media) or a phone (for
     * other media). If the lead still has no profile, it is fetched through a cached model task
     * and sending happens in the success callback; a failure sends nothing.
     */
    private void loadLeadAndSend() {
        if (Util.isListEmpty(leads)) {
            return;
        }
        Lead leadToProcess = leads.get(0);
        if(leadToProcess != null && leadToProcess.getProfile() == null) {
            Lead cachedLead = LeadUtil.getCachedLead(leadToProcess.getCode());
            boolean isValid = false;
            if(ContentShareUtils.isEmailMedium(medium)) {
                isValid = cachedLead != null && !Util.isListEmpty(LeadUtil.getLeadEmails(cachedLead));
            } else {
                isValid = cachedLead != null && !Util.isListEmpty(cachedLead.getPhoneList());
            }
            if(isValid) {
                leadToProcess = cachedLead;
            }
        }


        // A null lead is passed on, and sendSms or sendEmail then rely on the number or address
        // given at creation.
        if(leadToProcess == null || leadToProcess.getProfile() != null) {
            sendByMedium(leadToProcess);
        } else {
            TaskCallback<Lead> callback = new TaskCallback<Lead>() {
                @Override
                public Context getActivity() {
                    return ContentShareFragment.this.getActivity();
                }

                @Override
                public void onFailure(String s) {

                }

                @Override
                public void onSuccess(Lead lead) {
                    if (ContentShareFragment.this.getActivity() == null) {
                        Util.recordNonFatalCrash("Api task completed after fragment destroy");
                        return;
                    }
                    sendByMedium(lead);
                }

                @Override
                public void onTaskEnd() {

                }
            };
            CachedModelObjectTask<Lead> cachedTask = new CachedModelObjectTask<>(Lead.class, callback,
                    JsonHttpTaskPolicy.SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER,
                    leadToProcess.getCode(), false);
            cachedTask.start();
        }


    }

    /**
     * Email media go through sendEmail and every other medium goes through sendSms.
     */
    private void sendByMedium(Lead lead) {
        if (ContentShareUtils.isEmailMedium(medium)) {
            sendEmail(lead);
        } else {
            sendSms(lead);
        }
    }

    /**
     * Uses the phone number passed in, or else the lead's first phone. WhatsApp gets the number
     * without a leading plus: "+15551234567" becomes "15551234567". A medium code other than sms
     * or whatsapp sends nothing, yet the sheet still finishes. With no number only a toast appears
     * and the sheet stays open.
     */
    private void sendSms(Lead lead) {
        if (TextUtils.isEmpty(recipientPhone) && lead != null && !Util.isListEmpty(lead.getPhoneList())) {
            recipientPhone = lead.getPhoneList().get(0);
        }

        if (!TextUtils.isEmpty(recipientPhone)) {
            switch (medium.getCode()) {
                case "sms":
                    Util.sendMessage(recipientPhone, getActivity(), buildShareBody(previewData));
                    break;
                case "whatsapp":
                    String phoneNumber = recipientPhone;
                    if (phoneNumber.startsWith("+")) {
                        phoneNumber = phoneNumber.substring(1);
                    }
                    Util.sendWhatsAppMessage(getActivity(), phoneNumber, buildShareBody(previewData));
                    break;
            }
            finishShare();
        } else {
            Toast.makeText(getActivity(), getString(R.string.recipient_with_no_phone_num), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the address passed in, or else the lead's first email. The cc and bcc addresses come
     * from the preview's lists, or from an empty list when there is no preview.
     */
    private void sendEmail(Lead lead) {
        if (TextUtils.isEmpty(recipientEmail) && lead != null && !Util.isListEmpty(LeadUtil.getLeadEmails(lead))) {
            recipientEmail = LeadUtil.getLeadEmails(lead).get(0);
        }

        final CommonUtils commonUtils = CommonUtils.INSTANCE;
        final String[] bccCodeNames = commonUtils.getEmailsFromPreviewData(previewData != null ? previewData.getBccRecipients()
                : new ArrayList<>());

        final String[] ccCodeNames = commonUtils.getEmailsFromPreviewData(previewData != null ? previewData.getCcRecipients()
                : new ArrayList<>());

        // Only outlook and gmail send anything; any other code skips straight to finishShare. With
        // no address a toast appears and the sheet stays open.
        if (!TextUtils.isEmpty(recipientEmail)) {
            switch (medium.getCode()) {
                case "outlook":
                    Util.sendOutlook(new String[]{recipientEmail}, getActivity(), buildShareBody(previewData), ccCodeNames, bccCodeNames);
                    break;
                case "gmail":
                    Util.sendGmail(new String[]{recipientEmail}, getActivity(), buildShareBody(previewData), ccCodeNames, bccCodeNames);
                    break;
            }
            finishShare();
        } else {
            Toast.makeText(getActivity(), getString(R.string.recipient_with_no_email_id), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the code of the profile phone whose raw or formatted number equals number. It
     * returns null when the lead, number, profile or phones are missing, or when nothing matches.
     */
    private String findPhoneCode(Lead lead, String number) {
        if (lead != null && !TextUtils.isEmpty(number) && lead.getProfile() != null
                && !Util.isListEmpty(lead.getProfile().getPhones())) {
            List<Phone> phones = lead.getProfile().getPhones();
            for (Phone p : phones) {
                if (number.equals(p.getNumber())
                        || number.equals(PhoneUtil.formatPhoneNumber(p))) {
                    return p.getCode();
                }
            }
        }

        return null;
    }

    /**
     * Used for draft-new on non-broadcast media. With no template and no content (null, empty or
     * "[]") there is nothing to preview, so the lead is loaded and the message sent straight away.
     * Otherwise the first lead's preview is fetched and stored before the send continues; a
     * preview error sends nothing and leaves the sheet open.
     */
    private void loadPreview() {
        if (TextUtils.isEmpty(templateCode) && (TextUtils.isEmpty(getContentCodes()) || "[]".equalsIgnoreCase(getContentCodes()))) {
            loadLeadAndSend();
            return;
        }

        if (Util.isListEmpty(leads)) {
            return;
        }

        ResponseCallback<PreviewResponse> responseCallback = new ResponseCallback<PreviewResponse>() {
            @Override
            public void onSuccess(PreviewResponse previewResponse) {
                if (getActivity() == null) {
                    Util.recordNonFatalCrash("Api task completed after fragment destroy");
                    return;
                }

                if (previewResponse != null && previewResponse.getResponse() != null
                        && previewResponse.getResponse().getData() != null) {
                    PreviewData pdata = previewResponse.getResponse().getData();
                    previewData = pdata;
                    loadLeadAndSend();
                }
            }

            @Override
            public void onError(String error) {
            }
        };

        Lead lead = leads.get(0);
        String previewCode = lead.getCode();

        new ContentShareClient(responseCallback, getActivity()).fetchPreview(previewCode, templateCode, getContentCodes(),
                getMediumType(), isMultiRecipient(), lead.getIsolnEntityMeta());
    }

    /**
     * Single-select keeps every lead. Otherwise only the leads the helper reports as successful
     * for this medium are kept, so the rest are left out of requests, recipient codes and the
     * multi-recipient count.
     */
    private List<ICodeName> getRecipients( ) {
        List<ICodeName> recipientLeads;
        if(isSingleSelect()) {
            recipientLeads = new ArrayList<>(leads);
        } else {
            recipientLeads = ContentShareUtils.getSuccessfulLeads(leads, medium);
        }
        return recipientLeads;
    }

    /**
     * Removes the draft options when several recipients go through the server.
     */
    private List<CodeName> getShareModes( ) {
        List<CodeName> actualModes = medium.getShareModes();
        if(isMultiRecipient()) {
            actualModes = ContentShareUtils.removeDraftCodeNames(actualModes);
        }
        return actualModes;
    }

    /**
     * Requests the templates for the selected module, the first lead and the medium, and shows the
     * progress bar until onSuccess or onError runs. Without recipients it does nothing. Without a
     * selected module it takes the module matching the first lead's start state.
     */
    private void fetchModuleInfo() {
        List<ICodeName> allRecipients = getRecipients();
        if (Util.isListEmpty(allRecipients)) {
            return;
        }

        if (selectedModule == null) {
            ModulesListItem selectedModuleObj = ConfigAccessor.getModuleByStartState(leads.get(0).getStartState());
            selectedModule = new CodeName();
            selectedModule.setName(selectedModuleObj.getName());
            selectedModule.setCode(selectedModuleObj.getCode());
        }

        if (selectedModule == null) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);

        // Templates come back through this fragment's onSuccess and onError.
        new ContentShareClient( this, getActivity()).fetchTemplates(selectedModule.getCode(),
                leads.get(0).getCode(), medium.getCode(), getMediumType(), isMultiRecipient(),
                leads.get(0).getIsolnEntityMeta());
    }

    /**
     * Failure path of the template request started in fetchModuleInfo.
     */
    @Override
    public void onError(String error) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    /**
     * Only template lists are handled. A non-empty list adds the template spinner. An empty one
     * shows a toast, drops the message field and, 200 ms later, rebuilds the mode field with no
     * value, so a mode must be chosen again.
     */
    @Override
    public void onSuccess(Object response) {
        progressBar.setVisibility(View.GONE);
        if (response == null) {
            return;
        }
        if (response instanceof TemplatesResponse) {
            TemplatesResponse templateResponse = (TemplatesResponse) response;
            ArrayList<BO> templateList = templateResponse.getResults();
            if (!Util.isListEmpty(templateList)) {
                addTemplateField(savedBundle, toCodeNames(templateList));
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_templates), Toast.LENGTH_LONG).show();

                if (inputFields.get(PREVIEW_TEXT_KEY) != null) {
                    removeFieldsContaining(PREVIEW_TEXT_KEY);
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addModeField();
                    }
                }, 200);
            }
        }
    }

    /**
     * Returns null for an empty list; onSuccess only calls it with a non-empty one.
     */
    private CodeName[] toCodeNames(ArrayList<BO> bos) {
        ArrayList<CodeName> codeNames = new ArrayList<>();

        // Each BO's code and name become one option, in list order.
        for (BO bo : bos) {
            CodeName cn = new CodeName();
            cn.setCode(bo.getBoCode());
            cn.setName(bo.getBoName());
            codeNames.add(cn);
        }

        if (!Util.isListEmpty(codeNames)) {
            CodeName[] codeNamesArray = new CodeName[codeNames.size()];
            for (int i = 0; i < codeNames.size(); i++) {
                codeNamesArray[i] = codeNames.get(i);
            }
            return codeNamesArray;
        } else {
            return null;
        }
    }

    @Override
    protected String getHeaderTitle() {
        String title;
        switch (medium.getCode()) {
            case "vymo":
                title = StringUtils.getStringWhitelabel(R.string.share_via_vymo);
                break;
            case "sms":
                title = getString(R.string.share_via_sms);
                break;
            case "whatsapp":
                title = getString(R.string.share_via_whatsapp);
                break;
            case "gmail":
                title = getString(R.string.share_via_gmail);
                break;
            case "outlook":
                title = getString(R.string.share_via_outlook);
                break;
            case "lw_broadcast":
                title = medium.getName();
                break;
            default:
                title = "";
                break;
        }
        return title;
    }

    @Override
    public Properties getAnalyticsProperties() {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), screen);

        if(ContentShareUtils.isBroadcastMedium(medium)) {
            properties.put(InstrumentationManager.VymoDocsProperties.medium.toString(), medium.getCode().toUpperCase(Locale.ROOT));
        } else {
            properties.put(InstrumentationManager.VymoDocsProperties.medium.toString(), medium);
        }

        properties.put(InstrumentationManager.VymoDocsProperties.flow.toString(), flow);

        return properties;
    }

    public void trackScreenRendered() {
        InstrumentationManager.trackEvent(getRenderEventName(), getAnalyticsProperties());
    }

    @Override
    public String getRenderEventName() {
        return "Content Share Screen Rendered";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        eventBus = UiUtil.getVymoEventBus();
        trackScreenRendered();
        initViews();
        if (!Util.isListEmpty(leads)) {
            ModulesListItem module = AppConfig.getLeadModuleByStartState(leads.get(0).getStartState());
            if (module != null) {
                selectedModule = new CodeName();
                selectedModule.setCode(module.getCode());
                selectedModule.setName(module.getName());

                addModuleField(savedInstanceState, module.getCode());
                addVoField(module.getCode());
                addModeField();

            } else {
                addModuleField(savedInstanceState, null);
            }
        } else {
            addModuleField(savedInstanceState, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != MODULE_SEL_REQ_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (resultCode == Activity.RESULT_OK) {

            // The picked options arrive as a JSON code-name list, and the first code is taken as
            // the single selected value.
            if (data.hasExtra(SELECTED_OPTIONS)) {
                ArrayList<CodeName> selectedOptionsArray = Gson.getInstance().fromJson(
                        data.getStringExtra(SELECTED_OPTIONS),
                        new TypeToken<ArrayList<CodeName>>() {
                        }.getType());
                String selectedOptions = null;
                if (!Util.isListEmpty(selectedOptionsArray)) {
                    selectedOptions = selectedOptionsArray.get(0).getCode();
                }
                String code = null;
                if (data.hasExtra("code")) {
                    code = data.getStringExtra("code");
                }
                // A new module drops the current recipients and rebuilds the recipients field for
                // that module, which then rebuilds the fields below it.
                if (CS_VO_FIELDS.equalsIgnoreCase(code)) {
                    if (!Util.isListEmpty(selectedOptionsArray)) {
                        selectedModule = new CodeName();
                        selectedModule.setCode(selectedOptionsArray.get(0).getCode());
                        selectedModule.setName(selectedOptionsArray.get(0).getName());
                    }
                    leads = new ArrayList<>();
                    removeFieldsContaining(CS_VOS);
                    addVoField(selectedOptions);
                } else if (CS_VOS.equalsIgnoreCase(code)) {
                    leads = new ArrayList<>();
                    if (!Util.isListEmpty(selectedOptionsArray)) {
                        for (CodeName entry : selectedOptionsArray) {
                            Lead lead = Util.getReferralsFromCacheByCode(entry.getCode());
                            if(lead == null) {
                                lead = LeadUtil.getCachedLead(entry.getCode());
                            }

                            if (lead == null) {
                                lead = new Lead();
                                lead.setCode(entry.getCode());
                                lead.setName(entry.getName());

                                CachedModelObjectTask<Lead> cachedTask = new CachedModelObjectTask<>(Lead.class,
                                        null,
                                        JsonHttpTaskPolicy.SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER,
                                        lead.getCode(), false);
                                cachedTask.start();
                            }

                            leads.add(lead);
                        }
                    }
                    // The error check is deferred 200 ms, while the fields below the recipients
                    // are rebuilt now.
                    scheduleRecipientCheck();

                    resetFields();
                    addModeField();
                } else if (CS_MODE_KEY.equalsIgnoreCase(code)) {
                    removeFieldsContaining(CS_TEMPLATE_KEY);
                    removeFieldsContaining(PREVIEW_INPUTFIELD_KEY);
                    removeFieldsContaining(PREVIEW_TEXT_KEY);
                    mode = selectedOptions;
                    // The old preview body is emptied so a later build of the message does not
                    // reuse it.
                    if (previewData != null) {
                        previewData.setBody("");
                    }

                    addContentField();

                    // Template mode fetches the templates. Without recipients it shows a toast
                    // and, 200 ms later, rebuilds the mode field empty, which clears the choice.
                    if (TEMPLATE.equalsIgnoreCase(selectedOptions)) {
                        List<ICodeName> allRecipients = getRecipients();
                        if (!Util.isListEmpty(allRecipients)) {
                            fetchModuleInfo();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.select_recipient), Toast.LENGTH_LONG).show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    addModeField();
                                }
                            }, 200);
                        }
                    } else if (DRAFT_NEW.equalsIgnoreCase(selectedOptions)
                            && ContentShareUtils.isBroadcastMedium(medium)) {
                        // A broadcast draft gets an empty message field to type into, under the
                        // same recipient check as template mode.
                        removeFieldsContaining(PREVIEW_TEXT_KEY);
                        List<ICodeName> allRecipients = getRecipients();

                        if (!Util.isListEmpty(allRecipients)) {
                            addTextField("");
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.select_recipient), Toast.LENGTH_LONG).show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    addModeField();
                                }
                            }, 200);
                        }
                    }
                } else if (CS_TEMPLATE_KEY.equalsIgnoreCase(code) && ContentShareUtils.isBroadcastMedium(medium)) {
                    // Picking a template on a broadcast medium replaces the message field with
                    // that template's preview body.
                    removeFieldsContaining(PREVIEW_TEXT_KEY);
                    requestTemplatePreview(selectedOptions);
                }
            }
            // Clearing a field removes what depended on it. Clearing the module removes the
            // recipients and everything below them, clearing the recipients rebuilds the mode
            // field, and clearing the mode removes the template and both previews.
            if (data.hasExtra("clear_click") && data.getExtras().getBoolean("clear_click")) {
                String code = null;
                if (data.hasExtra("code")) {
                    code = data.getStringExtra("code");
                }
                if (CS_VO_FIELDS.equalsIgnoreCase(code)) {
                    leads = new ArrayList<>();
                    removeFieldsContaining(CS_VOS);
                    removeFieldsContaining(CS_MODE_KEY);
                    removeFieldsContaining(CS_TEMPLATE_KEY);
                    removeFieldsContaining(PREVIEW_INPUTFIELD_KEY);
                    removeFieldsContaining(PREVIEW_TEXT_KEY);
                } else if (CS_VOS.equalsIgnoreCase(code)) {
                    leads = new ArrayList<>();
                    resetFields();
                } else if (CS_MODE_KEY.equalsIgnoreCase(code)) {
                    removeFieldsContaining(CS_TEMPLATE_KEY);
                    removeFieldsContaining(PREVIEW_INPUTFIELD_KEY);
                    removeFieldsContaining(PREVIEW_TEXT_KEY);
                }
            }
        }
    }

    /**
     * Only multi-select setups filter recipients, so only they get the check. It runs 200 ms later
     * on a handler bound to the calling thread's looper.
     */
    private void scheduleRecipientCheck() {
        if(isSingleSelect()) {
            return;
        }

        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(() -> updateRecipientError(), 200);
    }

    /**
     * Must run after addErrorText, since errorText is null before that.
     */
    private void setupErrorClick( ) {
        errorText.setOnClickListener((v) -> onErrorClicked(v));
    }

    /**
     * True only when the module allows broadcast, the medium source is "server" and more than one
     * recipient remains after filtering. A single recipient or a client-sourced medium counts as a
     * single send.
     */
    private boolean isMultiRecipient( ) {
        boolean openChildren = false;

        List<ICodeName> allRecipients = getRecipients();
        if(ConfigAccessor.isBroadcastEnabledForModule(moduleItem) && "server".equals(medium.getSource())
                && !Util.isListEmpty(allRecipients) && allRecipients.size() > 1) {
            openChildren = true;
        }
        return openChildren;
    }

    /**
     * Single-select applies only when neither the medium nor the module is set up for broadcast.
     */
    private boolean isSingleSelect( ) {
        return !ContentShareUtils.isBroadcastMedium(medium) && !ConfigAccessor.isBroadcastEnabledForModule(moduleItem);
    }

    /**
     * Builds a summary of the leads that fail for this medium. When there is a summary, the
     * recipients field is reset to the successful recipients and shows it, and the tappable error
     * line appears; otherwise both errors are cleared. Nothing happens before the recipients field
     * exists.
     */
    private void updateRecipientError( ) {
        List<ICodeName> failedLeads = ContentShareUtils.getFailedLeads(leads, medium);
        String errorString = ContentShareUtils.buildRecipientSummary(failedLeads, medium);
        if(voSelectionField != null) {

            if (!TextUtils.isEmpty(errorString)) {

                Log.e(TAG, errorString);
                voSelectionField.setSelectedOptions(getRecipients());
                voSelectionField.setErrorText(errorString);
                errorText.setVisibility(View.VISIBLE);
            } else {
                voSelectionField.clearError();
                errorText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a read-only sectioned list of the recipients, grouped by the helper, and opens its
     * options directly. The field is never added to the layout or to the maps.
     */
    private void onErrorClicked(View v) {
        InputFieldType type = new InputFieldType(CONTENT, CS_VOS_ERROR, false, getString(R.string.recepients));
        type.setSectionTitles(ContentShareUtils.buildSectionTitles(leads, medium));
        type.setPreviewDependent(true);
        type.setSectionedList(true);
        type.setReadOnly(true);
        type.setSingleSelect(true);
        ParentInputField inputField = InputFieldTypeExtKt.createInputField(type, (AppCompatActivity) getActivity(),
                savedBundle, null, EditMode.WRITE, eventBus, null);
        if(inputField instanceof SelectionInputField) {
            SelectionInputField selectionField = (SelectionInputField) inputField;
            selectionField.openOptions();
        }
    }

    /**
     * Adds the recipients field at most once. moduleItem is set first because getRecipients,
     * through isSingleSelect, reads it.
     */
    private void addVoField(final String moduleCode) {
        if(inputFields.get(CS_VOS) != null) {
            return;
        }
        moduleItem = AppConfig.getLeadModuleByCode(moduleCode);

        String startState = null;
        if(moduleItem != null) {
            startState = moduleItem.getStartState();
        }

        // The current recipients become the field's initial value as JSON, or null when there are
        // none.
        final List<ICodeName> allRecipients = getRecipients();
        String allRecipientsString = null;
        if (!Util.isListEmpty(allRecipients)) {
            allRecipientsString = Gson.getInstance().toJson(allRecipients);
        }

        boolean isLeadFixed = !Util.isListEmpty(leads);

        InputFieldType field = new InputFieldType(MULTI_SELECT_VO, CS_VOS, true, getString(R.string.recepients));
        field.setSingleSelect(isSingleSelect());
        field.setReadOnly(isLeadFixed);
        // The last argument tells the field whether the medium is a broadcast one.
        voSelectionField = (VoSelectionInputField) InputFieldTypeExtKt.createInputFieldWithDetectAndJalmetor(field, (AppCompatActivity) getActivity(),
                savedBundle, allRecipientsString, EditMode.READ, eventBus, startState, null, null, null, new ArrayList<>(), false, ContentShareUtils.isBroadcastMedium(medium));
        inputFields.put(CS_VOS, voSelectionField);

        addHintField(getString(R.string.recepients) + "*", CS_VOS);
        addFieldView(CS_VOS, voSelectionField, isLeadFixed);

        // The error line and its click handler are added with the field, and the check is
        // scheduled to show any failed recipients.
        addErrorText(CS_VOS);
        setupErrorClick();
        scheduleRecipientCheck();

        // Rebuilds the mode and content fields under the new recipients.
        resetFields();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated through the empty constructor: what the other one took comes back from the
        // arguments newInstance wrote.
        if (savedInstanceState != null) {
            // On first creation the constructor has already set these values, so they are restored
            // only when there is saved state.
            activity = (AppCompatActivity) getActivity();
            leads = Gson.getInstance().fromJson(getArguments().getString("leads"), new TypeToken<List<Lead>>() {
            }.getType());
            medium = Gson.getInstance().fromJson(getArguments().getString("medium"), ContentMedium.class);
            screen = getArguments().getString("screen");
            flow = getArguments().getString("flow");
            content = Gson.getInstance().fromJson(getArguments().getString("content"), Content.class);
            recipientPhone = getArguments().getString("recipient_phone");
            recipientEmail = getArguments().getString("recipient_email");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        savedBundle = savedInstanceState;

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_content_share, container, false);
    }

    /**
     * Builds the sheet and also stores each value in its arguments, with lists and objects as
     * JSON, so onCreate can restore them after recreation.
     */
    public static ContentShareFragment newInstance(AppCompatActivity context, List<Lead> leads,
                                                   ContentMedium medium, String screen, String flow, Content content,
                                                   String recipientPhone, String recipientEmail) {
        ContentShareFragment fragment = new ContentShareFragment(context, leads, medium, screen, flow,
                content, recipientPhone, recipientEmail);
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_rendered_event_on_destroy", true);
        bundle.putBoolean("end_journey_on_destory", true);
        bundle.putString("leads", Gson.getInstance().toJson(leads));
        bundle.putString("medium", Gson.getInstance().toJson(medium));
        bundle.putString("screen", screen);
        bundle.putString("flow", flow);
        bundle.putString("content", Gson.getInstance().toJson(content));
        bundle.putString("recipient_phone", recipientPhone);
        bundle.putString("recipient_email", recipientEmail);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Starts the journey, wraps the lead in a list and shows the sheet as cancelable. A null lead
     * gives an empty list, so the sheet opens with only the module picker.
     */
    public static void showForLead(AppCompatActivity context, Lead lead, ContentMedium medium,
                                   String flow, Content content, String recipientPhone, String recipientEmail) {
        String screen = trackJourneyStart(context, flow);
        List<Lead> leads = new ArrayList<>();
        if (lead != null) {
            leads.add(lead);
        }

        DialogFragment fragment = newInstance(context, leads, medium, screen,
                flow, content, recipientPhone, recipientEmail);
        fragment.setCancelable(true);
        fragment.show(context.getSupportFragmentManager(), TAG);
    }

    /**
     * Same as showForLead, but with a list of recipients supplied by the caller.
     */
    public static void showForLeads(List<Lead> leads, AppCompatActivity context, ContentMedium medium,
                                    String flow, Content content, String recipientPhone, String recipientEmail) {
        String screen = trackJourneyStart(context, flow);
        DialogFragment fragment = newInstance(context, leads, medium, screen, flow,
                content, recipientPhone, recipientEmail);
        fragment.setCancelable(true);
        fragment.show(context.getSupportFragmentManager(), TAG);
    }

    /**
     * Maps the flow and the host to a journey start label and starts a plain content-share
     * journey. "hamburger_menu" (exact match) gives "inapp_viewer", "jalmetor_menu" in any case
     * gives "main_fab", a main-activity host gives "vo_list", and anything else gives
     * "vo_details". The label is returned and becomes the screen property.
     */
    private static String trackJourneyStart(final AppCompatActivity context, final String flow) {
        String from = "vo_details";
        if ("hamburger_menu".equals(flow)) {
            from = "inapp_viewer";
        } else if ("jalmetor_menu".equalsIgnoreCase(flow)) {
            from = "main_fab";
        }else if (context instanceof BaseMainActivityV2) {
            from = "vo_list";
        }

        Bundle extras = new Bundle();
        extras.putString("journey_type", "content_share");
        extras.putString("journey_start", from);
        JourneyManager.getInstance().startPlainJourney(extras);

        return from;
    }

    /**
     * Adds the label above a field, keyed "hint_" + key, at the hint index for that key so it sits
     * just before the field's view.
     */
    private void addHintField(String text, String key) {
        CustomTextView tv = new CustomTextView(getActivity());
        tv.setTextColor(UiUtil.getColor(R.color.vymo_text_color_3));
        tv.setText(UiUtil.getHintWithRequiredColor(text, true));
        tv.setPadding(0, UiUtil.getDpToPixel(8), 0, 0);
        inputFieldsLayout.addView(tv, getFieldPosition(key, true));
        viewsByKey.put(HINT_KEY + key, tv);
    }

    /**
     * Index for a field or its hint, never for the error line.
     */
    private int getFieldPosition(String key, boolean isHint) {
        return computeFieldPosition(key, isHint, false);
    }

    // Index in the layout for a field, its hint or its error text, counted from the fields already added above it
    private int computeFieldPosition(String key, boolean isHint, boolean bifurcateError) {
        int position;
        // Each field uses two views (hint, then field), except the recipients, which use three
        // (hint, field, error line). An index is therefore the number of views of the present
        // fields above it, plus one for a field placed after its hint. With the module and
        // recipients present, the mode hint goes to 2 + 3 = 5 and the mode spinner to 6.
        switch (key) {
            case CS_VO_FIELDS: {
                position = 0;
                if(!isHint) {
                    position++;
                }
                return position;
            }
            case CS_VOS: {
                position = 0;
                if(inputFields.get(CS_VO_FIELDS) != null) {
                    position += 2;
                }

                // The error line goes two below the recipients hint: with a module field present,
                // the hint is at 2, the field at 3 and the error line at 4.
                if(bifurcateError) {
                    return position + 2;
                }
                if(!isHint) {
                    position += 1;
                }
                return position;
            }
            case CS_MODE_KEY: {
                position = 0;
                if(inputFields.get(CS_VO_FIELDS) != null) {
                    position += 2;
                }
                if(inputFields.get(CS_VOS) != null) {
                    position += 3;
                }
                if(!isHint) {
                    position += 1;
                }
                return position;
            }
            case CS_CONTENT_CODES_KEY: {
                position = 0;
                if(inputFields.get(CS_VO_FIELDS) != null) {
                    position += 2;
                }
                if(inputFields.get(CS_VOS) != null) {
                    position += 3;
                }
                if(inputFields.get(CS_MODE_KEY) != null) {
                    position += 2;
                }
                // The content index counts the template views, while the template index does not
                // count content, so a template added later lands above the content field.
                if(inputFields.get(CS_TEMPLATE_KEY) != null) {
                    position += 2;
                }
                if(!isHint) {
                    position += 1;
                }
                return position;
            }
            case CS_TEMPLATE_KEY: {
                position = 0;
                if(inputFields.get(CS_VO_FIELDS) != null) {
                    position += 2;
                }
                if(inputFields.get(CS_VOS) != null) {
                    position += 3;
                }
                if(inputFields.get(CS_MODE_KEY) != null) {
                    position += 2;
                }
                if(!isHint) {
                    position += 1;
                }
                return position;
            }
            case PREVIEW_INPUTFIELD_KEY: {
                position = 0;
                if(inputFields.get(CS_VO_FIELDS) != null) {
                    position += 2;
                }
                if(inputFields.get(CS_VOS) != null) {
                    position += 3;
                }
                if(inputFields.get(CS_MODE_KEY) != null) {
                    position += 2;
                }
                if(inputFields.get(CS_TEMPLATE_KEY) != null) {
                    position += 2;
                }
                if(inputFields.get(CS_CONTENT_CODES_KEY) != null) {
                    position += 2;
                }
                // The preview field goes right after the present fields, with no extra step for a
                // hint, since it has none.
                break;
            }
            case PREVIEW_TEXT_KEY: {
                position = 0;
                break;
            }
            default : {
                return 0;
            }
        }

        // Only the preview and message keys reach this point. For non-broadcast media their index
        // is returned as it stands, which is 0 for the message field and its hint. For broadcast
        // media the counts are added again, so the message field follows every present field:
        // module, recipients, mode and content give 2 + 3 + 2 + 2 = 9 for its hint and 10 for the
        // field.
        if(!ContentShareUtils.isBroadcastMedium(medium)) {
            return position;
        }
        if(inputFields.get(CS_VO_FIELDS) != null) {
            position += 2;
        }
        if(inputFields.get(CS_VOS) != null) {
            position += 3;
        }
        if(inputFields.get(CS_MODE_KEY) != null) {
            position += 2;
        }
        if(inputFields.get(CS_TEMPLATE_KEY) != null) {
            position += 2;
        }
        if(inputFields.get(CS_CONTENT_CODES_KEY) != null) {
            position += 2;
        }
        if(!isHint) {
            position += 1;
        }
        return position;
    }

    @Override
    public String getScreenName() {
        return "content_share";
    }
}
