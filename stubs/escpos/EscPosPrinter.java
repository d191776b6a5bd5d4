// Stand-in for the thermal printer SDK's printer: the device, its resolution and paper size,
// and the formatted text of one print job.
package escpos;

import devices.PairedDevice;

public class EscPosPrinter {

    private final PairedDevice device;
    private final int dpi;
    private final float widthMm;
    private final int charsPerLine;
    private String content = "";

    public EscPosPrinter(PairedDevice device, int dpi, float widthMm, int charsPerLine) {
        this.device = device;
        this.dpi = dpi;
        this.widthMm = widthMm;
        this.charsPerLine = charsPerLine;
    }

    public EscPosPrinter withContent(String content) {
        this.content = content;
        return this;
    }

    public PairedDevice getDevice() {
        return device;
    }

    public String getContent() {
        return content;
    }

    public int getCharsPerLine() {
        return charsPerLine;
    }

    /** The printable width in dots. */
    public int getWidthPx() {
        return Math.round(widthMm * dpi / 25.4f);
    }
}
