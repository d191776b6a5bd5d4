/*
 * Downloads one URL per intent into a file on device storage on the IntentService worker thread,
 * and reports back through the ResultReceiver passed in the "receiver" extra. onHandleIntent
 * checks connectivity and picks either the app download directory or the public Downloads
 * directory. It rejects file names that resolve outside that directory, then copies the body in 1
 * KB chunks. Results go to the receiver as 1001 with a percentage after each chunk, 1002 with 100
 * on success, and 1003 with a message when offline or on any IOException.
 */
package in.lansavik.android.base.download;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.util.Log;

import com.getvymo.android.R;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.core.utils.StringExtensionKt;

import app.progress2.ProgressDialogFragment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadIntentService extends IntentService {

    private String logTag = "DIS";

    public DownloadIntentService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final ResultReceiver receiver = intent.getParcelableExtra("receiver");

        if(NetworkUtil.isConnected(this)) {
            String downloadUrl = intent.getStringExtra("url");
            String fileName = intent.getStringExtra(ProgressDialogFragment.fileNameKey);
            int count;
            String downloadDir = String.valueOf(ImageUtil.getDownloadDir());
            // The flag defaults to false, so intents without it write into the app download
            // directory.
            if (intent.getBooleanExtra("download_in_public_dir", false)){
                 downloadDir = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            }
            // The path is joined by hand from a file name taken straight from the intent, which is
            // why the containment check below runs before anything is opened.
            String downloadDirPath = downloadDir + "/" + fileName;

            try {
                // Names such as "../x" canonicalize outside downloadDir; the IOException thrown
                // here lands in the catch below and is reported as a 1003 failure.
                if (!isInsideDir(new File(downloadDir), new File(downloadDirPath))) {
                    throw new IOException("Invalid file name");
                }
                URL url = new URL(downloadUrl);
                URLConnection conection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                conection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = conection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(conection.getInputStream());
                OutputStream output = new FileOutputStream(downloadDirPath);

                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    Bundle resultData = new Bundle();
                    // total is a long, so total * 100 is computed without int overflow before the
                    // cast. For example, with fileLength 4096, the first 1024-byte read gives 1024
                    // * 100 / 4096 = 25.
                    resultData.putInt("progress" , (int) (total * 100 / fileLength));
                    receiver.send(1001, resultData);

                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch(IOException e) {
                Log.e(logTag, "File download failed with error " + e.getMessage());
                Bundle resultData = new Bundle();
                // The user gets a generic whitelabel error string; e.getMessage() only goes to the
                // log.
                resultData.putString("message", StringExtensionKt.getStringWhitelabel(this,R.string.unkown_error));
                receiver.send(1003, resultData);
                // Returning here keeps the 1002 completion result below from being sent after a
                // failure.
                return;
            }

            // Completion is always reported as 100, whatever the last percentage sent from the
            // loop was.
            Bundle resultData = new Bundle();
            resultData.putInt("progress" ,100);
            receiver.send(1002, resultData);
            Log.e(logTag, "File download complete");
        }
        else {
            Log.e(logTag, "Network not available");
            // No download is attempted; the receiver gets the same 1003 code as an I/O failure and
            // differs only in the message text.
            Bundle resultData = new Bundle();
            resultData.putString("message", getString(R.string.offline));
            receiver.send(1003, resultData);
        }
    }

    /**
     * Comparing canonical paths resolves "..", "." and symbolic links before the check. Adding the
     * trailing separator stops a sibling such as /d/dl2/f from matching directory /d/dl. A path
     * equal to the directory itself also fails. Any IOException from canonicalization propagates
     * to the caller.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.startsWith(prefix);
    }
}
