package in.lansavik.android.core.models.leadprofile;

import android.text.Html;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.network.BaseResponse;

public class LeadProfile extends BaseResponse {
    private String code;
    private VymoLocation location;
    private CodeName module;
    private String name;
    private CodeName user;
    private double version;

    public String getCode() {
        return this.code;
    }

    public VymoLocation getLocation() {
        return this.location;
    }

    public CodeName getModule() {
        return this.module;
    }

    public String getName() {
        // Null or empty names are returned unchanged. Otherwise the HTML is parsed to plain text
        // on every call, so "A &amp; B" becomes "A & B" and tags are dropped. setName stores the
        // raw text.
        return (this.name == null || this.name.isEmpty()) ? this.name : Html.fromHtml(this.name).toString();
    }

    public CodeName getUser() {
        return this.user;
    }

    public double getVersion() {
        return this.version;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLocation(VymoLocation location) {
        this.location = location;
    }

    public void setModule(CodeName module) {
        this.module = module;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUser(CodeName user) {
        this.user = user;
    }

    public void setVersion(double version) {
        this.version = version;
    }
}
