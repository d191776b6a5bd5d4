/*
 * Holds a type, a code and a Lead, with no accessors to read any of them.
 */
package in.lansavik.android.base.model.suggestion;

import in.lansavik.android.base.model.leads.Lead;

public class Body {
    private String type;
    private String code;
    private Lead vo;
}
