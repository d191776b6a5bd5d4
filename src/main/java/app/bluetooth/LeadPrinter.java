/*
 * Builds printable output for a lead from a print template chosen from the lead's module config.
 * The output is either HTML with placeholders filled, shown in a web view preview, or a tagged
 * text string sent to a paired Bluetooth printer through EscPosPrinter. preparePrint sets the
 * shared template field that every later builder reads, so it must run for a lead before
 * printWithBluetooth renders that lead. Per-lead print counts and unsynced print timestamps live
 * in the map from DataController.getLeadPrintData. A successful print appends a timestamp there,
 * then posts pending timestamps to the server, whose reply resets the local count and clears the
 * dates. Template choice and the print-limit check both read that same map.
 */
package app.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import imaging.DispositionFragment;

import cache.DataCache;
import events.EventBus;
import app.ui.model.NamedToggle;
import app.config.ConfigAccessor;
import app.config.DataController;
import escpos.AsyncEscPosPrint;
import escpos.EscPosPrinter;
import escpos.PrintCallbacks;
import devices.PairedDevice;
import callbacks.TaskCallback;

import in.lansavik.android.base.common.PermissionUtil;
import in.lansavik.android.base.login.VymoWebviewActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.print.LeadPrintData;
import in.lansavik.android.core.models.print.PrintColumn;
import in.lansavik.android.core.models.print.PrintContext;
import in.lansavik.android.core.models.print.PrintData;
import in.lansavik.android.core.models.print.PrintSyncData;
import in.lansavik.android.core.models.print.PrintSyncRequest;
import in.lansavik.android.core.models.print.PrintSyncResponse;
import in.lansavik.android.core.models.print.PrintTemplate;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.utils.VymoDateFormats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeadPrinter {


    private final String tag = LeadPrinter.class.getName();
    /**
     * These three values configure each EscPosPrinter built in buildPrintJob; buildTableRow
     * divides its own literal 32 for cell widths, so changing charsPerLine alone does not change
     * table layout.
     */
    private final int dpi = 203;
    private final float paperWidth = 48f;
    private final int charsPerLine = 32;
    /**
     * Set only by preparePrint and read by buildHtmlContent, getTemplateImages and
     * getTemplateData; because the class is a singleton, this holds the template of the last
     * prepared lead, or null when that lead's module had no templates.
     */
    private PrintTemplate template;

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static LeadPrinter instance;

    private LeadPrinter() {

    }


    /**
     * Generate Html using PrintTemplate and open html print on Webview.
     */
    private void launchPrintPreview(final Lead lead, final Context context) {
        // The HTML is built from the current template field first, so preparePrint must have
        // selected the template for this same lead.
        final String printData = buildHtmlContent(lead);
        final Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "print_screen");
        properties.put(InstrumentationManager.CustomEventProperties.network_status.toString(),
                NetworkUtil.isNetworkConnected());
        InstrumentationManager.trackEvent("Print Clicked", properties);
        final Intent intent = new Intent(context, VymoWebviewActivity.class);
        intent.putExtra("html_data", printData);
        // The lead travels as JSON alongside the rendered HTML so the web view screen can rebuild
        // the lead object.
        intent.putExtra("lead_object", Gson.getInstance().toJson(lead));
        // SINGLE_TOP reuses the web view activity if it is already on top instead of stacking a
        // second preview.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("title", StringUtils.getString(R.string.print));
        context.startActivity(intent);
    }

    /**
     * This method will breakline into newline ([L]).
     */
    private String buildTableRow(final PrintColumn column, final PrintData printData,
                                 final StringBuilder stringBuilder, final EscPosPrinter printer,
                                 final Lead lead) {

        // Each cell is cut into fixed-width slices printed side by side, one slice per cell per
        // printed line, until the longest cell is used up.
        final StringBuilder builder = new StringBuilder();
        // A table row with no cells prints only a line break.
        if (Util.isListEmpty(column.getCols())) {
            appendNewLine(printData, builder, printer, lead);
            return builder.toString();
        }
        // Cell width splits 32 characters evenly, rounding down; three cells give floor(32/3) = 10
        // characters each, and the 2 spare characters are never used.
        final int cellWidth = (int) Math.floor((float) 32 / column.getCols().size());
        final List<PrintData> lines = new ArrayList<>();
        // New PrintData objects are built from the template cells, so the setValue calls below
        // target these objects and not the entries in the template's list.
        for (final PrintData data : column.getCols()) {
            lines.add(new PrintData(data));
        }
        int maxRows = 1;
        for (final PrintData data : lines) {
            String value = data.getValue();
            // A cell with a context gets its text from the lead; see resolveInlineValue for how a
            // "<...>" placeholder is filled.
            if (data.getContext() != null) {
                value = resolveInlineValue(lead, data);
                data.setValue(value);
            }
            // Rows needed for this cell: a 25-character value at width 10 needs ceil(2.5) = 3
            // rows. An empty value needs 0, but maxRows starts at 1 so the row still prints one
            // line.
            int rows = (int) Math.ceil(value.length() / (double) cellWidth);
            // A value starting with ":" is a label continuation: every wrapped line after the
            // first is indented by the spaces that follow the colon, which lengthens the text and
            // can add a row.
            if (StringUtils.doesStringStartsWithGivenPrefix(value, ":")) {
                rows = countWrappedLines(value, rows, cellWidth);
            }
            maxRows = Math.max(maxRows, rows);
            if (StringUtils.doesStringStartsWithGivenPrefix(value, ":")) {
                // The running maximum is passed, not this cell's own count, so a cell may receive
                // padding for rows it never fills; inserts past the end just append spaces.
                padContinuationLines(value, data, cellWidth, maxRows);
            }
        }
        // One offset serves all cells, since every cell has the same width; row i prints
        // characters [i*cellWidth, (i+1)*cellWidth) of each value.
        int currentChar = 0;
        for (int i = 0; i < maxRows; i++) {
            for (final PrintData data : lines) {
                String value = data.getValue();
                String lineValue = "";
                // A cell already used up prints an empty slice, so later cells in the line keep
                // their position.
                if (currentChar < value.length()) {
                    lineValue = value.substring(currentChar, Math.min(currentChar + cellWidth, value.length()));
                }
                // Each slice becomes a plain text entry with the cell's alignment, so
                // appendTextLine adds its "[L]"/"[C]"/"[R]" tag.
                final PrintData nextData = new PrintData("text", lineValue, data.getAlignment());
                appendTextLine(nextData, builder, printer, lead);
            }
            currentChar += cellWidth;
            // Line breaks go between the wrapped rows only; the break after the last row is added
            // once below, ending the table row.
            if (i < maxRows -1) {
                appendNewLine(printData, builder, printer, lead);
            }
        }
        appendNewLine(printData, builder, printer, lead);
        return builder.toString();
    }

    /**
     * Adds the indent each continuation row will carry and recomputes the row count. For ":
     * abcdefghijklmn" (16 chars) at width 10, the indent is 2 and the base rows are 2, so the
     * length is 16 + 2 * 1 = 18, which still needs ceil(1.8) = 2 rows.
     */
    private int countWrappedLines(final String value, final int baseRows, final int cellWidth) {
        int lines = baseRows;
        int effectiveLength = value.length() + (countLeadingSpaces(value) * (lines - 1));
        return (int) Math.ceil(effectiveLength / (double) cellWidth);


    }

    /**
     * When the template text holds a "<...>" placeholder, the span from the first '<' through the
     * first '>' is replaced by the resolved value, so "Total: <amt>" with a value of 50 becomes
     * "Total: 50". Without both brackets, the resolved value replaces the whole text.
     */
    private String resolveInlineValue(final Lead lead, final PrintData data) {
        final String contextValue = resolveValue(lead, data.getContext());
        StringBuilder stringBuilder = new StringBuilder(contextValue);
        final String originalValue = data.getValue();
        if (originalValue.contains("<") && originalValue.contains(">")) {
            stringBuilder = new StringBuilder(originalValue);
            stringBuilder.replace(originalValue.indexOf("<"), originalValue.indexOf(">") + 1, contextValue);
        }
        return stringBuilder.toString();
    }

    /**
     * Each key of the template's htmlValues map replaces every "{key}" in the HTML with the
     * HTML-escaped resolved value. Placeholders whose key is not in the map stay as written, and a
     * null map leaves the HTML unchanged.
     */
    private String replaceHtmlPlaceholders(final Lead lead, final PrintTemplate template, final String html) {
        String output = html;
        final Map<String, PrintContext> originalValues = template.getTemplateHTML().getHtmlValues();
        if (originalValues != null) {
            for (final Map.Entry<String, PrintContext> entry : originalValues.entrySet()) {
                final String key = entry.getKey();
                final PrintContext value = entry.getValue();
                output = output.replace("{" + key + "}", TextUtils.htmlEncode(resolveValue(lead, value)));
            }
        }
        return output;
    }

    /**
     * Inserts the indent at each row boundary, at width, 2*width and so on. With ":
     * abcdefghijklmn", width 10 and 2 rows, two spaces are inserted at index 10, giving the slices
     * ": abcdefgh" and "  ijklmn", so the text stays aligned after the colon.
     */
    private void padContinuationLines(final String value, final PrintData data, final int cellWidth, final int totalRows) {
        StringBuilder updatedValue = new StringBuilder(value);
        int currentPosition = cellWidth;
        String padding = spaces(countLeadingSpaces(value));
        for (int row = 1; row < totalRows; row++) {
            int insertPosition = Math.min(currentPosition, updatedValue.length());
            updatedValue.insert(insertPosition, padding);
            currentPosition += cellWidth;
        }
        data.setValue(updatedValue.toString());
    }

    @FunctionalInterface
    private interface PrintDataHandler {
        void handle(PrintData data, StringBuilder content, EscPosPrinter printer, Lead lead);
    }

    /**
     * Only "C" and "R" are recognised; any other value, null included, yields the left-alignment
     * tag.
     */
    private String alignmentPrefix(final String alignment) {
        if ("C".equals(alignment)) {
            return "[C]";
        }
        if ("R".equals(alignment)) {
            return "[R]";
        }
        return "[L]";

    }

    /**
     * Every "<date>" in the entry's text becomes the lead's creation date, or an empty string when
     * the lead has no creation time; no line break is added.
     */
    private void appendDateLine(final PrintData data,
                                final StringBuilder builder,
                                final EscPosPrinter printer,
                                final Lead lead) {
        String content = alignmentPrefix(data.getAlignment()) + data.getValue();
        builder.append(content.replace("<date>", formatCreationDate(lead)));
    }

    private void appendImageLine(final PrintData data,
                                 final StringBuilder builder,
                                 final EscPosPrinter printer,
                                 final Lead lead) {
        // The entry's value is a key into the template's images map, not the image data itself.
        String encodedImage = null;
        final Map<String, String> images = getTemplateImages(lead);
        if (!Util.isMapEmpty(images)) {
            encodedImage = images.get(data.getValue());
        }
        // Only base64 entries with a non-empty stored image are drawn. The PNG and JPEG data-URL
        // prefixes are stripped so Base64.decode gets raw data, and a decode failure throws into
        // generatePrinterString, which then returns its config error text.
        if ("base64".equals(data.getEncoding()) && encodedImage != null && encodedImage.length() > 0) {
            encodedImage = encodedImage.replace("data:image/png;base64,", "");
            encodedImage = encodedImage.replace("data:image/jpeg;base64,", "");
            byte[] decodedData = Base64.decode(encodedImage, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedData, 0,
                    decodedData.length);
            builder.append(alignmentPrefix(data.getAlignment())).append("<img>")
                    .append(DispositionFragment.encodeBitmap(printer, bitmap)).append("</img>");
        }
        // The line break is appended even when no image was drawn, so a missing image still leaves
        // an empty line.
        appendNewLine(data, builder, printer, lead);
    }

    private void appendNewLine(final PrintData data,
                               final StringBuilder builder,
                               final EscPosPrinter printer,
                               final Lead lead) {
        // The arguments are ignored; they exist only to match PrintDataHandler.
        builder.append("\n");
    }

    private void appendTable(final PrintData data,
                             final StringBuilder builder,
                             final EscPosPrinter printer,
                             final Lead lead) {
        // A non-blank value on the table entry prints first as a title line above the rows.
        final StringBuilder rows = new StringBuilder(data.getValue() != null && data.getValue().trim().length() > 0 ? data.getValue() + "\n" : "");
        for (final PrintColumn column : data.getTableDataRows()) {
            final PrintContext validation = column.getValidation();
            // A row is dropped only when it has a validation context, that context resolves to
            // empty, and the validation asks to ignore empties; otherwise it prints with empty
            // cells.
            if (validation != null && TextUtils.isEmpty(resolveValue(lead, validation)) && validation.getIgnoreIfEmpty()) {
                continue;
            }
            rows.append(buildTableRow(column, data, rows, printer, lead));
        }
        builder.append(rows);
    }

    private void appendTextLine(final PrintData data,
                                final StringBuilder builder,
                                final EscPosPrinter printer,
                                final Lead lead) {
        String value = data.getValue();
        if (data.getStyle() != null && !TextUtils.isEmpty(data.getStyle().getFontSize())) {
            // The first two characters of the font size must be digits: "24px" parses to 24 and
            // prints big, "16px" prints normal. A one-digit size such as "9px" throws, and
            // generatePrinterString turns that into its error text.
            if (Integer.parseInt(data.getStyle().getFontSize().substring(0, 2)) > 20) {
                value = "<font size='big'>" + value + "</font>";
            } else {
                value = "<font size='normal'>" + value + "</font>";
            }
        }
        // Any non-empty font weight makes the text bold, and any non-empty decoration underlines
        // it. The tags nest font inside bold inside underline, as in <u><b><font
        // size='big'>x</font></b></u>.
        if (data.getStyle() != null && !TextUtils.isEmpty(data.getStyle().getFontWeight())) {
            value = "<b>" + value + "</b>";
        }
        if (data.getStyle() != null && !TextUtils.isEmpty(data.getStyle().getTextDecoration())) {
            value = "<u>" + value + "</u>";
        }
        builder.append(alignmentPrefix(data.getAlignment())).append(value);
    }

    public boolean isBluetoothEnabled(final Context context) {
        final BluetoothAdapter bluetoothAdapter;
        // Returns false on devices with no Bluetooth service or adapter, as well as when Bluetooth
        // is off.
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return false;
        } else {
            bluetoothAdapter = bluetoothManager.getAdapter();
            return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        }
    }

    public boolean isPrintEnabled(final Lead lead) {
        if (lead != null) {
            // The lead's module is found by its first update type; printing counts as enabled only
            // when that module has a print config not marked disabled.
            final ModulesListItem module = ConfigAccessor.getModuleByStartState(lead.getFirstUpdateType());
            if (module != null && module.getPrintConfig() != null) {
                return !module.getPrintConfig().isDisabled();
            }
        }
        return false;
    }

    public void printWithBluetooth(final Activity activity, final Lead lead, final String[] permissions,
                                   final PairedDevice selectedDevice, final boolean printOnDevice) {
        // When any of the passed permissions is missing, the Bluetooth permission set is requested
        // and nothing prints; the caller must call this again after the grant.
        if (!PermissionUtil.areAllPermissionsGranted(activity, permissions)) {
            PermissionUtil.requestPermissionsIfNeeded(activity, PermissionUtil.getBluetoothPermissions());
            return;
        }
        final AsyncEscPosPrint asyncEscPosPrint = new AsyncEscPosPrint(
                activity, new PrintCallbacks.OnPrintFinished() {
            @Override
            public void onPrintFailed(EscPosPrinter escPosPrinter, int res) {
                Log.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : An error occurred !");
            }

            @Override
            public void onPrintSucceeded(EscPosPrinter escPosPrinter) {
                // On success the timestamp is stored locally first, so syncPendingPrints below
                // includes it in the server request.
                LeadPrinter.getInstance().recordPrintDate(lead, System.currentTimeMillis());
                LeadPrinter.getInstance().syncPendingPrints(lead);
                // The toggle event and finishing the activity are delayed 500 ms on the current
                // thread's looper, after the sync requests have been started.
                new Handler(Looper.myLooper()).postDelayed(() -> notifyPrintFinished(lead, activity), 500);
            }

            private static void notifyPrintFinished(final Lead lead, final Activity activity) {
                EventBus.getDefault().post(new NamedToggle(lead.getCode(), true));
                activity.finish();
            }
        });
        // The printer content is rendered here on the calling thread; only the printing itself is
        // handed to AsyncEscPosPrint.
        asyncEscPosPrint.execute(buildPrintJob(lead, selectedDevice, printOnDevice));
    }

    /**
     * Generates text print content to print via bluetooth device
     */
    private EscPosPrinter buildPrintJob(Lead lead, PairedDevice selectedDevice, boolean printOnDevice) {
        // When printOnDevice is false, EscPosPrinter receives null as its device.
        selectedDevice = printOnDevice ? selectedDevice : null;
        final EscPosPrinter printer = new EscPosPrinter(selectedDevice, dpi, paperWidth, charsPerLine);
        return printer.withContent(generatePrinterString(printer, lead));
    }

    /**
     * A missing entry is inserted into the map in memory but not saved here; it persists only when
     * a caller saves the map. Returns null when there is no map at all.
     */
    private LeadPrintData getOrCreatePrintData(final String leadCode) {
        final Map<String, LeadPrintData> printList = DataController.getLeadPrintData();
        if (printList != null) {
            if (!printList.containsKey(leadCode)) {
                printList.put(leadCode, new LeadPrintData());
            }
            return printList.get(leadCode);
        }
        return null;
    }

    public void preparePrint(Lead item, Context context) {
        // The order matters: the count is reconciled with the server total before selectTemplate
        // reads it to choose between the two templates.
        Toast.makeText(context, StringUtils.getString(R.string.loading), Toast.LENGTH_SHORT).show();
        syncPrintCountFromCache(item);
        template = selectTemplate(item);
        // launchPrintPreview reads the template field when the 750 ms delay ends, so another
        // preparePrint in that window replaces the template this preview uses.
        new Handler(Looper.myLooper()).postDelayed(() -> launchPrintPreview(item, context), 750);
    }


    public void recordPrintDate(final Lead lead, final long timeStamp) {
        if (lead == null) {
            return;
        }
        final Map<String, LeadPrintData> printList = DataController.getLeadPrintData();
        // The entry is put back into this method's own printList before saving, so the update
        // persists whether or not both getLeadPrintData calls return the same map.
        LeadPrintData printData = getOrCreatePrintData(lead.getCode());
        if (printList != null && printData != null) {
            List<Long> dates;
            if (Util.isListEmpty(printData.getDate())) {
                dates = new ArrayList<>();
            } else {
                dates = printData.getDate();
            }
            // Each print adds an unsynced timestamp and raises the local total by one; the
            // timestamps stay until a sync response clears them.
            dates.add(timeStamp);
            printData.setDate(dates);
            printData.setTotalPrint(printData.getTotalPrint() + 1);
            printList.put(lead.getCode(), printData);
            DataController.saveLeadPrintData(printList);
        }
    }


    public void syncPrintDates(final Lead lead, final String leadCode, final List<Long> dates) {
        Log.e(tag, "callLeadPrintAPI: print sync API is ongoing to trigger.");
        // Codes starting with "temp_" are never sent, so their dates stay pending locally.
        if (leadCode.startsWith("temp_")) {
            return;
        }
        final List<PrintSyncData> list = new ArrayList<>();
        for (final Long date : dates) {
            list.add(new PrintSyncData(date));
        }
        final PrintSyncRequest request = new PrintSyncRequest();
        request.setCode(leadCode);
        request.setPrints(list);
        CachedJsonHttpTask<PrintSyncResponse> leadPrintSyncTask =
                new CachedJsonHttpTask<>(
                        PrintSyncResponse.class, new TaskCallback<PrintSyncResponse>() {

                    @Override
                    public Context getActivity() {
                        return null;
                    }

                    @Override
                    public void onSuccess(PrintSyncResponse result) {
                        if (result == null) {
                            onFailure("empty response for lead print API for the attempts sync process.");
                            return;
                        }
                        if (result.getError() != null) {
                            onFailure(result.getError());
                            return;
                        }
                        Log.e(tag, "onSuccess: print sync API triggered - " + result.getTotalPrints());
                        // The server total is written to the passed lead and its cache entry only
                        // when this response is for that lead, since syncPendingPrints passes one
                        // lead object for every code it sends.
                        if (lead != null && lead.getCode().equals(leadCode)) {
                            lead.setTotalPrints(result.getTotalPrints());
                            try {
                                DataCache.getInstance().put(lead, DataCache.getInstance().createKey(Lead.class, lead.getCode()), null);
                            } catch (DataCacheException e) {
                                Log.e(tag, "onSuccess: exception while setting lead item to cache - " + e.getMessage());
                            }
                        }
                        final Map<String, LeadPrintData> printList = DataController.getLeadPrintData();
                        if (printList != null) {
                            final LeadPrintData printData = printList.get(leadCode);
                            if (printData != null) {
                                // The server total replaces the local one and pending dates are
                                // cleared, because the server count now includes them.
                                printData.setTotalPrint(result.getTotalPrints());
                                printData.setDate(new ArrayList<>());
                                printList.put(leadCode, printData);
                                DataController.saveLeadPrintData(printList);
                            }
                        }
                        // A NamedToggle with the lead code is posted after the server count is
                        // applied.
                        EventBus.getDefault().post(new NamedToggle(leadCode, true));
                    }

                    @Override
                    public void onFailure(String message) {
                        Log.e(tag,
                                "onFailure: print sync API triggered" + message);
                    }

                    @Override
                    public void onTaskEnd() {

                    }
                }, JsonHttpTask.Method.POST, BaseUrls.getLeadPrintUrl(), Gson.getInstance().toJson(request));

        leadPrintSyncTask.start();
    }

    /**
     * Sends one request per lead code that still has pending dates, each with the same lead
     * argument.
     */
    public void syncPendingPrints(final Lead lead) {
        Map<String, LeadPrintData> printList = DataController.getLeadPrintData();
        if (printList != null) {
            for (final Map.Entry<String, LeadPrintData> data : printList.entrySet()) {
                final String code = data.getKey();
                final LeadPrintData data2 = data.getValue();
                if (code != null && data2 != null && !Util.isListEmpty(data2.getDate())) {
                    syncPrintDates(lead, code, data2.getDate());
                }
            }
        }
    }

    private void syncPrintCountFromCache(final Lead lead) {
        final String code = lead.getCode();
        final Map<String, LeadPrintData> printList = DataController.getLeadPrintData();
        LeadPrintData printData = getOrCreatePrintData(code);
        if (printList != null && printData != null) {
            // Local total = server total on the lead + unsynced dates; a lead at 3 prints with 2
            // pending dates gets 5.
            final int totalPrint = lead.getTotalPrints() + (printData.getDate() != null ? printData.getDate().size() : 0);
            printData.setTotalPrint(totalPrint);
            printList.put(code, printData);
            DataController.saveLeadPrintData(printList);
        }
    }


    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized LeadPrinter getInstance() {
        if (instance == null) {
            instance = new LeadPrinter();
        }
        return instance;
    }

    private String formatCreationDate(final Lead lead) {
        // Empty string when there is no lead or no creation time, so a "<date>" placeholder prints
        // blank instead of failing.
        return lead != null && lead.getCreationTime() != null ? VymoDateFormats.getFormatdd_mm_yy().format(lead.getCreationTime()) : "";
    }

    private PrintTemplate selectTemplate(final Lead lead) {
        final ModulesListItem module = ConfigAccessor.getModuleByStartState(lead.getFirstUpdateType());
        // Returns null when the module, its print config or its template list is missing, and the
        // builders then produce empty HTML or the config error text.
        if (module == null || module.getPrintConfig() == null || Util.isListEmpty(module.getPrintConfig().getTemplates())) {
            return null;
        }
        return pickTemplateByPrintCount(lead, module.getPrintConfig().getTemplates());
    }

    // Switches to the second template once the prints allowed by the first one are used up.
    private PrintTemplate pickTemplateByPrintCount(final Lead lead, final List<PrintTemplate> templates) {
        // Index 1 is read unconditionally, so the template list must hold at least two entries. A
        // missing limit counts as 0, which with a total of 0 already selects the second template.
        int max1 = 0;
        int max2 = 0;
        if (templates.get(0) != null) {
            max1 = templates.get(0).getMaxPrintAllowed();
        }
        if (templates.get(1) != null) {
            max2 = templates.get(1).getMaxPrintAllowed();
        }
        final Map<String, LeadPrintData> printList = DataController.getLeadPrintData();
        final LeadPrintData printData = getOrCreatePrintData(lead.getCode());
        if (printList != null && printData != null) {
            // With limits 3 and 2: a total of 2 keeps the first template and stores maxPrint 3; a
            // total of 3 switches to the second and stores 3 + 2 = 5, the limit
            // hasReachedPrintLimit later checks.
            boolean isSecondTemplate = (printData.getTotalPrint() >= max1);
            final int maxPrint = isSecondTemplate ? max1 + max2 : max1;
            printData.setMaxPrint(maxPrint);
            printList.put(lead.getCode(), printData);
            DataController.saveLeadPrintData(printList);
            return isSecondTemplate ? templates.get(1) : templates.get(0);
        }
        // Without a print map, the first template is used and no limit is stored.
        return templates.get(0);
    }

    private String buildHtmlContent(final Lead lead) {
        String value = "";
        // Returns an empty string when there is no lead, no template, or no HTML section in the
        // template.
        if (lead != null && template != null && template.getTemplateHTML() != null) {
            // html input given as whole so may editing/update existing html content,
            final String templateHtml = template.getTemplateHTML().getHtmlContent();
            // update html content dynamic values
            value = replaceHtmlPlaceholders(lead, template, templateHtml);
            // fall back to the template html if the replaced content is empty.
            value = TextUtils.isEmpty(value) ? templateHtml : value;
        }
        return value;
    }

    private Map<String, String> getTemplateImages(final Lead lead) {
        // An empty map stands in when there is no template, so image lookups find nothing instead
        // of failing.
        return lead != null && template != null ? template.getImages() : new HashMap<>();
    }

    private List<PrintData> getTemplateData(final Lead lead) {
        return lead != null && template != null ? template.getTemplateJson() : new ArrayList<>();
    }

    private String generatePrinterString(final EscPosPrinter printer, final Lead lead) {
        // Without a template this yields an empty list, and the method returns the config error
        // text.
        List<PrintData> templateJson = getTemplateData(lead);
        StringBuilder stringBuilder = new StringBuilder();
        try {
            if (Util.isListEmpty(templateJson)) {
                Log.e(tag, "generateStringDataForPrinter: templateJson list is empty!");
                return StringUtils.getStringWhitelabel(R.string.error_in_config);
            }
            // Maps each entry type to its renderer; entries that are null or have an unlisted type
            // are skipped without output.
            Map<String, PrintDataHandler> handlers = Map.of(
                    "text", this::appendTextLine,
                    "image", this::appendImageLine,
                    "table", this::appendTable,
                    "new_line", this::appendNewLine,
                    "date", this::appendDateLine
            );
            for (PrintData printData : templateJson) {
                if (printData == null) {
                    continue;
                }
                PrintDataHandler handler = handlers.get(printData.getType());
                if (handler != null) {
                    handler.handle(printData, stringBuilder, printer, lead);
                }
            }
        } catch (Exception e) {
            Log.e(tag, "generateStringDataForPrinter: exception error - ", e);
            return StringUtils.getStringWhitelabel(R.string.error_in_config);
        }
        return stringBuilder.toString();
    }

    private String resolveValue(final Lead lead, final PrintContext data) {
        // The default value applies only when the chosen type leaves it unchanged; "date" always
        // overwrites it, even with an empty string.
        String value = !TextUtils.isEmpty(data.getDefaultValue()) ? data.getDefaultValue() : "";
        switch (data.getType()) {
            case "vo":
                if (lead != null) {
                    Object voValue = lead.get(data.getAttribute());
                    if (voValue != null) {
                        // Prefix and suffix are added only when the lead has a value for the
                        // attribute; otherwise the default stays.
                        value = data.getPrefixValue() + voValue + data.getSuffixValue();
                    }
                }
                break;
            case "date":
                value = formatCreationDate(lead);
                break;
            case "user":
                // The lead's own user is preferred. Only when the lead has none is the signed-in
                // user from DataController used, and only the "code" and "name" attributes are
                // read.
                final CodeName user = lead.getUser();
                if (user != null) {
                    if ("code".equals(data.getAttribute()) && !TextUtils.isEmpty(user.getCode())) {
                        value = user.getCode();
                    } else if ("name".equals(data.getAttribute()) && !TextUtils.isEmpty(user.getName())) {
                        value = user.getName();
                    }
                } else {
                    final User currentUser = DataController.getUser();
                    if (currentUser != null) {
                        if ("code".equals(data.getAttribute()) && !TextUtils.isEmpty(currentUser.getCode())) {
                            value = currentUser.getCode();
                        } else if ("name".equals(data.getAttribute()) && !TextUtils.isEmpty(currentUser.getName())) {
                            value = currentUser.getName();
                        }
                    }
                }
                break;
            case "image":
                final Map<String, String> images = getTemplateImages(lead);
                // For "image" the attribute is a key into the template's images map, and the
                // stored image string is returned as is.
                if (!Util.isMapEmpty(images) && !TextUtils.isEmpty(images.get(data.getAttribute()))) {
                    value = images.get(data.getAttribute());
                }
                break;
            default:
                break;
        }
        return value;
    }

    private String spaces(final int count) {
        String value = StringUtils.generateFilledStringOfSpecifiedLength(count, ' ');
        // When the helper gives an empty string, two spaces are used instead.
        return TextUtils.isEmpty(value) ? "  " : value;
    }

    private int countLeadingSpaces(final String value) {
        // Starts at index 1 to skip the leading colon and returns the index of the first non-space
        // after it, which is 1 plus the spaces after the colon: ":  x" gives 3, and ":x" or ":"
        // gives 1.
        int idx = 1;
        while (idx < value.length() && value.charAt(idx) == ' ') {
            idx++;
        }
        return idx;
    }

    public CodeName[] getPairedPrinters(final List<PairedDevice> pairedPrinterList) {
        // The caller's list is cleared and refilled with the matching devices, so its order
        // matches the returned array and a selected index maps back to its PairedDevice.
        pairedPrinterList.clear();
        final BluetoothDeviceCollector deviceCollector = new BluetoothDeviceCollector();
        PairedDevice[] pairedDevices = deviceCollector.getDevices();
        if (pairedDevices != null) {
            for (final PairedDevice device : pairedDevices) {
                final BluetoothDevice bluetoothDevice = device.getDevice();
                if (bluetoothDevice != null) {
                    String deviceClass = BluetoothDeviceCollector.deviceClassName
                            (bluetoothDevice.getBluetoothClass().getMajorDeviceClass());
                    Log.e(tag, "getPairedBluetoothPrinterDevices: " + device.getDevice().getName() + " - " + deviceClass);
                    // A device is kept only when its major Bluetooth class name is in the
                    // collector's list of accepted class names.
                    if (BluetoothDeviceCollector.deviceClassNames.contains(deviceClass)) {
                        pairedPrinterList.add(device);
                    }
                }
            }
        }
        if (!Util.isListEmpty(pairedPrinterList)) {
            final List<String> printerNames = new ArrayList<>();
            for (final PairedDevice item : pairedPrinterList) {
                printerNames.add(item.getDevice().getName());
            }
            final CodeName[] devices = new CodeName[printerNames.size()];
            for (int i = 0; i < printerNames.size(); i++) {
                // The device name serves as both the code and the name of each entry.
                devices[i] = new CodeName(printerNames.get(i), printerNames.get(i));
            }
            return devices;
        } else {
            Log.e(tag, "getPairedBluetoothPrinterDevices: bluetooth printer list is empty!");
        }
        return new CodeName[0];
    }

    public boolean hasReachedPrintLimit(final Lead lead) {
        int maxPrint = 0;
        int totalPrint = 0;

        if (lead != null) {
            final LeadPrintData printData = getOrCreatePrintData(lead.getCode());
            if (printData != null) {
                maxPrint = printData.getMaxPrint();
                totalPrint = printData.getTotalPrint();
            }
        }
        // A maxPrint of 0 means no limit was ever stored for the lead, so printing is never
        // blocked; with a stored 5, a total of 5 or more blocks it.
        return maxPrint > 0 && totalPrint >= maxPrint;
    }
}
