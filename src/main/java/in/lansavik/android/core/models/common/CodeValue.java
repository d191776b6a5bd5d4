/*
 * Pairs a code with a string value and optional remote info; the two-argument constructor leaves
 * remoteInfo null. Unlike CodeName, it does not override equals or hashCode, so two instances with
 * the same code count as distinct in sets and maps.
 */
package in.lansavik.android.core.models.common;

import in.lansavik.android.core.models.leads.RemoteInfo;

public class CodeValue {
    private String code;
    private String value;

    private RemoteInfo remoteInfo;

    public CodeValue(String code, String value, RemoteInfo remoteInfo) {
        this.code = code;
        this.value = value;
        this.remoteInfo = remoteInfo;
    }

    public CodeValue(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public RemoteInfo getRemoteInfo() {
        return remoteInfo;
    }

    public String getValue() {
        return value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRemoteInfo(RemoteInfo remoteInfo) {
        this.remoteInfo = remoteInfo;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
