/*
 * Base screen that opens a document, lesson or plain page inside the app and hands the actual
 * rendering to subclasses through loadHtml and loadUrl. onCreate reads intent extras and picks one
 * source: inline HTML, the content's direct uri, a fetched blob file wrapped in an online viewer
 * url, or a bare url extra; cookies are installed before a url load. Around the viewer it sets up
 * share, Bluetooth printing, assessment and certificate buttons, a metadata panel and a thumbnail
 * preview, all driven by the shared content, url, lead and assessment fields. fetchAssessment runs
 * asynchronously during setup, on every onResume and after a lesson refresh event, and each
 * success rebinds the metadata views. onActivityResult completes the Bluetooth enable prompt and
 * the printer picker flow, storing the chosen printer for startPrint.
 */
package in.lansavik.android.base.docs;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.segment.analytics.Properties;

import events.EventBus;
import api.ResponseCallback;
import devices.PairedDevice;
import app.contentshare.ContentShareUtils;
import app.bluetooth.LeadPrinter;
import app.view.CardCallbacks;
import app.ui.model.RefreshLMSScreen;
import lms.assessment.AssessmentApi;
import analytics.AnalyticsScreen;
import com.bumptech.glide.Glide;

import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.common.ChipsListener;
import in.lansavik.android.base.common.PermissionUtil;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.inputfields.chips.ChipsEvent;
import in.lansavik.android.base.inputfields.chips.MeetingChipEvent;
import in.lansavik.android.base.lms.ui.AssessmentInfoActivity;
import in.lansavik.android.base.lms.ui.ResultsBottomSheet;
import in.lansavik.android.base.login.VymoWebviewActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.photo.ImagePreviewActivity;
import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.base.photo.PhotoFileCreator;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.docs.BlobDetails;
import in.lansavik.android.core.models.docs.Content;
import in.lansavik.android.core.models.events.BottomSheetConfirmationDialogEvent;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.lms.AssessmentMetadata;
import in.lansavik.android.core.models.lms.AssessmentResponse;
import in.lansavik.android.core.models.lms.AssessmentResult;
import in.lansavik.android.core.models.lms.Meta;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the layout and the two load methods; the layout must contain the ids looked up
 * in onCreate, bindContentViews and the setup methods, since most lookups are used without null
 * checks.
 */
public abstract class BaseInAppViewerActivity extends BaseActivity implements ChipsListener, AnalyticsScreen {

    private static final String TAG = BaseInAppViewerActivity.class.getName();
    protected Toolbar toolbar;
    /**
     * Address of what is shown: set from the "url" extra or the content uri, or replaced by a
     * wrapped viewer url after a blob download; read later by getViewerType and by the download
     * and share menu items.
     */
    protected String url;
    protected WebView webView;
    /**
     * Parsed from the "content_data" extra and null when that extra is absent or empty, which is
     * why most setup methods check it first.
     */
    protected Content content;
    protected ProgressBar progressBar;
    protected View offlineIndicator;
    protected LinearLayout mainContainerLinearLayout;
    private CustomTextView titleView, descriptionView, infoView;
    private LinearLayout scoreLayout, statusLayout, lengthLayout, formatLayout;
    private CustomTextView scoreView, statusView, lengthView, formatView;
    /**
     * Taken from the content metadata in onCreate and stays null when there is no content; a
     * "share" code here makes the share button visible.
     */
    private List<CodeName> allowedActions;
    protected CustomButton printButton, assessmentButton, certificateButton;
    private InputFieldsGroup inputFieldsGroup;
    protected RelativeLayout mainContainer;
    /**
     * Read by the download callback at the moment the file path arrives, to choose how
     * getViewableUrl wraps it.
     */
    private String mimetype;
    /**
     * Certificate blob, assigned only when a fetched assessment result is passed and the response
     * carries a certificate config; the certificate button does nothing while it is null.
     */
    private BlobDetails blobDetails;
    /**
     * Both assessment fields are overwritten on each successful fetch with a non-null response,
     * and bindContentViews and the button click handlers read their latest values.
     */
    private AssessmentResult assessmentResult;
    private AssessmentMetadata assessmentMetadata;

    /**
     * Handed to getPairedPrinters when the picker is built and later searched by device name in
     * onActivityResult to find the printer the user picked.
     */
    private List<PairedDevice> printerOptions = new ArrayList<>();
    /**
     * Selection state passed to printWithBluetooth; set when a picker result matches a paired
     * device and reset to false and null on clear or refresh.
     */
    private boolean printerSelected = false;
    private PairedDevice selectedPrinterOption = null;
    /**
     * Parsed from the "lead_object" extra before checkPrintAvailability runs, and stays null when
     * that extra is missing.
     */
    private Lead lead;
    /**
     * Static helper so setCookies can apply each cookie string from a lambda against one cookie
     * url.
     */
    private static void setCookie(CookieManager cookieManager, String url, String cookie) {
        cookieManager.setCookie(url, cookie);
    }
    /**
     * Keyed by input field code and looked up when picker results with request code REQUEST_CODE_INPUTFIELD arrive.
     */
    protected Map<String, CardCallbacks> resultHandlers = new HashMap<>();

