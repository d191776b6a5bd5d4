/*
 * Holds the buttons to show and a cap on how many, which defaults to 4.
 */
package in.lansavik.android.core.models.viewmodel.buttons;

import java.util.ArrayList;

public class ButtonListViewModel {

    private ArrayList<ButtonViewModel> buttonList = new ArrayList<>();
    private int maxButtonShow;

    public ButtonListViewModel() {
        maxButtonShow = 4;
    }

    /**
     * Returns the live list, so adding to it changes this model; it starts empty rather than null.
     */
    public ArrayList<ButtonViewModel> getButtonList() {
        return buttonList;
    }

    public int getMaxButtonShow() {
        return maxButtonShow;
    }

    public void setButtonList(ArrayList<ButtonViewModel> buttonList) {
        this.buttonList = buttonList;
    }

    public void setMaxButtonShow(int maxButtonShow) {
        this.maxButtonShow = maxButtonShow;
    }
}
