/*
 * Holds a user code and a metrics flag; the constructor and setters write them, and the class
 * shows no getters.
 */
package in.lansavik.android.core.models.manager;

public class UserDetail {

    private String user_code;
    private boolean metrics;

    public UserDetail(String user_code, boolean metrics){
        this.metrics = metrics;
        this.user_code = user_code;
    }

    public void setMetrics(boolean metrics) {
        this.metrics = metrics;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }


}
