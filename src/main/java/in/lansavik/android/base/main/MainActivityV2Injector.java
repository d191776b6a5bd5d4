/*
 * Declares the hook that injects dependencies into a MainActivityV2.
 */
package in.lansavik.android.base.main;

public interface MainActivityV2Injector {
    void inject(MainActivityV2 activity);

}
