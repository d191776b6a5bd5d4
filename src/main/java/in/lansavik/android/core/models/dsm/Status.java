/*
 * Mutable status record that nests itself: a status can point to its current status and keep a
 * list of updates, each also a Status, forming a tree.
 */
package in.lansavik.android.core.models.dsm;

import java.util.Date;
import java.util.List;

/**
 * Model class for Status updated in DSM
 */

public class Status {

    private String code;
    private Status currentStatus;
    private Date date;
    private String source;
    /**
     * Stays null until setUpdates runs, so callers must check before iterating.
     */
    private List<Status> updates = null;
    private Boolean _final;

    public String getCode() {
        return code;
    }

    public Status getCurrentStatus() {
        return currentStatus;
    }

    public Date getDate() {
        return date;
    }

    public String getSource() {
        return source;
    }

    public List<Status> getUpdates() {
        return updates;
    }

    /**
     * Returns the boxed flag, which is null when never set; unboxing that null into a boolean
     * throws NullPointerException.
     */
    public Boolean isFinal() {
        return _final;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrentStatus(Status currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUpdates(List<Status> updates) {
        this.updates = updates;
    }

    public void set_final(Boolean _final) {
        this._final = _final;
    }
}
