package in.lansavik.android.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import in.lansavik.android.base.hello.HelloScreenFragment;
import in.lansavik.android.base.main.MainActivityV2;

import static org.junit.Assert.assertTrue;

/**
 * The start command: starts the stub server and the program the way a launcher does (the
 * manifest's Application, then its launcher activity), signs in as the server's user by typing
 * into the sign-in screens, and prints each screen it passes until the main screen's Home tab
 * (its title, tabs and the cards it loads from the server).
 * Run: mvn -B test -Dtest=ShowStartScreen -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShowStartScreen {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            app.launch();
            app.follow();
            app.printScreen();
            Activity main = app.signIn();
            // The Home tab loads its cards from the server.
            HelloScreenFragment home = app.fragment(HelloScreenFragment.class);
            app.waitFor(() -> home.getListAdapter() != null && home.getListAdapter().getCount() > 0, 20000);
            app.printScreen();
            assertTrue("signed in, the app shows " + main, main instanceof MainActivityV2);
        } finally {
            app.close();
        }
    }
}
