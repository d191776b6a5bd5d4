/*
 * Read-only debug settings: whether debugging is enabled, and a list of logger names.
 */
package in.lansavik.android.base.model.config;

import java.util.List;

public class AppDebug {
    private boolean enableDebugging;
    private List<String> loggers;

    public List<String> getLoggers() {
        return loggers;
    }

    public boolean isEnableDebugging() {
        return enableDebugging;
    }
}