    /**
     * The clicked view is not used; every click goes through the print limit check in startPrint.
     */
    private void handlePrintClick(Lead lead, View view) {
        startPrint(lead);
    }

    /**
     * Sends "Learn Action Clicked" with the lesson code and name, so content must be set; its
     * callers act only after an assessment fetch, which itself requires content.
     */
    private void trackLearnAction(String action) {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        properties.put(InstrumentationManager.LearnProperties.action_type.toString(), action);
        properties.put(InstrumentationManager.LearnProperties.type.toString(), "lesson");
        properties.put(InstrumentationManager.LearnProperties.lesson_code.toString(), content.getCode());
        properties.put(InstrumentationManager.LearnProperties.lesson_name.toString(), content.getName());
        InstrumentationManager.trackEvent("Learn Action Clicked", properties);
    }

    /**
     * The rendered event is sent first, then cookies are written, so they are already in the
     * cookie store when the subclass loads the url.
     */
    private void loadContent(String url) {
        trackViewerRendered();
        setCookies(url);
        loadUrl(url);
    }

    /**
     * Inline HTML skips both the cookie step and the rendered event that loadContent sends.
     */
    private void loadHtmlContent(String htmlContent) {
        loadHtml(htmlContent);
    }

    /**
     * Implement below methods to load html or url
     * @param html
     */
    protected abstract void loadHtml(String html);
    /**
     * Receives either the raw url or a viewer-wrapped one, and is called with null when the intent
     * has no url extra and no content.
     */
    protected abstract void loadUrl(String url);

    /**
     * The button starts hidden and becomes visible if any allowed action has code "share";
     * onCreate calls this only when allowedActions is non-empty.
     */
    private void setupShareButton() {
        CustomButton shareBtn = findViewById(R.id.btn_share);
        shareBtn.setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault());
        shareBtn.setVisibility(View.GONE);
        for (CodeName codeName : allowedActions) {
            if ("share".equals(codeName.getCode()))
                shareBtn.setVisibility(View.VISIBLE);
        }

