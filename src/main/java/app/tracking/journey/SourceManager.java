/*
 * Tracks a stack of Source entries for each tab id, along with which tab is current.
 * JourneyManager keys its journey stacks by whatever getCurrentSource returns here. selectTab
 * creates a tab's stack with a root source the first time that tab is seen. The push methods add
 * to the current tab's stack and popSource removes from it. Reads return a new Source in place of
 * null when the current tab has no stack.
 */
package app.tracking.journey;

import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.navigation.Source;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class SourceManager {
    private static SourceManager instance;
    private Map<String, Stack<Source>> tabStacks = new HashMap<>();
    private String currentTab;

    private SourceManager() {

    }

    public static SourceManager getInstance() {
        if (instance == null) {
            instance = new SourceManager();
        }
        return instance;

    }

    /**
     * Reselecting a known tab keeps its existing stack. A new id gets a stack whose root source
     * has a fresh id and tabName as its context. Every entry met during the scan is printed to
     * standard output.
     */
    public void selectTab(String id, String tabName) {
        boolean isFound = false;
        for (Map.Entry<String, Stack<Source>> entry : tabStacks.entrySet()) {
            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            if (entry.getKey().equals(id)) {
                currentTab = entry.getKey();
                isFound = true;
                break;
            }
        }

        if (!isFound) {
            Stack<Source> sources = new Stack<>();
            Source source = new Source();
            source.setId(NetworkUtil.randomUuid());
            source.setContext(tabName);
            sources.push(source);
            tabStacks.put(id, sources);
            currentTab = id;
        }

    }

    /**
     * currentTab is left as it was, so pushes are ignored until selectTab creates the stack again.
     */
    public void clearTabs() {
        tabStacks.clear();
    }

    /**
     * Nothing in this method protects the root source, so popping can empty the tab's stack.
     */
    public void popSource() {
        if (tabStacks.get(currentTab) == null || tabStacks.get(currentTab).isEmpty()) {
            return;
        }
        tabStacks.get(currentTab).pop();
    }

    public Source getCurrentSource() {
        if (Util.isListEmpty(tabStacks.get(currentTab))) {
            return new Source();
        }
        return tabStacks.get(currentTab).peek();
    }

    public String getCurrentTab() {
        // "login_tab" is reported as no tab, so JourneyManager.endSource never pops sources while
        // it is current.
        if ("login_tab".equals(currentTab)) {
            return null;
        }
        return currentTab;
    }

    public Source getPreviousSource() {
        if (tabStacks.get(currentTab) == null) {
            return new Source();
        }

        // Returns the entry just below the top; a stack with a single entry gives a new Source.
        int j = tabStacks.get(currentTab).size() - 2;
        if (j >= 0) {
            return tabStacks.get(currentTab).get(j);
        }
        return new Source();
    }

    public void pushSource(Source source) {
        // With no stack for the current tab, the source is dropped without notice.
        if (tabStacks.get(currentTab) != null) {
            tabStacks.get(currentTab).push(source);
        }
    }

    public void pushContextSource(String context) {
        Source source = new Source();
        source.setId(NetworkUtil.randomUuid());
        source.setContext(context);
        pushSource(source);
    }


    public void pushSourceWithProperties(String context, Map<String, Object> properties) {
        Source source = new Source();
        source.setId(NetworkUtil.randomUuid());
        source.setContext(context);
        source.setCommonProperties(properties);
        pushSource(source);
    }
}
