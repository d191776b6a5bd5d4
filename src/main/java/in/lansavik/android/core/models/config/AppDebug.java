/*
 * Read-only debug settings: a flag that is false by default and a list of logger names, which is
 * null until filled and returned as stored.
 */
package in.lansavik.android.core.models.config;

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