        // A click records a "share" document action, then opens the share flow with the shareable
        // mediums and the current content.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackDocumentAction("share");
                Util.interactionFlow(BaseInAppViewerActivity.this, null, ContentShareUtils.getShareableMediums(), "hamburger_menu", content, null, null, getString(R.string.share));
            }
        });
    }

    /**
     * Null-guarded because subclass layouts may not contain main_container.
     */
    private void hideMainContainer() {
        if (mainContainer != null)
            mainContainer.setVisibility(View.GONE);
    }

    /**
     * Both buttons start hidden; fetchAssessment's callback decides later which one to show. The
     * button fields are assigned here before any fetch, since the callback and onResume's fetch
     * both use them.
     */
    private void setupAssessmentButtons() {
        assessmentButton = findViewById(R.id.btn_assessment);
        assessmentButton.setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault());

        certificateButton = findViewById(R.id.btn_download_certificate);
        certificateButton.setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault());

        assessmentButton.setVisibility(View.GONE);
        certificateButton.setVisibility(View.GONE);

        if (content != null && content.getAssessment() != null && !TextUtils.isEmpty(content.getAssessment().getCode())) {
            fetchAssessment();
        }

        assessmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only once a fetch has supplied metadata with a title; the metadata is
                // passed to the info screen as JSON under the "data" key.
                if (assessmentMetadata != null && !TextUtils.isEmpty(assessmentMetadata.getTitle())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", Gson.getInstance().toJson(assessmentMetadata));
                    AssessmentInfoActivity.launch(BaseInAppViewerActivity.this, bundle);
                    trackLearnAction(assessmentButton.getText().toString());
                }
            }
        });

        certificateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays inert until a passed result with a certificate config has set blobDetails.
                if (blobDetails != null) {
                    ContentShareUtils.downloadBlob(BaseInAppViewerActivity.this, blobDetails);
                    trackLearnAction(certificateButton.getText().toString());
                }
            }
        });
    }

    /**
     * Because && binds tighter than ||, the metadata panel shows when the content is a preview, or
     * for any VideoViewerActivity whether or not content exists.
     */
    private void setupThumbnailPreview() {
        if (content != null && content.isPreview() || this instanceof VideoViewerActivity) {
            findViewById(R.id.meta_data_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.meta_data_layout).setVisibility(View.GONE);
        }

        if (content != null && content.isPreview()) {
            // Clears the preview flag on this in-memory content object, so any later read of
            // isPreview sees false.
            content.setPreview(false);
            // Each viewer layout may be missing from a given subclass layout, hence the null
            // checks before the thumbnail layout takes their place.
            if (findViewById(R.id.video_layout) != null)
                findViewById(R.id.video_layout).setVisibility(View.GONE);
            if (findViewById(R.id.imageViewLayout) != null)
                findViewById(R.id.imageViewLayout).setVisibility(View.GONE);
            if (findViewById(R.id.webViewLayout) != null)
                findViewById(R.id.webViewLayout).setVisibility(View.GONE);
            findViewById(R.id.thumbnail_layout).setVisibility(View.VISIBLE);

            // The file name label uses the first blob item only, and keeps its layout text when
            // there are no blob items.
            if (content != null && content.getContentMetadata() != null && content.getContentMetadata().getBlobDetails() != null && !Util.isListEmpty(content.getContentMetadata().getBlobDetails().getItems())) {
                String filename = content.getContentMetadata().getBlobDetails().getItems().get(0).getFilename();
                CustomTextView tv = findViewById(R.id.tv_file_name);
                tv.setText(filename);
            }

            AppCompatImageView imageThumbnail = findViewById(R.id.image_thumbnail);
            AppCompatImageView smallImageThumbnail = findViewById(R.id.image_small_thumbnail);
            String mimetype = content.getContentMetadata().getMimetype();
            Drawable placeholder = Util.getThumbnailIcon(imageThumbnail.getContext(), mimetype);
            // An empty thumbnail uri becomes null, so Glide has no image to load and the
            // mimetype-based placeholder from getThumbnailIcon is used instead.
            Uri thumbnailUri = !TextUtils.isEmpty(content.getContentMetadata().getThumbnail().getUri()) ?
                    Uri.parse(content.getContentMetadata().getThumbnail().getUri()) : null;
            Glide.with(imageThumbnail.getContext())
                    .load(thumbnailUri)
                    .centerCrop()
                    .placeholder(placeholder)
                    .into(imageThumbnail);
            Glide.with(smallImageThumbnail.getContext())
                    .load(thumbnailUri)
                    .centerCrop()
                    .placeholder(placeholder)
                    .into(smallImageThumbnail);

            // Tapping the large thumbnail opens the full viewer for the content's own uri and
            // mimetype.
            imageThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageUtil.openInViewerWithContent(BaseInAppViewerActivity.this, content.getContentMetadata().getMimetype(), content.getContentMetadata().getUri(), content.getName(), null, null, null, content);
                }
            });
        } else {
            findViewById(R.id.thumbnail_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the print button and narrows the web view. The enabled state is not touched here:
     * enablePrint runs after a printer is picked, and disablePrint runs on clear, refresh or when
     * a print starts.
     */
    private void setupPrintButton(final Lead lead) {
        printButton.setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault());
        printButton.setVisibility(View.GONE);

        if ("print".equals(new CodeName("print", "print").getCode())) {
            adjustWebViewMargins();
            printButton.setVisibility(View.VISIBLE);
        }

        // The lambda captures the lead passed in, not the field, so a later change to the field
        // does not affect this button.
        printButton.setOnClickListener(view -> handlePrintClick(lead, view));
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so the web view must sit directly in a RelativeLayout;
     * sets 18 dp side margins and zero top and bottom margins. Does nothing when no subclass has
     * assigned webView.
     */
    private void adjustWebViewMargins() {
        if (webView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            params.setMargins(UiUtil.getDpToPixel(18), 0, UiUtil.getDpToPixel(18), 0);
            webView.setLayoutParams(params);
        }
    }

    private void showMainContainer() {
        if (mainContainer != null) {
            mainContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces everything in the container with one new input field group, so repeated calls
     * rebuild the picker rather than adding to it.
     */
    private void showPrinterSelection(CodeName[] devices) {
        mainContainerLinearLayout.removeAllViews();
        List<InputFieldType> listDatasource = new ArrayList<>();
        // The field code "bluetooth_device_selection" is the value onActivityResult matches to
        // recognise a printer pick.
        InputFieldType bluetoothDevices = new InputFieldType("code_name_spinner", "bluetooth_device_selection", true, "Select Printer");
        bluetoothDevices.setCodeNameSpinnerOptions(devices);
        bluetoothDevices.setHint(getString(R.string.select_printer));
        bluetoothDevices.setRegexHint(getString(R.string.please_select_bluetooth_printer));
        listDatasource.add(bluetoothDevices);
        inputFieldsGroup = new InputFieldsGroup(this, null, null, null, null, listDatasource, EditMode.WRITE, false, UiUtil.getVymoEventBus(), null, null);
        mainContainerLinearLayout.addView(inputFieldsGroup.getView());
    }

    /**
     * When the lead has reached its print limit only a toast is shown. Otherwise the button is
     * disabled before printing, and in this class only a new printer pick enables it again.
     */
    private void startPrint(Lead lead) {
        if (LeadPrinter.getInstance().hasReachedPrintLimit(lead)) {
            Toast.makeText(this, getString(R.string.max_print_limit_exhausted), Toast.LENGTH_SHORT).show();
        } else {
            disablePrint();
            Toast.makeText(this, getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
            LeadPrinter.getInstance().printWithBluetooth(this, lead, PermissionUtil.getBluetoothPermissions(), selectedPrinterOption, printerSelected);
        }
    }

    /**
     * Runs only when the "cookies" extra has at least one entry. All existing cookies are removed,
     * then each entry is set against the cookie url derived from the page url, and the sync call
     * pushes them to storage.
     */
    private void setCookies(String url) {
        if (getIntent().hasExtra("cookies")) {
            ArrayList<String> cookies = getIntent().getStringArrayListExtra("cookies");
            if (!Util.isListEmpty(cookies)) {
                CookieSyncManager.createInstance(this);
                CookieManager cookieManager = CookieManager.getInstance();
                String cookieUrl = NetworkUtil.getCookieUrl(url);
                cookieManager.removeAllCookies(null);
                cookieManager.setAcceptCookie(true);
                cookies.forEach(cookie -> setCookie(cookieManager, cookieUrl, cookie));
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    /**
     * Asynchronous; a failure leaves all assessment state and buttons unchanged. It runs during
     * setup, on every onResume and after a lesson refresh event, so a fresh launch sends two
     * requests.
     */
    private void fetchAssessment() {
        if (content != null && content.getAssessment() != null && !TextUtils.isEmpty(content.getAssessment().getCode())) {
            new AssessmentApi(new ResponseCallback<AssessmentResponse>() {
                @Override
                public void onFailure(String error) {
                }

                @Override
                public void onSuccess(AssessmentResponse response) {
                    if (response != null) {
                        assessmentResult = response.getAssessmentResult();
                        assessmentMetadata = response.getAssessmentMetadata();
                        if (assessmentMetadata != null) {
                            // Stamps the metadata with the assessment code, type "lesson" and the
                            // content code; onEvent reacts only to refresh events whose metadata
                            // type is "lesson".
                            assessmentMetadata.setId(content.getAssessment().getCode());
                            assessmentMetadata.setType("lesson");
                            assessmentMetadata.setTypeId(content.getCode());
                        }
                    }
                    // When the response is null, values from an earlier fetch remain and still
                    // drive the buttons below.
                    if (assessmentResult != null) {
                        if (assessmentResult.isStatus()) {
                            // A passed result swaps to the certificate button only when a
                            // certificate config exists; without one both buttons keep their
                            // current visibility.
                            if (response.getCertificateBlobConfig() != null) {
                                blobDetails = response.getCertificateBlobConfig();
                                certificateButton.setVisibility(View.VISIBLE);
                                assessmentButton.setVisibility(View.GONE);
                            }
                        } else {
                            // Zero attempts gives the "take" label and any other count the
                            // "re-take" label.
                            if (assessmentResult.getAttemptCount() == 0) {
                                assessmentButton.setText(getString(R.string.take_the_assessment));
                            } else {
                                assessmentButton.setText(getString(R.string.re_take_the_assessment));
                            }
                            // Attempts remain while max minus used is positive: max 3 and used 1
                            // gives 2, so the button shows; max 3 and used 3 gives 0, so it hides.
                            if (assessmentResult.getMaxAttemptCount() - assessmentResult.getAttemptCount() > 0) {
                                assessmentButton.setVisibility(View.VISIBLE);
                            } else {
                                assessmentButton.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Rebinds the panel so the score and status rows reflect the result just
                    // fetched.
                    bindContentViews();
                }
            }, this).checkEligibility("lesson", content.getCode(), content.getAssessment().getCode());
        }
    }

    private void disablePrint() {
        printButton.setEnabled(false);
    }

    /**
     * Posts only when a fragment tagged "SF" is present, so no event is sent when no such sheet is
     * open.
     */
    private void dismissConfirmationDialog() {
        if (getSupportFragmentManager().findFragmentByTag("SF") != null) {
            EventBus.getDefault().post(new BottomSheetConfirmationDialogEvent(2));
        }
    }

    /**
     * Sends "Document Action Clicked" with the screen name and the action, such as "share" or
     * "download".
     */
    private void trackDocumentAction(String action) {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        properties.put(InstrumentationManager.VymoDocsProperties.action_type.toString(), action);
        InstrumentationManager.trackEvent("Document Action Clicked", properties);
    }

    private void enablePrint() {
        printButton.setEnabled(true);
    }

    /**
     * Wraps documents that are neither images nor videos in an online document viewer url.
     */
    private String getViewableUrl(String url, String mimetype) {
        // Images and videos are returned unchanged so the viewer can load them directly.
        if (!ImageUtil.isImageType(mimetype) && !ImageUtil.isVideoType(mimetype)) {
            try {
                // The whole url is encoded so it can travel as one query parameter; if encoding
                // fails, the unencoded url is wrapped instead.
                url = URLEncoder.encode(String.valueOf(url), "ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                CommonUtils.INSTANCE.printStackTraceInfo(e, TAG);
            }
            // Excel, PowerPoint, Word and OpenDocument formats go to the Office online viewer, and
            // every other type goes to the Google Docs viewer; for example, "application/pdf" gets
            // the docs.google.com prefix.
            if (!"application/vnd.ms-excel".equalsIgnoreCase(mimetype)
                    && !"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equalsIgnoreCase(mimetype)
                    && !"application/vnd.ms-powerpoint".equalsIgnoreCase(mimetype)
                    && !"application/vnd.openxmlformats-officedocument.presentationml.presentation".equalsIgnoreCase(mimetype)
                    && !"application/msword".equalsIgnoreCase(mimetype)
                    && !"application/vnd.openxmlformats-officedocument.wordprocessingml.document".equalsIgnoreCase(mimetype)
                    && !"application/vnd.oasis.opendocument.presentation".equalsIgnoreCase(mimetype)
                    && !"application/vnd.oasis.opendocument.spreadsheet".equalsIgnoreCase(mimetype)
                    && !"application/vnd.oasis.opendocument.text".equalsIgnoreCase(mimetype)) {
                url = "https://docs.google.com/viewer?embedded=true&url=" + url;
            } else {
                url = "https://view.officeapps.live.com/op/view.aspx?src=" + url;
            }
        }
        return url;
    }

    /**
     * With at least one blob item, the first item's bucket, path and name are fetched: onStart
     * shows the loader, and onUrlReady wraps the returned path, stores it in url, hides the loader
     * and loads it. Without blob items, the current url is loaded as is.
     */
    private void downloadFile() {
        if (content != null && content.getContentMetadata() != null && content.getContentMetadata().getBlobDetails() != null
                && !Util.isListEmpty(content.getContentMetadata().getBlobDetails().getItems())) {
            ImageUtil.fetchFile(this,
                    content.getContentMetadata().getBlobDetails().getItems().get(0).getBucket(),
                    content.getContentMetadata().getBlobDetails().getItems().get(0).getPath(),
                    content.getContentMetadata().getBlobDetails().getItems().get(0).getFilename(),
                    new PhotoFileCreator.PhotoLoadCallback() {
                        @Override
                        public void onUrlReady(String path) {
                            url = getViewableUrl(path, mimetype);
                            setLoaderVisible(false);
                            loadContent(url);
                        }

                        @Override
                        public void onStart() {
                            setLoaderVisible(true);
                        }
                    });
        } else {
            loadContent(url);
        }
    }

    /**
     * Detects the viewer from the subclass type, or from the viewer prefixes getViewableUrl adds
     * to url; returns null for every other case, and that null is sent as viewer_type.
     */
    private String getViewerType() {
        if (this instanceof ImagePreviewActivity) {
            return "image_viewer";
        }
        if (this instanceof VideoViewerActivity) {
            return "video_viewer";
        }
        if (this instanceof VymoWebviewActivity && !TextUtils.isEmpty(url)) {
            if (url.contains("https://view.officeapps.live.com/op/view.aspx?src=")) {
                return "Office 365";
            }
            if (url.contains("https://docs.google.com/viewer?embedded=true&url=")) {
                return "Google Docs";
            }
        }
        return null;
    }

    /**
     * Called during onCreate and again when the Bluetooth enable prompt returns OK; when printing
     * is not enabled for the lead, the printer container and print button are hidden.
     */
    public void checkPrintAvailability() {
        if (LeadPrinter.getInstance().isPrintEnabled(lead)) {
            setupBluetoothPrinter();
            setupPrintButton(lead);
        } else {
            hideMainContainer();
            printButton.setVisibility(View.GONE);
        }
    }

    /**
     * Uses getRenderedEventName and getEventProperties, so a subclass that overrides them changes
     * what this event reports.
     */
    public void trackViewerRendered() {
        InstrumentationManager.trackEvent(getRenderedEventName(), getEventProperties());
    }

    /**
     * Missing permissions are only requested here. When Bluetooth is off, the enable prompt is
     * launched with request code REQUEST_CODE_BLUETOOTH, yet the printer list is still built at once from the
     * current printerOptions.
     */
    public void setupBluetoothPrinter() {
        if (!PermissionUtil.areAllPermissionsGranted(this, PermissionUtil.getBluetoothPermissions())) {
            PermissionUtil.requestPermissionsIfNeeded(this, PermissionUtil.getBluetoothPermissions());
        } else if (PermissionUtil.areAllPermissionsGranted(this, PermissionUtil.getBluetoothPermissions())) {
            if (!LeadPrinter.getInstance().isBluetoothEnabled(this)) {
                hideMainContainer();
                // Ask the user to turn bluetooth on
                startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), VymoConstants.REQUEST_CODE_BLUETOOTH);
            }
            showMainContainer();
            // A null device list becomes an empty array so the picker is still shown, just with no
            // options.
            CodeName[] devices = LeadPrinter.getInstance().getPairedPrinters(printerOptions);
            showPrinterSelection(devices == null ? new CodeName[0] : devices);
        } else {
            hideMainContainer();
            printButton.setVisibility(View.GONE);
            Toast.makeText(this, StringExtensionKt.getStringWhitelabel(this, R.string.to_complete_this_task_vymo_needs_to_use_your_device_bluetooth_please_allow_access), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used once, by setContentView at the start of onCreate, before any view lookup.
     */
    protected abstract int getLayoutResId();
    /**
     * Views are looked up again on every call, which lets it run both from onCreate and from each
     * successful assessment fetch. The description is cut to 10 lines with a trailing ellipsis.
     */
    protected void bindContentViews() {
        titleView = findViewById(R.id.tv_title);
        descriptionView = findViewById(R.id.tv_desc);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionView.setMaxLines(10);
        infoView = findViewById(R.id.tv_info);
        formatView = findViewById(R.id.tvFormatValue);
        lengthView = findViewById(R.id.tvLengthValue);
        statusView = findViewById(R.id.tvStatusValue);
        scoreView = findViewById(R.id.tvScoreValue);

        formatLayout = findViewById(R.id.llFormat);
        lengthLayout = findViewById(R.id.llLength);
        statusLayout = findViewById(R.id.llStatus);
        scoreLayout = findViewById(R.id.llScore);

        if (content != null) {
            titleView.setText(content.getName());
            descriptionView.setText(content.getContentMetadata().getDescription());

            // Meta items are joined with " - ", so ["PDF", "2 MB"] becomes "PDF - 2 MB"; with no
            // items the info row is hidden.
            String info = "";
            if (!Util.isListEmpty(content.getContentMetadata().getMeta())) {
                for (String metaItem : content.getContentMetadata().getMeta()) {
                    if (TextUtils.isEmpty(info)) {
                        info = metaItem;
                    } else {
                        info += " - " + metaItem;
                    }
                }
            }
            if (!TextUtils.isEmpty(info)) {
                infoView.setVisibility(View.VISIBLE);
                infoView.setText(info);
            } else {
                infoView.setVisibility(View.GONE);
            }
            // The length row is only ever made visible here, never hidden, and it requires a
            // non-empty length.
            if (content.getContentMetadata() != null) {
                formatLayout.setVisibility(View.VISIBLE);
                formatView.setText(content.getContentMetadata().getMimetype());
                if (!TextUtils.isEmpty(content.getContentMetadata().getLength())) {
                    lengthLayout.setVisibility(View.VISIBLE);
                    lengthView.setText(content.getContentMetadata().getLength());
                }
            }
        }

        if (assessmentResult != null && assessmentResult.getMeta() != null) {
            Meta meta = assessmentResult.getMeta();
            if (!TextUtils.isEmpty(meta.getScore())) {
                scoreLayout.setVisibility(View.VISIBLE);
                scoreView.setText(meta.getScore());
            } else {
                scoreLayout.setVisibility(View.GONE);
            }
            // A passed result shows the status text from meta. Otherwise the row shows attempts
            // left, but only after at least one attempt; with zero attempts it keeps its earlier
            // visibility.
            if (assessmentResult.isStatus()) {
                if (!TextUtils.isEmpty(meta.getStatus())) {
                    statusLayout.setVisibility(View.VISIBLE);
                    statusView.setText(meta.getStatus());
                } else {
                    statusLayout.setVisibility(View.GONE);
                }
            } else {
                int count = assessmentResult.getAttemptCount();
                if (count > 0) {
                    int maxAttemptCount = assessmentResult.getMaxAttemptCount();
                    int leftCount = maxAttemptCount - count;
                    // The plural form is chosen by leftCount, which is also formatted into the
                    // text: max 3 and used 1 gives 2 attempts left.
                    String attemptsLeftStatus = getResources().getQuantityString(R.plurals.lms_attempt_left, leftCount, leftCount);

                    statusLayout.setVisibility(View.VISIBLE);
                    statusView.setText(attemptsLeftStatus);
                }
            }
        }
    }

    /**
     * Both ChipsListener callbacks are no-ops; asViewerCallback hands this activity out as that
     * listener.
     */
    @Override
    public void onMeetingChip(MeetingChipEvent chipEvent) {
        // Not handled here
    }

    @Override
    public void onChipsEvent(ChipsEvent chipsEvent) {
        // Not handled here
    }

    @Override
    protected View getOfflineIndicatorView() {
        return offlineIndicator;
    }

    @Override
    protected TabLayout getTabLayout() {
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public String getRenderedEventName() {
        return "InApp Viewer Rendered";
    }

    @Override
    public Properties getEventProperties() {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        properties.put(InstrumentationManager.InAppViewProperties.viewer_type.toString(), getViewerType());
        return properties;
    }

    /**
     * A second registration for the same code replaces the first, since the map holds one handler
     * per code.
     */
    public void registerResultHandler(String code, CardCallbacks listener) {
        resultHandlers.put(code, listener);
    }

    /**
     * SourceRouteUtil sees every result first. Request REQUEST_CODE_BLUETOOTH is the Bluetooth enable prompt
     * started in setupBluetoothPrinter. Request REQUEST_CODE_INPUTFIELD is the input field picker. Neither of these
     * two reaches super; all other codes do.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every result before the request-code checks, including results handled below.
        SourceRouteUtil.passDataFromActivityToFragment(this, requestCode, resultCode, data);
        // Any pending "SF" sheet is dismissed first. OK reruns checkPrintAvailability, which
        // rebuilds the printer list; cancel shows the permission toast; other result codes do
        // nothing more.
        if (requestCode == VymoConstants.REQUEST_CODE_BLUETOOTH) {
            dismissConfirmationDialog();
            if (resultCode == RESULT_OK) {
                checkPrintAvailability();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, StringExtensionKt.getStringWhitelabel(this, R.string.to_complete_this_task_vymo_needs_to_use_your_device_bluetooth_please_allow_access), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == VymoConstants.REQUEST_CODE_INPUTFIELD) {
            if (resultCode == RESULT_OK) {
                if (resultHandlers != null && !resultHandlers.isEmpty()) {
                    if (data.hasExtra("code")) {
                        if (resultHandlers != null) {
                            // The handler registered for the returned field code receives the data
                            // and the selected options JSON.
                            resultHandlers.get(data.getStringExtra("code")).launchIntentForResult(data, data.getStringExtra("selected_options"));
                            if ("bluetooth_device_selection".equals(data.getStringExtra("code"))) {
                                String deviceName = null;
                                // The selected options arrive as a JSON list of CodeName; the
                                // first entry's code is the device name. A non-empty selection
                                // enables the print button.
                                ArrayList<CodeName> selectedOption = Gson.getInstance().fromJson(data.getStringExtra("selected_options"),
                                        new TypeToken<ArrayList<CodeName>>() {}.getType());
                                if (!Util.isListEmpty(selectedOption)) {
                                    enablePrint();
                                    deviceName = selectedOption.get(0).getCode();
                                }
                                // Paired devices are matched by exact name, and the last match
                                // wins. When none matches, printerSelected and
                                // selectedPrinterOption keep their earlier values.
                                for (PairedDevice printerOption : printerOptions) {
                                    if (printerOption != null && printerOption.getDevice() != null
                                            && printerOption.getDevice().getName() != null && printerOption.getDevice().getName().equals(deviceName)) {
                                        printerSelected = true;
                                        selectedPrinterOption = printerOption;
                                    }
                                }
                            }
                        }
                    }
                    // Clear and refresh each forward the data to the field's handler, then disable
                    // printing and drop the stored printer, so a new pick is needed before
                    // startPrint has a device.
                    if (data.hasExtra("clear_click") && data.getExtras().getBoolean("clear_click")) {
                        resultHandlers.get(data.getStringExtra("code")).launchIntent(data);
                        disablePrint();
                        printerSelected = false;
                        selectedPrinterOption = null;
                    }
                    if (data.hasExtra("refresh_click") && data.getExtras().getBoolean("refresh_click")) {
                        resultHandlers.get(data.getStringExtra("code")).launchIntent(data);
                        disablePrint();
                        printerSelected = false;
                        selectedPrinterOption = null;
                    }
                }
            }
        } else {
            // Only request codes other than the Bluetooth and picker codes reach the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts the lesson on the server only when the metadata explicitly reports it as not viewed;
     * a null viewed flag skips the call, and the null callback means the response is ignored.
     */
    protected void loadContentFromParent() {
        Log.e(TAG, "content is loaded from parent");
        if (content != null && content.getCategory() != null && content.getContentMetadata() != null &&
                content.getContentMetadata().isViewed() != null && !content.getContentMetadata().isViewed()) {
            AssessmentApi api = new AssessmentApi(null, this);
            api.startLesson2(content.getCategory().getCode(), content.getCode());
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, and the toolbar must be the action
        // bar before its title is set.
        setContentView(getLayoutResId());

        toolbar = findViewById(R.id.main_tool_bar);
        setSupportActionBar(toolbar);
        mainContainer = findViewById(R.id.main_container);
        mainContainerLinearLayout = findViewById(R.id.main_container_linear_layout);
        printButton = findViewById(R.id.btn_print);
        offlineIndicator = findViewById(R.id.main_offline_indicator);

        if (getIntent() != null) {
            if (getIntent().hasExtra("url")) {
                url = getIntent().getStringExtra("url");
            }

            // The toolbar shows unless "toolbar_visibility" is false, and the whitelabel default
            // title is replaced by a "title" extra when present.
            boolean shouldShowToolbar = true;

            if (getIntent().hasExtra("toolbar_visibility")) {
                shouldShowToolbar = getIntent().getBooleanExtra("toolbar_visibility", true);
            }

            String title = StringExtensionKt.getStringWhitelabel(this, R.string.vymo_browser_activity_title);
            if (getIntent().hasExtra("title")) {
                title = getIntent().getStringExtra("title");
            }
            if (getSupportActionBar() != null && shouldShowToolbar) {
                getSupportActionBar().setTitle(title);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } else {
                toolbar.setVisibility(View.GONE);
            }

            // progressBar must be assigned before any load starts, because downloadFile's
            // callbacks and setLoaderVisible use it without a null check.
            progressBar = findViewById(R.id.loading);

            String contentJson = getIntent().getExtras().getString("content_data");
            if (!TextUtils.isEmpty(contentJson)) {
                content = Gson.getInstance().fromJson(contentJson, Content.class);
            }

            // Source precedence: inline HTML first, then content, then the bare url extra.
            String htmlData = getIntent().getExtras().getString("html_data");
            if (htmlData != null) {
                loadHtmlContent(htmlData);
            } else if (content != null) {
                allowedActions = content.getContentMetadata().getAllowedActions();
                if (content.getContentMetadata() != null) {
                    mimetype = content.getContentMetadata().getMimetype();
                }
                // A direct content uri is loaded as is without getViewableUrl wrapping; only paths
                // returned by a blob download are wrapped.
                if (content.getContentMetadata() != null && !TextUtils.isEmpty(content.getContentMetadata().getUri())) {
                    url = content.getContentMetadata().getUri();
                    loadContent(url);
                } else {
                    downloadFile();
                }
            } else {
                loadContent(url);
            }
            if (!Util.isListEmpty(allowedActions)) {
                setupShareButton();
            }
            // The lead must be parsed before checkPrintAvailability below, which reads it.
            if (getIntent().hasExtra("lead_object")) {
                String leadJson = getIntent().getExtras().getString("lead_object");
                lead = Gson.getInstance().fromJson(leadJson, Lead.class);
            }
            // Print setup comes before the assessment buttons are created, and the panel and
            // thumbnail are bound last, after content and lead are known.
            checkPrintAvailability();
            setupAssessmentButtons();
            bindContentViews();
            setupThumbnailPreview();
        } else {
            Log.e(TAG, StringExtensionKt.getStringWhitelabel(this, R.string.general_error_message));
            Toast.makeText(this, StringExtensionKt.getStringWhitelabel(this, R.string.general_error_message), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // All items are inflated here; onPrepareOptionsMenu decides which ones are visible.
        getMenuInflater().inflate(R.menu.inapp_viewer_menus, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Registration happens in onResume, so the isRegistered checks on both sides keep
        // registration to one even though onResume can run many times.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void onEvent(final RefreshLMSScreen event) {
        // Reacts only to refresh events for the "lesson" type stamped by fetchAssessment. After
        // 200 ms on a Handler bound to the calling thread's looper, it shows the result sheet and
        // fetches the assessment again.
        if (event.getRefresh() && "lesson".equalsIgnoreCase(event.getAssessmentMetadata().getType())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (event.getAssessmentResponse().getAssessmentResult() != null) {
                        ResultsBottomSheet.show(BaseInAppViewerActivity.this, event.getAssessmentResponse());
                        //refresh current assessment result
                        fetchAssessment();
                    }
                }
            }, 200);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Both menu items decode url as UTF-8 and use the first blob item's filename, or an empty
        // name; the final flag is false for download and true for sharing the id card.
        if (itemId == R.id.menu_download) {
            try {
                trackDocumentAction("download");
                String path = URLDecoder.decode(url, "UTF-8");
                String name = "";
                if (content != null &&
                        content.getContentMetadata() != null &&
                        content.getContentMetadata().getBlobDetails() != null &&
                        !Util.isListEmpty(content.getContentMetadata().getBlobDetails().getItems())) {
                    name = content.getContentMetadata().getBlobDetails().getItems().get(0).getFilename();
                }
                ContentShareUtils.downloadFile(this, path, name, false);
            } catch (UnsupportedEncodingException e) {
                CommonUtils.INSTANCE.printStackTraceInfo(e, TAG);
            }
            return true;
        } else if (itemId == R.id.menu_share_id_card) {
            try {
                String path = URLDecoder.decode(url, "UTF-8");
                String name = "";
                if (content != null &&
                        content.getContentMetadata() != null &&
                        content.getContentMetadata().getBlobDetails() != null &&
                        !Util.isListEmpty(content.getContentMetadata().getBlobDetails().getItems())) {
                    name = content.getContentMetadata().getBlobDetails().getItems().get(0).getFilename();
                }
                ContentShareUtils.downloadFile(this, path, name, true);
            } catch (UnsupportedEncodingException e) {
                CommonUtils.INSTANCE.printStackTraceInfo(e, TAG);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both items start hidden on every prepare and reappear only for matching allowed action
        // codes.
        menu.findItem(R.id.menu_download).setVisible(false);
        menu.findItem(R.id.menu_share_id_card).setVisible(false);
        if (content != null && !Util.isListEmpty(content.getContentMetadata().getAllowedActions())) {
            for (CodeName codeName : content.getContentMetadata().getAllowedActions()) {
                if ("download".equals(codeName.getCode())) {
                    menu.findItem(R.id.menu_download).setVisible(true);
                } else if ("share_id_card".equals(codeName.getCode())) {
                    menu.findItem(R.id.menu_share_id_card).setVisible(true);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for events before fetching, so refresh events posted after resume are
        // received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Refreshes the assessment state each time the screen becomes active again.
        fetchAssessment();
    }

    public ChipsListener asViewerCallback() {
        return this;
    }

    @Override
    public String getScreenName() {
        // Screen name used in every analytics event this class sends.
        return "inapp_viewer";
    }

    protected void setLoaderVisible(boolean isVisible) {
        // A "loader_visibility" extra set to false keeps the loader hidden whatever value is
        // passed in.
        if (getIntent().hasExtra("loader_visibility") && !getIntent().getBooleanExtra("loader_visibility", true)) {
            // hide loader
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Subclasses call this when their content has finished loading.
     */
    protected void onContentLoaded() {
        setLoaderVisible(false);
    }
}
