// Stand-in for MPAndroidChart's Legend: the key of data set labels drawn under a chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { SQUARE, CIRCLE }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    private LegendForm form = LegendForm.SQUARE;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }
}
