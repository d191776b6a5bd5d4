/*
 * Runs the face step of two-factor login. It gets a face photo from the camera, or reuses a photo
 * URI already held by DataController, and shows it as a preview. On Verify, the fragment requests
 * a signed URL, then decodes, re-encodes and uploads the photo, and finally submits the stored
 * signedRequest through LoginFlowController. Failures arrive in onFailure, which can turn Verify
 * into a go-back-to-login button. The photo location is shared through DataController and cleared
 * when the view is destroyed or login succeeds, so a new view starts with a fresh capture.
 */
package app.twofactor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import api.ApiRequest;
import api.ResponseCallback;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.login.BaseLoginFragment;
import in.lansavik.android.base.login.LoginFlowController;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.base.photo.PhotoFileCreator;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.TwoFactorAutentication.S3SignedResponse;
import in.lansavik.android.core.models.login.LoginError;
import in.lansavik.android.core.utils.VymoDateFormats;

import app.config.DataController;
import app.network.RetrofitClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import in.lansavik.android.core.models.error.VymoErrorCodes;

/**
 * Second-factor screen that uploads a face photo and then sends the upload's signed request as the
 * 2FA code. Verify asks for a signed URL, onSuccess uploads the photo, and the next
 * onSuccess submits the code. Both replies come through the one ResponseCallback<Object>.
 */
public class FaceValidationFragment extends BaseLoginFragment implements ResponseCallback<Object> {

    private ImageView previewImage;
    /**
     * String form of the photo URI, copied from DataController by showPreview. createPhotoFile and
     * prepareAndUpload both parse it, so showPreview must have run before either is used.
     */
    private String photoUri;
    private TextView alternateLoginView;
    /**
     * Kept from the signed-URL reply so the later onSuccess, triggered by the upload's reply, can
     * submit it as the second-factor code.
     */
    private String signedRequest;
    private final String inputHintKey = "mInputHint";
    /**
     * Used both as the content type when requesting the signed URL and as the media type of the
     * upload body, so the two requests agree.
     */
    private final String imageContentType = "image/jpg";
    /**
     * When true, Verify leaves the screen instead of verifying. onFailure sets it for the
     * limit-exhausted and session-expired codes.
     */
    private boolean goBackToLogin = false;
    /**
     * Counts every Verify tap, including taps in go-back mode, and is reported with each Verify
     * Clicked event.
     */
    private int verifyCount = 0;

