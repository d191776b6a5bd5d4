/*
 * Gson model for card metadata: a default navigation key, a list of visualisations and an ams_v1
 * flag. Each field is mapped to a snake_case JSON key and marked with Expose.
 */
package in.lansavik.android.base.model.manager.cards;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MetaData {

@SerializedName("default_navigation")
@Expose
private String defaultNavigation;
@SerializedName("visualisation")
@Expose
private List<Visualisation> visualisation = null;
    @SerializedName("ams_v1")
    @Expose
    private boolean amsV1 = false;



    /**
* 
* @return
* The defaultNavigation
*/
public String getDefaultNavigation() {
return defaultNavigation;
}

/**
* 
* @param defaultNavigation
* The default_navigation
*/
public void setDefaultNavigation(String defaultNavigation) {
this.defaultNavigation = defaultNavigation;
}

/**
* 
* @return
* The visualisation
*/
public List<Visualisation> getVisualisation() {
return visualisation;
}

/**
* 
* @param visualisation
* The visualisation
*/
public void setVisualisation(List<Visualisation> visualisation) {
this.visualisation = visualisation;
}

    public boolean isAmsV1() {
        return amsV1;
    }

    public void setAmsV1(boolean amsV1) {
        this.amsV1 = amsV1;
    }
}
