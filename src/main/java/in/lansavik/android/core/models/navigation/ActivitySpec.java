/*
 * Plain holder of the values that describe a screen: a title, a subtitle, whether the floating
 * action button shows, and a module string. Fields are set either all at once through the
 * four-argument constructor, or one by one with setters after the empty constructor, where
 * fabShown starts as false.
 */
package in.lansavik.android.core.models.navigation;

public class ActivitySpec {
    private String title;
    private String subTitle;
    private boolean fabShown;
    private String module;

    public boolean isFabShown() {
        return fabShown;
    }

    public void setFabShown(boolean fabShown) {
        this.fabShown = fabShown;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModule() {

        return module;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {

        return subTitle;
    }

    public String getTitle() {

        return title;
    }

    public ActivitySpec() {}

    public ActivitySpec(String title, String subTitle, boolean fabShown, String module) {
        this.title = title;
        this.subTitle = subTitle;
        this.fabShown = fabShown;
        this.module = module;
    }

}