    /**
     * Writes the bitmap as a JPEG at quality 100 into a file named by createPhotoFile. On an
     * IOException the stack trace is logged and the same File object is still returned.
     */
    private File saveBitmapToFile(Bitmap bitmap) {
        File f = createPhotoFile();
        try {
            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, "DSMBottomSheetDialog");
        }
        return f;
    }


    /**
     * Asks the image upload API for a signed URL, sending a file name from createPhotoFile, the
     * JPEG content type, the user's client id and the cached string delta as the version. The
     * reply comes back to this fragment's onSuccess or onFailure. When offline, or when building
     * the client throws GeneralSecurityException, showError restores the buttons instead.
     */
    private void requestSignedUrl() {
        String version = DataController.getCachedStringDelta();
        String clientId = DataController.getValidUser().getClientId();
        ApiRequest request = new ApiRequest(this);
        if (NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            try {
                request.execute(RetrofitClient.getImageUploadApi().getS3SignedUrl(createPhotoFile().getName(), imageContentType, clientId, version));
            } catch (GeneralSecurityException e) {
                showError(e.getMessage());
            }
        } else {
            showError(VymoApplication.getAppContext().getString(R.string.error_network_unavailable));
        }
    }

    /**
     * Decodes the image at uri with the given options and returns null when the content resolver
     * cannot open it. On OutOfMemoryError it logs the options, doubles inSampleSize and tries
     * again, so a sample size of 2 becomes 4, then 8, each retry halving width and height once
     * more.
     */
    private static Bitmap decodeBitmapSafely(Context context, Uri uri, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeStream(
                    context.getContentResolver().openInputStream(uri),
                    null,
                    options);
        } catch (FileNotFoundException e) {
            Log.e("DSMBottomSheetDialog", "Cannot decode Uri: " + uri, e);
            return null;
        } catch (OutOfMemoryError error) {
            Log.e("DSMBottomSheetDialog", "OOM:", error);
            Log.e("DSMBottomSheetDialog", "OOM: inSampleSize:-" + options.inSampleSize);
            Log.e("DSMBottomSheetDialog", "OOM: outHeight:-" + options.outHeight);
            Log.e("DSMBottomSheetDialog", "OOM: outWidth:-" + options.outWidth);
            // Retry with a coarser sample size
            options.inSampleSize = options.inSampleSize * 2;
            // options is changed in place, so the caller's object keeps the doubled sample size
            // after the retry.
            return decodeBitmapSafely(context, uri, options);
        }
    }

    /**
     * Deletes the file at the path createPhotoFile returns, if it exists. It is called before the
     * photo is retaken.
     */
    private void deleteTempFile() {
        File file = createPhotoFile();
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Builds a File object in the media dir but does not create it on disk. The name fills the
     * photo_file_name_format string with the current time as yyyyMMddHHmmss, the number 0 and the
     * extension taken from photoUri. Because the name depends on the current second, calls made in
     * different seconds return different names.
     */
    private File createPhotoFile() {
        long time = System.currentTimeMillis();

        String extension = ImageUtil.getExtensionFromUri(Uri.parse(photoUri));
        return new File(ImageUtil.getMediaDir(activity),
                String.format(activity.getString(R.string.photo_file_name_format),
                        VymoDateFormats.getFormatyyyyMMddHHmmss().format(new Date(time)), 0, "." + extension));

    }


    /**
     * Filled by readTwoFaContext from the stored auth response's two-factor context.
     */
    private String twoFaAppId = null;
    private String twoFaAppKey = null;

    /**
     * The app id and key come from DataController's auth response, not from the bundle; the
     * arguments only decide whether they are read.
     */
    private void readTwoFaContext() {
        Bundle args = getArguments();
        if (args != null) {
            twoFaAppId = DataController.getAuthResponse().getTwoFaContext().getAppId();
            twoFaAppKey = DataController.getAuthResponse().getTwoFaContext().getAppKey();
        }
    }


    /**
     * Switches the layout into preview mode. It shows the face validation group, turns the
     * alternate-login link into a Retake button, enables Verify and loads the photo URI from
     * DataController into the image view. Setting photoUri here is what the upload path later
     * relies on.
     */
    private void showPreview() {

        rootView.findViewById(R.id.two_fa_face_validation).setVisibility(View.VISIBLE);

        previewImage = rootView.findViewById(R.id.preview_iv);

        alternateLoginView = rootView.findViewById(R.id.login_alternate_login_method);
        alternateLoginView.setVisibility(View.VISIBLE);
        alternateLoginView.setText(getString(R.string.docReviewRetakeButton));
        alternateLoginView.setTextColor(getResources().getColor(R.color.vymo_text_secondary_dark));

        hintText.setText(getString(R.string.as_a_part_of_msg));
        submitButton.setEnabled(true);

        photoUri = DataController.getFaceAuthImageUri();
        previewImage.setImageURI(Uri.parse(photoUri));
        alternateLoginView.setOnClickListener(this::onRetakePhotoClicked);
    }

    /**
     * Retake clears any error and opens the camera again; the preview is refreshed from
     * onActivityResult.
     */
    private void onRetakePhotoClicked(View view) {
        deleteTempFile();
        errorText.setVisibility(View.GONE);
        takePhoto();
    }

    /**
     * Target file for the camera capture. It is kept in a field because onActivityResult needs it
     * to store the photo's URI.
     */
    private File capturedFile;

    /** Takes the face photo with the device's camera into a new file of the media dir. */
    private void takePhoto() {
        // Naming the file with the current millisecond time gives each capture its own file.
        capturedFile = new File(ImageUtil.getMediaDir(activity), "face_" + System.currentTimeMillis() + ".jpg");
        // onActivityResult checks for this same request code.
        startActivityForResult(ImageUtil.createCameraIntent(capturedFile), 60433);
    }

    /** A taken photo is stored where showPreview reads it, then shown. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the stored URI and the screen as they were.
        if (requestCode == 60433 && resultCode == Activity.RESULT_OK) {
            DataController.setFaceAuthImageUri(Uri.fromFile(capturedFile).toString());
            showPreview();
        }
    }

    /**
     * In go-back mode this clears the stored photo URI and navigates back. Otherwise it shows the
     * submitting state, disables Retake while the request chain runs and starts the signed-URL
     * request; showError enables Retake again.
     */
    private void onVerifyClicked(View view) {
        verifyCount++;
        if (goBackToLogin) {
            DataController.clearFaceAuthImageUri();
            activity.onBackPressed();
        } else {
            prepareSubmit();
            alternateLoginView.setEnabled(false);
            requestSignedUrl();
        }
    }

    /**
     * Sends a Verify Clicked analytics event with the auth type from the stored auth response, the
     * given status and the running verifyCount.
     */
    private void trackVerifyClicked(String status) {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.TwoFactorAuthenticationProperties.authentication_type.toString(), DataController.getAuthResponse().getTwoFaContext().getAuthType());
        properties.put(InstrumentationManager.IntegrationProperties.status.toString(), status);
        properties.put(InstrumentationManager.TwoFactorAuthenticationProperties.verify_count.toString(), verifyCount);
        InstrumentationManager.trackEvent("Verify Clicked", properties);
    }


    /**
     * Decodes the photo in two passes. In the first pass inJustDecodeBounds only fills outWidth
     * and outHeight, from which PhotoFileCreator picks inSampleSize; the second pass decodes the
     * scaled bitmap. The bitmap is then saved as a JPEG and sent to the signed URL as an image/jpg
     * body.
     */
    private void prepareAndUpload(String signedRequest) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call yields no bitmap; only the bounds written into
        // options are used.
        decodeBitmapSafely(activity, Uri.parse(photoUri), options);
        options.inSampleSize = PhotoFileCreator.calculateSampleSize(options);
        // Must be reset, or the second decode would also return no pixels.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decodeBitmapSafely(activity, Uri.parse(photoUri), options);
        File file = null;
        if (bitmap != null) {
            file = saveBitmapToFile(bitmap);
        }
        uploadImage(signedRequest, RequestBody.create(MediaType.parse(imageContentType), file));
    }

    /**
     * Relabels the shared submit button as Verify and routes its clicks to onVerifyClicked.
     */
    @Override
    protected void onViewsBound() {
        submitButton.setText(getString(R.string.verify_login));
        submitButton.setOnClickListener(this::onVerifyClicked);
    }


    /**
     * Sends the body to the signed URL through the image upload API. The reply reaches onSuccess
     * as an object that is not an S3SignedResponse, which leads to code submission.
     */
    public void uploadImage(String signedUrl, RequestBody file) {
        ApiRequest request = new ApiRequest(this);
        if (NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            try {
                request.execute(RetrofitClient.getImageUploadApi().upload(signedUrl, file));
            } catch (GeneralSecurityException e) {
                showError(e.getMessage());
            }
        } else {
            showError(VymoApplication.getAppContext().getString(R.string.error_network_unavailable));
        }
    }

    /**
     * Dispatches on the reply type. An S3SignedResponse is the first step of the chain; anything
     * else is taken as the upload result. The second branch relies on signedRequest having been
     * stored by the first.
     */
    @Override
    public void onSuccess(Object response) {
        if (response instanceof S3SignedResponse) {
            signedRequest = ((S3SignedResponse) response).getSignedRequest();
            prepareAndUpload(signedRequest);
        } else {
            LoginFlowController.getInstance().submitTwoFaCode(activity, signedRequest, getArguments());
        }
    }

    /**
     * Parses msg as LoginError JSON; if parsing throws, the raw text is shown and no analytics
     * event is sent. For the face-auth limit-exhausted and session-expired codes, Verify becomes
     * go back to login and Retake is disabled. Other codes restore the Verify label and leave
     * go-back mode.
     */
    @Override
    public void onFailure(String msg) {
        LoginError loginError;
        try {
            loginError = Gson.getInstance().fromJson(msg, LoginError.class);
        } catch (Exception e) {
            showError(msg);
            return;
        }
        int errorCode = loginError.getErrorCode();
        showError(loginError.getMessage());

        // showError has just re-enabled Retake, so disabling it in this branch must come after
        // that call.
        if (errorCode == VymoErrorCodes.ERROR_FACE_AUTH_VERIFICATION_LIMIT_EXHAUSTED || errorCode == VymoErrorCodes.ERROR_OTP_VERIFICATION_SESSION_EXPIRE) {
            submitButton.setText(getString(R.string.go_back_to_login));
            goBackToLogin = true;
            alternateLoginView.setEnabled(false);
        } else {
            submitButton.setText(getString(R.string.verify_login));
            goBackToLogin = false;
        }
        trackVerifyClicked("failure");
    }

    /**
     * Besides showing the message, this restores the submit button and re-enables Retake, which
     * onVerifyClicked had disabled.
     */
    @Override
    public void showError(String msg) {
        showError(msg, false);
        resetSubmitButton();
        alternateLoginView.setEnabled(true);
    }

    /**
     * Runs on successful login. It clears the face-auth redirect flag, the stored photo URI, the
     * cached strings and the session state, then tracks success and hands off to the base class.
     */
    @Override
    public void onMessage(String msg) {
        DataController.setRedirectToFaceAuthScreen(false);
        DataController.clearFaceAuthImageUri();
        DataController.clearCachedStrings();
        DataController.resetSessionState();
        trackVerifyClicked("success");
        super.onMessage(msg);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, so the two-factor context is read before the view exists.
        readTwoFaContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The base class inflates and holds rootView; it is returned unchanged.
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the URI here makes a recreated view start with a fresh capture rather than the
        // old preview.
        DataController.clearFaceAuthImageUri();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the photo stored in DataController if there is one; otherwise it opens the camera
        // at once.
        if (DataController.getFaceAuthImageUri() != null) {
            showPreview();
        } else {
            takePhoto();
        }
    }

}
