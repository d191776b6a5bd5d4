/*
 * Shows the multimedia items of one input field (inputCode) in one activity (activityId). Users
 * can add items from the camera or a file picker, reorder them by drag and open them. The items
 * live in a shared MultimediaStateRegistry group. The screen registers as that group's listener in
 * onCreate and removes itself in onDestroy, and onGroupChanged refreshes the adapter, add button
 * and empty text. Callers launch the screen through start(), whose extras onCreate reads back.
 * Camera, picker, crop and replace results arrive in onActivityResult and go to MultimediaUtil.
 * uploadCallback switches the loader and the busy flag that blocks back navigation.
 */
package in.lansavik.android.base.multimedia.view;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.theartofdev.edmodo.cropper.CropImage;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.common.PermissionUtil;
import in.lansavik.android.base.photo.ImagePreviewActivity;
import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.config.FeaturesConfig;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.MultimediaOptions;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import in.lansavik.android.core.utils.VymoDateFormats;

import app.config.ConfigAccessor;
import app.dialog.confirm.ConfirmationDialogFragment;
import app.multimedia.MultimediaActionListener;
import app.multimedia.MultimediaUtil;
import app.multimedia.MultimediaUtils;
import app.ui.callbacks.CardActionListener;
import media.upload.MultimediaGroup;
import media.upload.MultimediaItemState;
import media.upload.MultimediaListener;
import media.upload.MultimediaStateRegistry;
import multimedia.MultimediaController;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class MultimediaListActivity extends BaseActivity implements MultimediaListener, CardActionListener {

    // Set while the loader is shown; blocks back navigation
    private boolean busy = false;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private Button addButton;
    /**
     * Taken from the multimedia options; the add button refuses new items once the group holds
     * this many.
     */
    private int maxFiles;
    /**
     * The configured maximum size converted to bytes using the options' data size unit, then
     * passed to every upload handler.
     */
    private long maxSizeBytes;

    private CustomTextView emptyText;
    private ProgressBar loadingBar;
    /**
     * Target path for the next camera capture; it is saved in onSaveInstanceState and restored in
     * onCreate so a capture still resolves if the screen is recreated while the camera is open.
     */
    private File cameraFile;

    private MultimediaAdapter adapter;
    private InputFieldType inputFieldType;
    private String inputCode;

    private String activityId;
    private EditMode editMode;

    private MultimediaOptions multimediaOptions;

    private List<String> accessList;

    private List<String> supportedMimeTypes;
    private String inputHint;
    /**
     * The registry for this activityId, holding the group whose items the adapter shows.
     */
    private MultimediaStateRegistry dataManager;

    /**
     * Request codes used to route results in onActivityResult; the crop result is matched by a
     * literal code there instead.
     */
    private final static int CAMERA_REQ_CODE = 60423;
    private final static int FILE_REQ_CODE = 60424;
    private final static int VIEW_MULTIMEDIA_REQ_CODE = 60425;
    private final static int FILE_UPLOAD_FOR_REPLACE_REQ_CODE = 60427;

    /**
     * Handles a picker result: a lone image is cropped first when cropping is enabled, and
     * anything else goes straight to MultimediaUtil with the loader shown.
     */
    private void onPickedData(boolean singleImage, Intent data) {
        FeaturesConfig config = ConfigAccessor.getFeaturesConfig3();
        Uri fileUri = data.getData();
        ClipData clipData = data.getClipData();
        // Some pickers return the choice only in ClipData; a single clip item is then used as the
        // file URI.
        if (fileUri == null && clipData != null && (singleImage && clipData.getItemCount() == 1)) {
            fileUri = data.getClipData().getItemAt(0).getUri();
        }
        if (singleImage && (config != null && config.getImageCropping() != null && config.getImageCropping().isEnabled() && ImageUtil.isImageUri(fileUri))) {
            MultimediaUtil.cropImage(this, fileUri);
        } else {
            // Shows the loader and sets busy before the hand-off, so back navigation is blocked
            // until uploadCallback reports false.
            uploadCallback.onPermissionResult(true);
            MultimediaUtil.handleActivityResult(this, activityId, inputCode, maxFiles, data, null, supportedMimeTypes,
                    uploadCallback, multimediaOptions.isAutoUploadAllowed(), maxSizeBytes);
        }

    }

    /**
     * Reads dataManager, inputCode, editMode and maxFiles, so onCreate must set them all before
     * calling this.
     */
    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.photo_list_rv);
        recyclerView.setHasFixedSize(true);
        emptyText = (CustomTextView) findViewById(R.id.tv_no_image);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        UiUtil.paintIndeterminateProgressBar(loadingBar, UiUtil.getBrandedPrimaryColorWithDefault());
        addButton = (Button) findViewById(R.id.add_more);
        addButton.setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault());
        updateAddButton();
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked at tap time against the group's current size, so a greyed
                // button still answers with a toast.
                if (dataManager.getGroup(inputCode).getItems().size() >= maxFiles) {
                    Toast.makeText(MultimediaListActivity.this, R.string.maximum_items_selected, Toast.LENGTH_SHORT).show();
                } else {
                    launchCamera();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter also serves as the ReorderCallback listener, so drag moves are reported
        // straight back to it.
        adapter = new MultimediaAdapter(this, editMode, dataManager.getGroup(inputCode).getItems(), this);
        ItemTouchHelper.Callback reorderCallback = new ReorderCallback(adapter, editMode);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(reorderCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * A new timestamp-named JPEG path is made for each launch and kept in cameraFile for the
     * camera result and the permission path for code 29.
     */
    private void launchCamera() {
        cameraFile = new File(ImageUtil.getPhotosDir(this), VymoDateFormats.getFormatyyyyMMddHHmmss().format(new Date()) + ".jpg");
        MultimediaUtil.pickMedia(this, cameraFile, inputFieldType, activityId);
    }

    /**
     * onPermissionResult(true) sets busy, hides the add button and shows the loader, and false
     * reverses all three; onCancelled shows the size error dialog only when one can be built.
     */
    private final MultimediaActionListener uploadCallback = new MultimediaActionListener() {

        @Override
        public void onPermissionResult(boolean granted) {
            busy = granted;
            addButton.setVisibility(granted ? View.GONE : View.VISIBLE);
            loadingBar.setVisibility(granted ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onCancelled() {
            ConfirmationDialogFragment dialogFragment = MultimediaUtils.INSTANCE.buildSizeErrorDialog(inputFieldType.getMultimediaOptions());
            if (dialogFragment != null) {
                dialogFragment.show(getSupportFragmentManager(), "MultimediaFileSizeErrorDialog");
            }
        }
    };

    /**
     * Lists and options are passed as Gson JSON strings and edit mode as a Serializable; onCreate
     * decodes them under the same keys, and start_state is read later when opening a file.
     */
    public static void start(Context context, String activityId, String inputCode, EditMode editMode, List<String> supportedMimeTypes,
                             MultimediaOptions options, String inputHint, String startState, InputFieldType inputFieldType) {
        Intent intent = new Intent(context, MultimediaListActivity.class);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("input_code", inputCode);
        intent.putExtra("edit_mode", editMode);
        intent.putExtra("supported_mime_types", Gson.getInstance().toJson(supportedMimeTypes));
        intent.putExtra("multimedia_options", Gson.getInstance().toJson(options));
        intent.putExtra("input_hint", inputHint);
        intent.putExtra("input_field_type", Gson.getInstance().toJson(inputFieldType));
        intent.putExtra("start_state", startState);
        context.startActivity(intent);
    }

    // Update color for photo button
    private void updateAddButton() {
        // hide the add button when edit mode is read
        if (EditMode.READ == editMode) {
            addButton.setVisibility(View.GONE);
        } else {
            if (dataManager.getGroup(inputCode).getItems().size() >= maxFiles) {
                // set disabled color
                addButton.setBackgroundColor(ContextCompat.getColor(this, R.color.vymo_button_disabled));
                addButton.setTextColor(ContextCompat.getColor(this, R.color.disabled_light_white));
            } else {
                // Remove the grey from Button for Photo
                addButton.setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault());
                addButton.setTextColor(ContextCompat.getColor(this, R.color.vymo_text_color_5));
            }
        }
    }

    private void updateEmptyState(MultimediaGroup group) {
        // An empty group hides the list and shows the no-photo message instead.
        if (group.getItems().size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getString(R.string.no_photo_string));
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    protected TabLayout getTabLayout() {
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onGroupChanged(String groupId, MultimediaGroup group) {
        // The adapter and button are refreshed only when the change is for this screen's input
        // code, compared without regard to case.
        if (inputCode.equalsIgnoreCase(groupId)) {
            adapter.setItems(group.getItems());
            updateAddButton();
        }
        updateEmptyState(group);
    }

    @Override
    public void onCardsLoaded(List<MultimediaItemState> items) {
        // Replaces the group's items with the loaded list.
        dataManager.getGroup(inputCode).resetItems(items);
    }

    public void replaceWithUploadedFile(String fileName, String url) {
        // Update the card for the replaced file
        MultimediaUtil.addFileItem(fileName, url, activityId, inputCode);
        // The list is re-read from the registry after addFileItem so the adapter shows the
        // replaced file.
        adapter.setItems(MultimediaStateRegistry.get(activityId).getGroup(inputCode).getItems());
    }

    @Override
    public void onCardTapped(String cardId) {
        MultimediaController.setItemStatus(dataManager, inputCode, cardId, null);
    }

    @Override
    public void onRefresh() {
        Log.e("MLA", "Add clicked");
        // Starts the same camera flow as the add button.
        launchCamera();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handled results return early so super is skipped; non-OK results break out to super, and
        // unknown request codes return without calling super.
        switch (requestCode) {
            case CAMERA_REQ_CODE:
                if (RESULT_OK == resultCode) {
                    FeaturesConfig config = ConfigAccessor.getFeaturesConfig3();
                    // With cropping enabled, the captured file is shared through a FileProvider
                    // URI (authority is the package name plus .provider) for the cropper;
                    // otherwise the plain file URI is uploaded directly.
                    if (config != null && config.getImageCropping() != null && config.getImageCropping().isEnabled()) {
                        Context context = VymoApplication.getAppContext();
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", cameraFile);
                        MultimediaUtil.cropImage(this, uri);
                    } else {
                        uploadCallback.onPermissionResult(true);
                        MultimediaUtil.handleSelectedUri(this, activityId, inputCode, Uri.fromFile(cameraFile), null, supportedMimeTypes,
                                null, uploadCallback, multimediaOptions.isAutoUploadAllowed(), maxSizeBytes);
                    }
                    return;
                }
                break;

            case FILE_REQ_CODE:
                // A one-item ClipData counts as a single pick, a larger one as multiple, and no
                // ClipData as single; unhandled results run on into the next case's check.
                if (RESULT_OK == resultCode && data != null) {
                    ClipData clipData = data.getClipData();
                    if (null != clipData) {
                        onPickedData(clipData.getItemCount() == 1, data);
                    } else {
                        onPickedData(true, data);
                    }
                    return;
                }
                // fall through
            case VIEW_MULTIMEDIA_REQ_CODE:
                if (RESULT_OK == resultCode) {
                    uploadCallback.onPermissionResult(true);
                    MultimediaUtil.handleActivityResult(this, activityId, inputCode, maxFiles, data, null, supportedMimeTypes,
                            uploadCallback, multimediaOptions.isAutoUploadAllowed(), maxSizeBytes);
                    return;
                }
                break;
            case 203:
                // The cropped image URI is read from the cropper's result and uploaded like a
                // camera capture.
                if (RESULT_OK == resultCode) {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Uri uri = result.getUri();
                    uploadCallback.onPermissionResult(true);
                    MultimediaUtil.handleSelectedUri(this, activityId, inputCode, uri, null, supportedMimeTypes, null,
                            uploadCallback, multimediaOptions.isAutoUploadAllowed(), maxSizeBytes);
                    return;
                }
                break;
            case FILE_UPLOAD_FOR_REPLACE_REQ_CODE:
                // The replace flow returns the new file name and URL as the file_name and url
                // extras.
                if (resultCode == RESULT_OK) {
                    replaceWithUploadedFile(data.getStringExtra("file_name"), data.getStringExtra("url"));
                    return;
                }
                break;
            default:
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onBackPressed() {
        // While busy, back presses are ignored; busy is cleared only through
        // uploadCallback.onPermissionResult(false).
        if (busy) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera path is restored before anything else so a pending capture result can still
        // find its file.
        if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
            cameraFile = new File(savedInstanceState.getString("camera_file"));
        }
        setContentView(R.layout.activity_photo_list);
        // Data for input fields
        Bundle extras = getIntent().getExtras();
        String inputFieldTypeJson = extras.getString("input_field_type");
        inputFieldType = Gson.getInstance().fromJson(inputFieldTypeJson, InputFieldType.class);
        String multimediaOptionsJson = extras.getString("multimedia_options");
        multimediaOptions = Gson.getInstance().fromJson(multimediaOptionsJson, MultimediaOptions.class);
        inputCode = getIntent().getExtras().getString("input_code");
        inputHint = getIntent().getExtras().getString("input_hint");
        activityId = getIntent().getExtras().getString("activity_id");
        editMode = (EditMode) getIntent().getSerializableExtra("edit_mode");
        maxFiles = multimediaOptions.getMaxFiles();
        // Converts the configured maximum size and its unit into a byte count for the size checks.
        maxSizeBytes = MultimediaUtils.INSTANCE.toBytes(multimediaOptions.getMaxSize(), multimediaOptions.getDataSizeUnit());
        String typeString = getIntent().getExtras().getString("supported_mime_types");
        Type type = new TypeToken<List<String>>() {
        }.getType();
        accessList = multimediaOptions.getAccess();
        supportedMimeTypes = Gson.getInstance().fromJson(typeString, type);
        // The same input_hint extra serves as the toolbar title.
        String inputLabel = getIntent().getExtras().getString("input_hint");
        dataManager = MultimediaStateRegistry.get(activityId);
        MultimediaGroup group = dataManager.getGroup(inputCode);
        // The listener is added before initViews so group changes reach the screen once its views
        // exist; onDestroy removes it.
        group.addListener(this);
        // Adding a custom toolbar
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(inputLabel);
        Util.showUpButton(this, true);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The group outlives this screen, so it stops calling the screen once it is destroyed.
        dataManager.getGroup(inputCode).removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            // Only the path is saved; a null cameraFile leaves the key absent, which onCreate
            // treats as nothing to restore.
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow goes through onBackPressed, so it is also blocked while busy.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 29 is the camera permission request: all results must be granted to open the camera
        // on cameraFile, any denial re-requests CAMERA with the same code, and an empty result
        // array counts as granted.
        if (29 == requestCode) {
            boolean granted = true;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            if (!granted) {
                PermissionUtil.requestPermissionsIndividually(this, new String[]{Manifest.permission.CAMERA}, requestCode);
            } else {
                startActivityForResult(ImageUtil.createCameraIntent(cameraFile), CAMERA_REQ_CODE);
            }
            return;
        } else if (30 == requestCode) {
            boolean granted = true;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (!granted) {
                PermissionUtil.requestPermissionsIndividually(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
            } else {
                // Add a file selection intent
                startActivityForResult(ImageUtil.createGetContentIntent(true, multimediaOptions.getMimeTypes()), FILE_REQ_CODE);
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActionSelected(String id, String mimeType, String fileName) {
        // Images open in the in-app preview; other types are resolved to a URI by edit mode and
        // opened externally, with a toast when no URI resolves.
        if (ImageUtil.isImageType(mimeType)) {
            ImagePreviewActivity.start(id, this, editMode, fileName, false);
        } else {
            Uri uri = ImageUtil.resolveUri(editMode, id);
            if (null != uri) {
                ImageUtil.openFile(this, uri, mimeType, fileName, inputCode, getIntent().getExtras().getString("start_state"));
            } else {
                Toast.makeText(MultimediaListActivity.this, R.string.error_unable_to_open_document, Toast.LENGTH_LONG).show();
            }
        }
    }
}
