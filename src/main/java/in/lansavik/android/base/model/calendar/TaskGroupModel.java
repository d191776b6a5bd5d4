/*
 * Pairs a task group's header view and fields view with the input values that belong to them. The
 * class only stores references: it neither inflates nor updates the views, and the list it returns
 * is the one it was given.
 */
package in.lansavik.android.base.model.calendar;

import android.view.View;

import in.lansavik.android.base.inputfields.InputFieldValue;

import java.util.List;

public class TaskGroupModel {

    private View taskFieldsView;
    private View taskHeaderView;
    private List<InputFieldValue> inputFieldValues;


    public List<InputFieldValue> getInputFieldValues() {
        return inputFieldValues;
    }

    public View getTaskFieldsView() {
        return taskFieldsView;
    }

    public View getTaskHeaderView() {
        return taskHeaderView;
    }


    public void setInputFieldValues(List<InputFieldValue> inputFieldValues) {
        this.inputFieldValues = inputFieldValues;
    }

    public void setTaskFieldsView(View taskFieldsView) {
        this.taskFieldsView = taskFieldsView;
    }

    public void setTaskHeaderView(View taskHeaderView) {
        this.taskHeaderView = taskHeaderView;
    }
}
