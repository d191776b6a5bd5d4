// Stand-in for the thermal printer SDK's background print task: sends the job's text to the
// device over a Bluetooth serial socket and reports the result on the main thread.
package escpos;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Executors;

public class AsyncEscPosPrint {

    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context context;
    private final PrintCallbacks.OnPrintFinished callback;

    public AsyncEscPosPrint(Context context, PrintCallbacks.OnPrintFinished callback) {
        this.context = context;
        this.callback = callback;
    }

    @SuppressLint("MissingPermission")
    public void execute(EscPosPrinter printer) {
        Handler main = new Handler(Looper.getMainLooper());
        if (printer.getDevice() == null || printer.getDevice().getDevice() == null) {
            main.post(() -> callback.onPrintFailed(printer, PrintCallbacks.ERROR_NO_DEVICE));
            return;
        }
        Executors.newSingleThreadExecutor().execute(() -> {
            try (BluetoothSocket socket = printer.getDevice().getDevice().createRfcommSocketToServiceRecord(SERIAL_PORT)) {
                socket.connect();
                OutputStream out = socket.getOutputStream();
                out.write(printer.getContent().getBytes(StandardCharsets.UTF_8));
                out.flush();
                main.post(() -> callback.onPrintSucceeded(printer));
            } catch (IOException | RuntimeException e) {
                main.post(() -> callback.onPrintFailed(printer, PrintCallbacks.ERROR_CONNECTION));
            }
        });
    }
}
