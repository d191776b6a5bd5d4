/*
 * Backs a form field that collects photos or documents. It starts picking or capturing media,
 * passes the results to shared multimedia utilities, and redraws itself whenever the per-screen
 * MultimediaStateRegistry reports a change to its group. The constructor takes a request id from
 * the host screen and registers the field as a listener on a registry group keyed by its input
 * code. It then builds the views and fills the group from saved state or from the JSON value
 * passed in. Tile rendering, validation and serialization all read that same registry group, so
 * mActivityId and the input code tie every part together.
 */
package in.lansavik.android.base.inputfields.multimediainputfield;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.getvymo.android.R;

import app.ui.callbacks.CardActionListener;
import app.dialog.confirm.ConfirmationDialogFragment;
import events.EventBus;
import multimedia.MultimediaController;
import media.upload.MultimediaGroup;
import media.upload.MultimediaItemState;
import media.upload.MultimediaListener;
import media.upload.MultimediaStateRegistry;
import app.multimedia.MultimediaActionListener;
import app.multimedia.MultimediaInputView;
import app.multimedia.MultimediaUtil;
import app.multimedia.MultimediaUtils;
import tiles.TileSet;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.common.BaseAddActivity;
import in.lansavik.android.base.common.ParentBaseDetailsActivity;
import in.lansavik.android.base.inputfields.ParentInputField;
import in.lansavik.android.base.multimedia.view.MultimediaListActivity;
import in.lansavik.android.base.multimedia.viewmodel.MultimediaItemViewModel;
import in.lansavik.android.base.photo.ImagePreviewActivity;
import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.base.userprofile.profilescreen.UserProfileActivity;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.events.ValidateInputFieldEvent;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.MultimediaOptions;
import in.lansavik.android.core.models.multimedia.ITEM_STATUS;
import in.lansavik.android.core.models.multimedia.MultimediaFieldValue;
import in.lansavik.android.core.models.multimedia.MultimediaItem;
import in.lansavik.android.core.utils.VymoDateFormats;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MultimediaInputField extends ParentInputField implements MultimediaListener, CardActionListener {
    private static final String TAG = "MIF";
    /**
     * Suffix added to the field's code to form the bundle key. saveState writes the serialized
     * value under it and the constructor reads it back, so both sides must use the same key.
     */
    private static final String RAW_PHOTO_FILE = "raw_photo_file";
    private static final String CODE_001 = "001";
    private static final String CODE_011 = "011";
    private static final String CODE_012 = "012";
    private static final String CODE_013 = "013";
    private static final String CODE_014 = "014";
    private static final String CODE_101 = "101";

    /**
     * Target file for a camera capture. launchSourcePicker sets it to a timestamped name, the
     * constructor assigns it from the saved bundle string, and handleCapturedPhoto reads it.
     */
    private File mRawPhotoFile;
    private File mPhotosDir;

    /**
     * Request id of the host screen, used as the key for every MultimediaStateRegistry lookup
     * here. It stays null when the host is none of the three recognised screen types.
     */
    private String mActivityId;
    private AppCompatActivity mActivity;
    private RelativeLayout mContainerView;
    private FrameLayout mProgressOverlay;
    private ProgressBar mProgressLoading;
    private LinearLayout mViewContainer;
    private LinearLayout mFieldView;
    private TextView mErrorView;
    private TextView mHintTextView;
    /**
     * True while a pick or capture result is being handled, and validate returns false while it is
     * set. Only mProgressOverlayListener.onPermissionResult changes it.
     */
    private boolean mIsMultimediaProcessing = false;

    public MultimediaInputField(final AppCompatActivity activity, Bundle inputFieldState, final InputFieldType inputField, final EditMode editModeFlag, String multimedia, EventBus eventBus, String formParam) {
        super(activity, eventBus, editModeFlag, formParam);
        this.mActivity = getActivity();
        this.inputField = inputField;
        mPhotosDir = ImageUtil.getPhotosDir(mActivity);

        // The three type checks run in sequence, so if a host matched more than one, the last
        // match decides the request id.
        if (activity instanceof BaseAddActivity) {
            mActivityId = ((BaseAddActivity) activity).getUploadRequestId();
        }

        if (activity instanceof ParentBaseDetailsActivity) {
            mActivityId = ((ParentBaseDetailsActivity) activity).getRequestId();
        }

        if (activity instanceof UserProfileActivity) {
            mActivityId = ((UserProfileActivity) activity).getRequestId();
        }

        // Without a request id no registry group is created and this constructor registers no
        // listener, so group changes would not redraw the field.
        if (!TextUtils.isEmpty(mActivityId)) {
            MultimediaStateRegistry registry = MultimediaStateRegistry.get(mActivityId);
            MultimediaGroup group = registry.createGroup(getInputCode());
            group.addListener(this);
        }

        initView();

        // Only editable fields get the tappable empty placeholder that opens the source picker.
        if (EditMode.WRITE == editModeFlag) {
            initEmptyView();
        }

        // Default status for items seeded from the multimedia argument. The checks below may lower
        // it to NOT_STARTED.
        ITEM_STATUS status = ITEM_STATUS.SUCCESS;
        boolean isInputDataReady = false;

        // Saved instance state takes priority. When the bundle holds this field's key, its stored
        // JSON is replayed with NOT_STARTED as the default, and the multimedia argument is
        // skipped.
        if (inputFieldState != null && inputFieldState.containsKey(inputField.getCode() + RAW_PHOTO_FILE)) {
            mRawPhotoFile = new File(inputFieldState.getString(inputField.getCode() + RAW_PHOTO_FILE));
            setSavedInstanceValue(inputFieldState.getString(inputField.getCode() + RAW_PHOTO_FILE), ITEM_STATUS.NOT_STARTED);
            isInputDataReady = true;
        }

        if (!isInputDataReady && multimedia != null && !multimedia.isEmpty()) {
            MultimediaFieldValue mImageFieldValue = Gson.getInstance().fromJson(multimedia, MultimediaFieldValue.class);

            List<MultimediaItem> list = mImageFieldValue.getItems();

            // Items loaded into an editable field outside write mode, or into a saved draft, are
            // marked NOT_STARTED instead of SUCCESS.
            if (EditMode.WRITE != editMode && !inputField.isReadOnly()) {
                status = ITEM_STATUS.NOT_STARTED;
            }

            if (activity instanceof BaseAddActivity && ((BaseAddActivity) activity).hasDraftId()) {
                status = ITEM_STATUS.NOT_STARTED;
            }

            // Each item takes the bucket stored once on the field value before it is added to the
            // controller under this field's input code.
            if (!Util.isListEmpty(list)) {
                for (MultimediaItem item : list) {
                    MultimediaItem item1 = item;
                    item1.setBucket(mImageFieldValue.getBucket());
                    MultimediaUtil.addItemToController(mActivity, mActivityId, getInputCode(), item1, status);
                }
            }
        }
    }

    /**
     * Removes the capture file from disk once its URI has been handed on. The File reference
     * itself is kept.
     */
    private void deleteRawPhotoFile() {
        if (mRawPhotoFile != null) {
            mRawPhotoFile.delete();
        }
    }

    /**
     * Converts the configured maximum size and unit to bytes through MultimediaUtils. It returns 0
     * when the field has no multimedia options, and the upload handlers receive that value as the
     * size cap.
     */
    private long getMaxFileSize() {
        if (inputField.getMultimediaOptions() == null) {
            return 0;
        }

        return MultimediaUtils.INSTANCE.toBytes(inputField.getMultimediaOptions().getMaxSize(), inputField.getMultimediaOptions().getDataSizeUnit());
    }

    /**
     * Shared callback handed to the media utilities. A true result marks processing and shows the
     * overlay, and false clears both. onCancelled shows a file-size error dialog only when
     * MultimediaUtils can build one from the options.
     */
    private final MultimediaActionListener mProgressOverlayListener = new MultimediaActionListener() {
        @Override
        public void onPermissionResult(boolean result) {
            mIsMultimediaProcessing = result;
            mProgressOverlay.setVisibility(result ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onCancelled() {
            final ConfirmationDialogFragment dialog = MultimediaUtils.INSTANCE.buildSizeErrorDialog(inputField.getMultimediaOptions());
            if (dialog != null) {
                dialog.show(mActivity.getSupportFragmentManager(), "MultimediaFileSizeErrorDialog");
            }
        }
    };

    /**
     * Adds the placeholder tile shown when the field has no items; tapping it opens the source
     * picker. It runs from the constructor in write mode, and again from a group update that
     * leaves no tiles, after the container has been cleared.
     */
    private void initEmptyView() {
        View emptyView = mActivity.getLayoutInflater().inflate(R.layout.empty_photo_view, null);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchSourcePicker();
            }
        });

        // Border and fill get the same off-white colour, then the corners are rounded to 4 dp.
        UiUtil.getBackgroundDrawableAfterApplyingColorBorder(emptyView.getBackground(), ContextCompat.getColor(mActivity, R.color.vymo_off_white));
        UiUtil.getBackgroundDrawableAfterApplyingColor(emptyView.getBackground(), ContextCompat.getColor(mActivity, R.color.vymo_off_white));
        UiUtil.setRadius(emptyView.getBackground(), UiUtil.getDpToPixel(4));

        ImageView imageView = emptyView.findViewById(R.id.add_icon);
        Drawable drawable = imageView.getDrawable();
        UiUtil.paintImageInBrandedColor(mActivity, drawable);

        mContainerView.addView(emptyView);
    }

    /**
     * Inflates the field layout and caches its child views. It must run before initEmptyView and
     * any group update, which write into mContainerView and mErrorView. In write mode the sub-hint
     * built from the options is shown and the main hint hidden; in other modes only the main hint
     * shows.
     */
    private void initView() {
        mFieldView = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.photo_input_field_view, null);
        mHintTextView = mFieldView.findViewById(R.id.hint);
        mHintTextView.setText(inputField.getHint());

        if (EditMode.WRITE == editMode) {
            TextView hintTv = mFieldView.findViewById(R.id.sub_hint);
            hintTv.setText(MultimediaUtils.INSTANCE.buildSubHintText(inputField.getMultimediaOptions()));
            hintTv.setVisibility(View.VISIBLE);
        }

        mHintTextView.setVisibility(EditMode.WRITE == editMode ? View.GONE : View.VISIBLE);

        mErrorView = mFieldView.findViewById(R.id.tv_error);
        mViewContainer = mFieldView.findViewById(R.id.view_container);

        mProgressOverlay = mFieldView.findViewById(R.id.progress_overlay);
        // Passing null still makes the view clickable, so while the overlay is visible it takes
        // taps instead of letting them reach the tiles beneath.
        mProgressOverlay.setOnClickListener(null);

        mProgressLoading = mFieldView.findViewById(R.id.overlay_loading);
        UiUtil.paintIndeterminateProgressBar(mProgressLoading, UiUtil.getBrandedPrimaryColorWithDefault());

        // The tile container gets a rounded background with a white border; the empty placeholder
        // and tile views are added to it.
        mContainerView = mFieldView.findViewById(R.id.tile_container);
        Drawable background = ContextCompat.getDrawable(mActivity, R.drawable.rounded_corner_background);
        background = UiUtil.getBackgroundDrawableAfterApplyingColorBorder(background, ContextCompat.getColor(mActivity, android.R.color.white));
        mContainerView.setBackground(background);
    }

    /**
     * Creates a JPEG capture target in the photos directory, named with a fourteen-digit
     * yyyyMMddHHmmss timestamp. It stores this field and the file on the host screen as pending,
     * then starts the media picker with the request id.
     */
    private void launchSourcePicker() {
        String timeStamp = VymoDateFormats.getFormatyyyyMMddHHmmss().format(new Date());
        String photoFileName = timeStamp + ".jpg";

        mRawPhotoFile = new File(mPhotosDir, photoFileName);

        ((BaseAddActivity) mActivity).setPendingMultimediaField(this);
        ((BaseAddActivity) mActivity).setPendingPhotoFile(mRawPhotoFile);
        MultimediaUtil.pickMedia(mActivity, mRawPhotoFile, inputField, mActivityId);
    }

    /**
     * Restores the field's items from a saved instance state value.
     */
    private void setSavedInstanceValue(String inputValue, ITEM_STATUS itemStatus) {
        // A null input, or a value whose item list is null, leaves the group untouched.
        if (inputValue != null) {
            MultimediaFieldValue mImageFieldValue = Gson.getInstance().fromJson(inputValue, MultimediaFieldValue.class);
            List<MultimediaItem> list = mImageFieldValue.getItems();

            if (list == null) {
                return;
            }

            for (MultimediaItem item : list) {
                item.setBucket(mImageFieldValue.getBucket());
                MultimediaStateRegistry registry = MultimediaStateRegistry.get(mActivityId);
                // Status precedence: an item with a pre-signed URL counts as SUCCESS; otherwise
                // its own stored status is used, and failing that the caller's default.
                ITEM_STATUS status = !TextUtils.isEmpty(item.getPreSignedUrl()) ? ITEM_STATUS.SUCCESS : item.getItemStatus() != null ? item.getItemStatus() : itemStatus;
                MultimediaController.setItemStatus(registry, getInputCode(), item.getFilename(), status);
                MultimediaUtil.addItemToController(mActivity, mActivityId, getInputCode(), item, itemStatus);
            }
        }
    }

    /**
     * Rebuilds the tile container from the given tile set and runs on the UI thread through
     * onGroupChanged. With tiles, it shows the tile view and, in write mode, a show-more bar that
     * opens the full list. With none, it hides that bar and restores the placeholder. It then
     * shows the set's error text, if any, and posts a validation event for this field code.
     */
    private void updateViewPostFileSelection(TileSet tileSet) {

        // Clearing first matters because initEmptyView and the tile view both append to the
        // container. Without it, each update would stack on the previous one.
        mContainerView.removeAllViews();
        mErrorView.setVisibility(View.GONE);

        if (!Util.isListEmpty(tileSet.getItems())) {
            MultimediaInputView view = new MultimediaInputView(mActivity, tileSet, this);
            mContainerView.addView(view.getView());

            ImageView addButton = mFieldView.findViewById(R.id.iv_show_more);

            if (addButton != null) {
                addButton.setVisibility(View.VISIBLE);
                UiUtil.paintImageInBrandedColor(addButton.getDrawable());
            }

            View showMoreContainer = mFieldView.findViewById(R.id.ll_show_more_container);

            if (showMoreContainer != null) {
                showMoreContainer.setVisibility(EditMode.WRITE == editMode ? View.VISIBLE : View.GONE);
                Drawable drawable = showMoreContainer.getBackground();
                int radius = UiUtil.getDpToPixel(2);
                // Two of the four corner arguments get the 2 dp radius and the other two stay
                // square.
                drawable = UiUtil.setCornerRadius(drawable, 0, radius, radius, 0);
                drawable = UiUtil.getBackgroundDrawableAfterApplyingColor(drawable, ContextCompat.getColor(mActivity, R.color.vymo_off_white));
                drawable = UiUtil.getBackgroundDrawableAfterApplyingColorBorder(drawable, ContextCompat.getColor(mActivity, R.color.vymo_off_white));
                showMoreContainer.setBackground(drawable);
                showMoreContainer.setOnClickListener(v -> onDismiss());
            }

        } else {
            // An empty set means no items are left, so the show-more bar is hidden and the add
            // placeholder comes back.
            mFieldView.findViewById(R.id.ll_show_more_container).setVisibility(View.GONE);
            initEmptyView();
        }

        if (!TextUtils.isEmpty(tileSet.getErrorMessage())) {
            mErrorView.setText(tileSet.getErrorMessage());
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            mErrorView.setVisibility(View.GONE);
        }

        // refreshView runs after the tiles and error text are set, then the validation event tells
        // listeners this field code changed.
        refreshView();

        getEventBus().post(new ValidateInputFieldEvent(true, inputField.getCode()));
    }

    @Override
    public View getEditView() {
        // A read-only field whose group exists but holds no items is disabled. If the registry or
        // the group is missing, the view stays enabled.
        MultimediaStateRegistry registry = MultimediaStateRegistry.get(mActivityId);
        if (inputField.isReadOnly() && registry != null &&
                registry.getGroup(getInputCode()) != null &&
                registry.getGroup(getInputCode()).getItems().size() == 0) {
            UiUtil.enableDisableView(mFieldView, false);
        }

        return mFieldView;
    }

    @Override
    public void collectValues(Map<String, String> map) {
    }

    @Override
    public String getSerializedValue() {
        // Only the first configured media type is passed on; with no options or an empty type list
        // it stays null. MultimediaController builds the JSON from the registry group for this
        // input code and request id.
        String mediaType = null;

        if ((inputField.getMultimediaOptions() != null) && (!Util.isListEmpty(inputField.getMultimediaOptions().getMediaTypes()))) {
            mediaType = inputField.getMultimediaOptions().getMediaTypes().get(0);
        }

        return MultimediaController.getMultimediaJson(getInputCode(), mActivityId, mediaType);
    }

    /**
     * This getter and the two that follow read the multimedia options without a null check, so the
     * field must be configured with options before they are called.
     */
    public List<String> getMimeTypes() {
        return inputField.getMultimediaOptions().getMimeTypes();
    }

    public boolean isAutoUploadAllowed() {
        return inputField.getMultimediaOptions().isAutoUploadAllowed();
    }

    public boolean isMediaPhoto() {
        return inputField.getMultimediaOptions().isMediaPhoto();
    }

    /**
     * Shows the overlay and marks processing before delegating, so validate fails until the
     * listener gets a false result. The limits passed on are the maximum file count, the allowed
     * MIME types, the auto-upload flag and the byte cap from getMaxFileSize.
     */
    public void uploadFromIntent(Intent data) {
        mProgressOverlayListener.onPermissionResult(true);
        MultimediaUtil.handleActivityResult(mActivity, mActivityId, getInputCode(), inputField.getMultimediaOptions().getMaxFiles(), data, null, inputField.getMultimediaOptions().getMimeTypes(), mProgressOverlayListener, isAutoUploadAllowed(), getMaxFileSize());
    }

    public void handleSelectedIntent(Intent data, boolean isEditRequired) {
        // Takes the intent's single data URI, or the URI of a one-item ClipData when the data URI
        // is absent. Clips with several items leave uri null, and the whole intent is passed on.
        Uri uri = data.getData();

        ClipData clipData = data.getClipData();
        if (uri == null && clipData != null && clipData.getItemCount() == 1) {
            uri = data.getClipData().getItemAt(0).getUri();
        }

        // Cropping starts only when editing is requested and the URI is an image. Otherwise the
        // intent goes through the same overlay-and-handle path as uploadFromIntent.
        if (isEditRequired && ImageUtil.isImageUri(uri)) {
            MultimediaUtil.cropImage(mActivity, uri);
        } else {
            mProgressOverlayListener.onPermissionResult(true);
            MultimediaUtil.handleActivityResult(mActivity, mActivityId, getInputCode(), inputField.getMultimediaOptions().getMaxFiles(), data, null, inputField.getMultimediaOptions().getMimeTypes(), mProgressOverlayListener, isAutoUploadAllowed(), getMaxFileSize());
        }
    }

    public void handleCapturedPhoto(boolean isEditRequired, Uri uri) {
        // With editing requested, the capture file is exposed through the FileProvider authority
        // formed from the package name plus .provider, and handed to the cropper.
        if (isEditRequired) {

            Uri uriForFile = FileProvider.getUriForFile(VymoApplication.getAppContext(), VymoApplication.getAppContext().getPackageName() + ".provider", mRawPhotoFile);
            MultimediaUtil.cropImage(mActivity, uriForFile);

        } else {
            mProgressOverlayListener.onPermissionResult(true);

            // A null URI falls back to a file URI for the capture target. After the hand-off the
            // capture file is deleted.
            if (uri == null) {
                uri = Uri.fromFile(mRawPhotoFile);
            }

            MultimediaUtil.handleSelectedUri(mActivity, mActivityId, getInputCode(), uri, null, inputField.getMultimediaOptions().getMimeTypes(), null, mProgressOverlayListener, isAutoUploadAllowed(), getMaxFileSize());
            deleteRawPhotoFile();
        }
    }

    public void removeItem(String code, String filename) {
        // Delegates to MultimediaUtil.addFileItem with the given code and filename, this screen's
        // request id and the field code.
        MultimediaUtil.addFileItem(code, filename, mActivityId, inputField.getCode());
    }

    public View getViewFor(String code) {
        return getView();
    }

    @Override
    public void onGroupChanged(String groupId, MultimediaGroup group) {
        Log.e(TAG, "new item added in " + groupId);
        if (getInputCode().equals(groupId)) {

            TileSet tileSet = new TileSet();

            // A null or empty group leaves the tile set empty, which makes the update show the
            // placeholder.
            if (group != null && !Util.isListEmpty(group.getItems())) {
                // In write mode on an editable field, the set starts with an ADD tile. It is
                // enabled only while the item count is below the maximum file count, and carries
                // image/jpeg when the first media type is photo, otherwise application/msword.
                if (EditMode.WRITE == editMode && !inputField.isReadOnly()) {
                    MultimediaItemViewModel addButtonViewModel = new MultimediaItemViewModel();
                    addButtonViewModel.setUploadStatus(ITEM_STATUS.NOT_STARTED);
                    addButtonViewModel.setTileType(MultimediaItemViewModel.TILE_TYPE.ADD);
                    addButtonViewModel.setEnabled(MultimediaStateRegistry.get(mActivityId).getGroup(getInputCode()).getItems().size() < inputField.getMultimediaOptions().getMaxFiles());
                    String mime = !Util.isListEmpty(inputField.getMultimediaOptions().getMediaTypes()) && inputField.getMultimediaOptions().getMediaTypes().get(0).equals("photo") ? "image/jpeg" : "application/msword";
                    addButtonViewModel.setImagePath(mime);
                    tileSet.add(addButtonViewModel);
                }

                List<MultimediaItemState> list = group.getItems();
                int index = 0;
                while (index < list.size()) {

                    MultimediaItemState itemState = list.get(index);

                    // At most two PREVIEW tiles and one SHOW_MORE tile are built. With five items,
                    // indexes 0 and 1 become previews, index 2 adds a SHOW_MORE tile titled 3 (5
                    // minus 2) above the more text, and indexes 3 and 4 add no tile.
                    if (index < 2) {
                        MultimediaItemViewModel itemViewModel = new MultimediaItemViewModel();
                        itemViewModel.setTileType(MultimediaItemViewModel.TILE_TYPE.PREVIEW);
                        itemViewModel.setUploadStatus(itemState.getStatus());
                        MultimediaItem multimediaItem = itemState.getItem();
                        itemViewModel.setSubtitle(multimediaItem.getPath());
                        itemViewModel.setDescription(multimediaItem.getFilename());
                        itemViewModel.setTitle(itemState.getItem().getLabel());
                        itemViewModel.setImagePath(multimediaItem.getMime());
                        itemViewModel.setErrorMessage(multimediaItem.getBucket());
                        tileSet.add(itemViewModel);
                    } else if (index == 2) {
                        MultimediaItemViewModel itemViewModel = new MultimediaItemViewModel();
                        itemViewModel.setTileType(MultimediaItemViewModel.TILE_TYPE.SHOW_MORE);
                        itemViewModel.setUploadStatus(ITEM_STATUS.NOT_STARTED);
                        itemViewModel.setTitle(((list.size() - 2) + "\n" + StringUtils.getString(R.string.more_text)));
                        tileSet.add(itemViewModel);
                    }

                    // The error message is overwritten on every pass, so the set ends with the
                    // last item's message, or an empty string if that item has none.
                    tileSet.setErrorMessage(!TextUtils.isEmpty(itemState.getErrorMessage()) ? itemState.getErrorMessage() : "");
                    index++;
                }

            }

            // The view update goes through runOnUiThread, so view changes happen on the UI thread
            // whatever thread delivers the callback.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateViewPostFileSelection(tileSet);
                }

            });
        }

    }

    @Override
    public void onCardsLoaded(List<MultimediaItemState> items) {

    }

    @Override
    public void saveState(Bundle savedBundle) {
        String inputData = getSerializedValue();
        if (inputData != null) {
            // Strip one level of surrounding braces from a double-braced value
            if (inputData.startsWith("{{") && inputData.endsWith("}}")) {
                // For example {{x}} becomes {x}; a value wrapped in single braces is kept
                // unchanged.
                inputData = inputData.substring(1, inputData.length() - 1);
            }

            savedBundle.putString(inputField.getCode() + RAW_PHOTO_FILE, inputData);
        }
    }

    @Override
    public void onCardTapped(String id) {
        //Not Required
    }

    @Override
    public void onRefresh() {
        Log.e(TAG, "Add clicked");
        launchSourcePicker();
    }

    @Override
    public void onDismiss() {
        Log.e(TAG, "Show more clicked");
        EditMode editMode = this.editMode;

        if (inputField.isReadOnly()) {
            editMode = EditMode.READ;
        }

        if (EditMode.WRITE == editMode) {
            MultimediaListActivity.start(mActivity, mActivityId, getInputCode(), editMode, getMimeTypes(), inputField.getMultimediaOptions(), inputField.getHint(), getStartState(), inputField);
        } else {
            MultimediaListActivity.start(mActivity, mActivityId, getInputCode(), editMode, null, new MultimediaOptions(), inputField.getHint(), getStartState(), inputField);
        }
    }

    @Override
    public View getDisplayView() {
        return createLabel(mHintTextView.getText().toString(), mViewContainer);
    }

    @Override
    public void onActionSelected(String filename, String mime, String description) {
        Log.e(TAG, "preview clicked");

        if (ImageUtil.isImageType(mime)) {
            if (mActivity instanceof BaseAddActivity) {
                ((BaseAddActivity) mActivity).setPendingMultimediaField(this);
            }
            ImagePreviewActivity.start(filename, getActivity(), editMode, description, false);
        } else {
            Uri uri = ImageUtil.resolveUri(editMode, filename);
            if (uri == null) {
                Toast.makeText(mActivity, R.string.error_unable_to_open_document, Toast.LENGTH_LONG).show();
            } else {
                ImageUtil.openFile(mActivity, uri, mime, description, getInputCode(), getStartState());
            }
        }
    }

    @Override
    public boolean validate() {
        if (isSkipValidation()) {
            return true;
        }

        if (mIsMultimediaProcessing) {
            return false;
        }

        MultimediaStateRegistry registry = MultimediaStateRegistry.get(mActivityId);
        if (inputField.isRequired() && (registry == null || registry.getGroup(getInputCode()) == null || registry.getGroup(getInputCode()).getItems().size() < inputField.getMultimediaOptions().getMinFiles())) {
            mErrorView.setText(mActivity.getResources().getQuantityString(R.plurals.select_min_photos, inputField.getMultimediaOptions().getMinFiles(), inputField.getMultimediaOptions().getMinFiles()));
            mErrorView.setVisibility(View.VISIBLE);
            return false;
        }

        return true;
    }

    @Override
    public View getInputView() {
        return mFieldView;
    }
}
