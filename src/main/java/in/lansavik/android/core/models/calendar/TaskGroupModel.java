/*
 * Pairs a list of input values with two Android Views, a header view and a fields view, so one
 * task group's data and its on-screen views travel together. The setters store each reference as
 * given, and the getters return it unchanged.
 */
package in.lansavik.android.core.models.calendar;

import android.view.View;

import in.lansavik.android.core.models.inputfields.InputFieldValue;

import java.util.List;

public class TaskGroupModel {
    private List<InputFieldValue> inputFieldValues;
    private View taskFieldsView;
    private View taskHeaderView;

    public List<InputFieldValue> getInputFieldValues() {
        return this.inputFieldValues;
    }

    public View getTaskFieldsView() {
        return this.taskFieldsView;
    }

    public View getTaskHeaderView() {
        return this.taskHeaderView;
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
