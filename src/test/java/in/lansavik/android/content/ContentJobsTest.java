package in.lansavik.android.content;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.getvymo.android.R;

import app.databinding.ActivityListBinding;
import app.databinding.ScreenBinding;
import app.databinding.ScrollFormBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;


import in.lansavik.android.base.docs.DocsListActivity;
import in.lansavik.android.base.download.DownloadIntentService;
import in.lansavik.android.base.lms.ui.AssessmentInfoActivity;
import in.lansavik.android.base.lms.ui.LMSListActivity;
import in.lansavik.android.base.lms.ui.LMSListFragment;
import in.lansavik.android.base.lms.ui.QuizActivity;
import in.lansavik.android.base.login.VymoWebviewActivity;
import in.lansavik.android.start.AppDriver;
import in.lansavik.android.start.AppTestRunner;

import static in.lansavik.android.start.AppDriver.pullToRefresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of content and learning, each reached from sign-in the way the app reaches it. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ContentJobsTest {

    /** Docs from the More menu lists a category's documents that the server holds. */
    @Test
    public void documentLibraryListsStoredDocuments() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.signIn();
            app.openMoreItem("Docs");
            assertTrue(app.follow() instanceof DocsListActivity);
            app.idle();
            pullToRefresh(app.view(R.id.swipeContainer));
            assertTrue(app.waitForText("Home loan brochure", 20000));
            assertTrue(app.waitForText("Car loan brochure", 5000));
        } finally {
            app.close();
        }
    }

    /** Learn from the More menu shows a tab per course that the server holds, the first with its lessons. */
    @Test
    public void learningCatalogueListsStoredCourses() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.signIn();
            app.openMoreItem("Learn");
            assertTrue(app.follow() instanceof LMSListActivity);
            assertTrue(app.waitForText("Product basics", 20000));
            assertTrue(app.waitForText("Compliance", 5000));
            assertTrue(app.waitForText("Home loans explained", 20000));
        } finally {
            app.close();
        }
    }

    /** The course's assessment, taken from the Learn list, sends the chosen answers and shows the stand-in's score. */
    @Test
    public void courseAssessmentIsTakenAndScored() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.signIn();
            app.openMoreItem("Learn");
            assertTrue(app.follow() instanceof LMSListActivity);
            assertTrue(app.waitForText("Home loans explained", 20000));
            assertTrue(app.waitForText("Take course assessment", 20000));
            ActivityListBinding list = DataBindingUtil.getBinding(app.fragment(LMSListFragment.class).getView());
            list.errorContainer.performClick();
            assertTrue(app.follow() instanceof AssessmentInfoActivity);
            ScrollFormBinding info = DataBindingUtil.getBinding(((ViewGroup) app.current().findViewById(android.R.id.content)).getChildAt(0));
            info.submitButton.performClick();
            Activity shown = app.current();
            app.waitFor(() -> shadowOf(shown).peekNextStartedActivity() != null, 20000);
            assertTrue(app.follow() instanceof QuizActivity);
            assertTrue(app.waitForText("Longest home loan tenure?", 20000));
            Activity quiz = app.current();
            ScreenBinding questions = DataBindingUtil.getBinding(((ViewGroup) quiz.findViewById(android.R.id.content)).getChildAt(0));
            AppDriver.textView(quiz.getWindow().getDecorView(), "30 years").performClick();
            questions.secondaryButton.performClick();
            assertTrue(app.waitForText("Who signs the loan form?", 20000));
            AppDriver.textView(quiz.getWindow().getDecorView(), "The borrower").performClick();
            questions.secondaryButton.performClick();
            assertTrue(app.waitFor(quiz::isFinishing, 20000));
            app.back();
            AppDriver.pause();
            // The stand-in scores the answers against the stored assessment; both right is a pass.
            assertTrue(app.waitFor(() -> app.dialog() != null
                    && AppDriver.containsText(app.dialog().getWindow().getDecorView(), "You know the basics"), 20000));
        } finally {
            app.close();
        }
    }

    /** A web item of the More menu's links opens the in-app viewer on its page. */
    @Test
    public void menuWebItemOpensInAppViewer() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.signIn();
            app.openMoreItem("Links");
            app.tapMenuRow("Field guide");
            assertTrue(app.follow() instanceof VymoWebviewActivity);
            android.webkit.WebView web = AppDriver.findAny(app.current().getWindow().getDecorView(), android.webkit.WebView.class);
            assertEquals("https://help.example/field-guide?lang=en", shadowOf(web).getLastLoadedUrl());
        } finally {
            app.close();
        }
    }


    /**
     * A document opened from Docs is shared from the viewer's menu: the app downloads its file
     * from the server (the download service, as the system runs it) and the share it opens
     * carries the downloaded file.
     */
    @Test
    public void documentIsDownloadedAndShared() throws Exception {
        AppDriver app = new AppDriver(false);
        // On a device the public Downloads folder lies in shared storage; Robolectric keeps them apart.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(android.os.Environment
                .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        try {
            app.signIn();
            app.openMoreItem("Docs");
            assertTrue(app.follow() instanceof DocsListActivity);
            app.idle();
            pullToRefresh(app.view(R.id.swipeContainer));
            assertTrue(app.waitForText("Home loan brochure", 20000));
            FormJobsTest.tappable(app.current().getWindow().getDecorView(), "Home loan brochure").performClick();
            Activity viewer = app.follow();
            assertTrue(viewer instanceof VymoWebviewActivity);
            shadowOf(viewer).clickMenuItem(R.id.menu_share_id_card);
            Intent download = AppDriver.startedService(viewer, DownloadIntentService.class);
            assertNotNull(download);
            Robolectric.buildService(DownloadIntentService.class, download).create().startCommand(0, 1);
            assertTrue(app.waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null, 20000));
            Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
            java.io.File downloaded = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                    android.os.Environment.DIRECTORY_DOWNLOADS), file.getLastPathSegment());
            assertTrue(downloaded.getName().endsWith("_home-loan.pdf"));
            assertTrue(new String(java.nio.file.Files.readAllBytes(downloaded.toPath()),
                    java.nio.charset.StandardCharsets.UTF_8).contains("Home loan rates and terms"));
        } finally {
            app.close();
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
