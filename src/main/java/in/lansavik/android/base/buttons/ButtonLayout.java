/*
 * Renders the buttons of a ButtonListViewModel into a LinearLayout, clearing the layout when the
 * object is built and handing each button to one ButtonActionBuilder. In NEW_UI mode every button
 * in the list is shown and no overflow is added. In OLD_UI mode, or when no type is given, only
 * the model's maximum count is shown, and the remaining buttons go into overflow buttons.
 */
package in.lansavik.android.base.buttons;

import android.app.Activity;
import android.widget.LinearLayout;

import app.buttons.LeadButtonListener;

import in.lansavik.android.core.models.viewmodel.buttons.ButtonListViewModel;

public class ButtonLayout {

    private LinearLayout layout;
    private ButtonListViewModel model;
    private Activity activity;

    private ButtonLayoutType layoutType;

    /**
     * Clearing the layout here keeps buttons from stacking up when a new ButtonLayout is built on
     * the same view, and horizontal is the default orientation.
     */
    public ButtonLayout(LinearLayout layout, ButtonListViewModel model, Activity activity, ButtonLayoutType layoutType) {
        this.layout = layout;
        layout.removeAllViews();
        this.layout.setOrientation(LinearLayout.HORIZONTAL);
        this.activity = activity;
        this.model = model;
        this.layoutType = layoutType;
    }

    public ButtonLayout(LinearLayout layout, ButtonListViewModel model, Activity activity) {
        this(layout, model, activity, null);
    }

    /**
     * The orientation is set after the chained constructor has set horizontal, so this value wins.
     */
    public ButtonLayout(LinearLayout layout, ButtonListViewModel model, Activity activity, int orientation) {
        this(layout, model, activity);
        this.layout.setOrientation(orientation);
    }

    /**
     * For example, with 5 buttons and a maximum of 3, OLD_UI builds 3 buttons plus overflow, while
     * NEW_UI builds all 5.
     */
    public void showButtons(LeadButtonListener leadButtonListener) {
        if (model != null && model.getButtonList().size() > 0) {
            showButtonsCount(leadButtonListener, isNewUi() ? model.getButtonList().size() : model.getMaxButtonShow());
        }
    }

    /**
     * The count must not exceed the list size, because get(i) indexes the list directly; one
     * builder adds every button to the same layout.
     */
    public void showButtonsCount(LeadButtonListener leadButtonListener, int numButtonToShow) {
        if (model != null && model.getButtonList().size() > 0) {
            ButtonActionBuilder buttonActionBuilder = new ButtonActionBuilder(activity, layout, leadButtonListener, layoutType);
            for (int i = 0; i < numButtonToShow; i++) {
                buttonActionBuilder.addButtonForAction(model.getButtonList().get(i), null);
            }
            if (model.getButtonList().size() > model.getMaxButtonShow() && !isNewUi()) {
                buttonActionBuilder.addOverflowButtons(model);
            }
        }
    }

    /**
     * A null layoutType counts as old UI, because equals with null returns false.
     */
    public boolean isNewUi() {
        return ButtonLayoutType.NEW_UI.equals(layoutType);
    }

    public enum ButtonLayoutType {
        OLD_UI, NEW_UI
    }
}
