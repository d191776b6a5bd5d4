// Stand-in for the thermal printer SDK's print result callbacks.
package escpos;

public interface PrintCallbacks {

    int ERROR_NO_DEVICE = 1;
    int ERROR_CONNECTION = 2;

    interface OnPrintFinished {
        void onPrintFailed(EscPosPrinter printer, int error);

        void onPrintSucceeded(EscPosPrinter printer);
    }
}
