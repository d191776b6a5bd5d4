/*
 * Holds a code paired with a value string and an optional RemoteInfo. The two-argument constructor
 * leaves remoteInfo null until setRemoteInfo is called. Every field has a setter, so an instance
 * can be changed after it is built.
 */
package in.lansavik.android.base.model.common;

import in.lansavik.android.base.model.leads.RemoteInfo;

public class CodeValue {
    private String code;
    private String value;
    private RemoteInfo remoteInfo;

    public CodeValue(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public CodeValue(String code, String value, RemoteInfo remoteInfo) {
        this.code = code;
        this.value = value;
        this.remoteInfo = remoteInfo;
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
    public void setCode(String code){this.code=code;}
    public void setRemoteInfo(RemoteInfo rI){this.remoteInfo=rI;}
    public void setValue(String value){this.value=value;}
}
