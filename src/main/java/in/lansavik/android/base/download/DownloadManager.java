/*
 * Drives a file download from an Activity and receives its results as the ResultReceiver handed to
 * DownloadIntentService. startDownload opens non-network URIs directly, opens an existing
 * downloaded copy if there is one, and otherwise shows a ProgressDialogFragment and starts the
 * service. startPublicDownload always downloads into the public Downloads directory.
 * onReceiveResult updates the dialog on 1001, and on 1002 opens, shares or announces the file; on
 * 1003 it dismisses the dialog and shows the message. progressDialog must be set by one of the
 * start methods before the service's results arrive.
 */
package in.lansavik.android.base.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.getvymo.android.R;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.photo.ImageUtil;

import java.io.File;
import java.util.UUID;

import app.progress2.ProgressDialogFragment;

public class DownloadManager extends ResultReceiver {

    private final Activity activity;
    private final Uri uri;
    private final String mimeType;
    private final String fileName;
    private ProgressDialogFragment progressDialog;
    private final String logTag = "DM";
    /**
     * Set once a 1000 result arrives. After that, 1001 and 1002 results are dropped, so the
     * downloaded file is not launched.
     */
    private boolean cancelled = false;
    /**
     * Chooses both the directory the service writes into and which completion path onReceiveResult
     * takes.
     */
    private boolean downloadInPublicDir = false;
    private boolean shareAfterDownload;

    public DownloadManager(Activity activity, Uri uri, String mimeType, String fileName, boolean shareAfterDownload) {
        // Results are delivered through a handler on the constructing thread's looper, so that
        // thread needs a Looper. onReceiveResult then runs on that thread, normally the main one,
        // and can touch views.
        super(new Handler(Looper.myLooper()));
        this.activity = activity;
        this.uri = uri;
        this.mimeType = mimeType;

        // A name-based UUID of the URI string makes the stored name deterministic. The same URI
        // and name always map to the same file, which lets startDownload find an earlier copy,
        // while equal names from different URIs do not collide.
        this.fileName = UUID.nameUUIDFromBytes(uri.toString().getBytes()) + "_" + fileName;
        this.shareAfterDownload = shareAfterDownload;
    }

    private void showDownloadedFile(File file){

        // Sharing needs both a FileProvider content URI (authority is the package name plus
        // ".provider") and a non-empty MIME type; if either is missing, nothing is shown.
        if (shareAfterDownload) {
            Uri path = FileProvider.getUriForFile(VymoApplication.getAppContext(),VymoApplication.getAppContext().getPackageName() + ".provider", file);
            if (path != null && !TextUtils.isEmpty(mimeType)) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                // The read grant lets the app picked in the chooser open the content URI.
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sharingIntent.setType(mimeType);
                sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, path);
                activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.share)));
            }
        }
        else
            Toast.makeText(activity, activity.getString(R.string.download_completed), Toast.LENGTH_LONG).show();
    }

    private void openFile(File file) {
        Uri path = FileProvider.getUriForFile(VymoApplication.getAppContext(),VymoApplication.getAppContext().getPackageName() + ".provider", file);
        ImageUtil.openFile(activity, path,mimeType, null, null, null);
    }

    private void startDownloadService(){
        String downloadUrl = uri.toString();
        Intent intent = new Intent(activity, DownloadIntentService.class);
        intent.putExtra("url", downloadUrl);
        intent.putExtra(ProgressDialogFragment.fileNameKey, fileName);
        // The service sends every result back through this parcelled receiver, which lands in
        // onReceiveResult.
        intent.putExtra("receiver", this);
        // downloadInPublicDir must already be set before this call, because its value is copied
        // into the intent here.
        intent.putExtra("download_in_public_dir", downloadInPublicDir);

        activity.startService(intent);
    }

    public void startPublicDownload(){
        downloadInPublicDir = true;
        progressDialog = ProgressDialogFragment.newInstance(this, activity.getString(R.string.download_in_progress));
        // The cast requires the activity to be an AppCompatActivity; the same holds in
        // startDownload.
        progressDialog.showDialog(((AppCompatActivity) activity).getSupportFragmentManager());
        startDownloadService();
    }

    public void startDownload() {
        // This path must match the one the service builds for a non-public download (directory +
        // "/" + fileName), or the cached-copy check never hits.
        File downloadedFile = new File(ImageUtil.getDownloadDir() + "/" + fileName);
        // Non-network URIs, such as file or content URIs, go straight to the viewer with no
        // download.
        if (!URLUtil.isNetworkUrl(uri.toString()))
            ImageUtil.openFile(activity, uri, mimeType, null, null, null);
        else if (downloadedFile.exists())
            openFile(downloadedFile);
        else {
            progressDialog = ProgressDialogFragment.newInstance(this);
            progressDialog.showDialog(((AppCompatActivity) activity).getSupportFragmentManager());
            startDownloadService();
        }
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);

        // Progress and completion share a branch, so the bar is set to 100 before the dialog is
        // dismissed.
        if ((1001 == resultCode || 1002 == resultCode) && !cancelled) {
            int progress = resultData.getInt("progress");
            progressDialog.updateProgress(progress);
            if(1002 == resultCode) {
                progressDialog.dismiss();
                if(downloadInPublicDir){
                    // Built the same way as the service's public path, so it points at the file
                    // just written.
                    String publicDownloadDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName;
                    showDownloadedFile(new File(publicDownloadDirPath));
                }
                else {
                    String downloadDirPath = ImageUtil.getDownloadDir() + "/" + fileName;
                    openFile(new File(downloadDirPath));
                }
            }
        }
        else if(1000 == resultCode) {
            Log.e(logTag, "Will not launch document as cancel was pressed.");
            cancelled = true;
        }
        else if(1003 == resultCode) {
            // Failure dismisses the dialog even after a cancel and shows the service's message,
            // which is either the offline text or the generic error.
            progressDialog.dismiss();
            Toast.makeText(activity, resultData.getString("message"), Toast.LENGTH_LONG).show();
        }
    }

}
