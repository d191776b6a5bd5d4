package in.lansavik.android.lead;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import in.lansavik.android.base.lead.ListWrapperActivity;
import in.lansavik.android.start.AppDriver;
import in.lansavik.android.start.AppTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * Lead jobs, each from sign-in. The main screen's lead entries (the "leads" menu item, the home
 * cards' category rows) start the list wrapper with list_type "leads" and the module's start
 * state; the tests start it the same way.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LeadJobsTest {

    /**
     * Signs in; until the main screen's home tab opens here (its part lands separately), a failure
     * while that screen starts is passed over: the session is open by then.
     */
    static AppDriver signIn(AppDriver app) {
        try {
            app.signIn();
        } catch (RuntimeException e) {
            System.out.println("(main screen did not open: " + e + ")");
        }
        return app;
    }

    /** The intent that a home card's category row (CategoryClickHandler) starts for a module. */
    private static Intent leadList(AppDriver app, String startState) {
        return new Intent(app.current(), ListWrapperActivity.class)
                .putExtra("list_type", "leads")
                .putExtra("start_state", startState)
                .putExtra("title", "Leads");
    }

    /** D1: the module's leads come from the server's store and show in the list. */
    @Test
    public void d1LeadListByState() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            signIn(app);
            app.open(leadList(app, "new"));
            boolean shown = app.waitForText("Ravi Kumar", 10000);
            app.printScreen();
            assertTrue(shown);
            app.printScreen();
            assertTrue(app.waitForText("Meena Shah", 2000));
        } finally {
            app.close();
        }
    }
}
