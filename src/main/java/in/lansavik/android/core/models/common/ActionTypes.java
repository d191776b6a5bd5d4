/*
 * String constants naming the kinds of action: add, edit, update and reassign.
 */
package in.lansavik.android.core.models.common;

public class ActionTypes {
    public static final String ADD = "add";
    public static final String EDIT = "edit";
    public static final String UPDATE = "update";
    public static final String REASSIGN = "reassign";
}
