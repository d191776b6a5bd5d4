package in.lansavik.android.base.cardreader.camcard.model;

/**
 * The business card reader's answer to an uploaded card image (CardUploadApi.uploadImage); the
 * app reads none of its fields, the scanned values reach the form through DataController's scan
 * data.
 */
public class CamcardResponse {
}
