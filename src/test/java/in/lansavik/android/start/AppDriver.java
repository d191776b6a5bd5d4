package in.lansavik.android.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.RestrictionsManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Bundle;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteException;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.shadow.api.Shadow;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.getvymo.android.R;
import in.lansavik.android.base.location.LocationDisclosureActivity;
import in.lansavik.android.base.pushnotification.PushNotificationHandlerService;
import com.google.firebase.sessions.SessionLifecycleService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Data;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.common.util.concurrent.ListenableFuture;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the program as a person would: starts the stub server on this machine's loopback, starts
 * the manifest's launcher activity (the Application is already up), follows each activity that
 * the current one starts, types into views and presses buttons, and waits for the app's
 * background work (network calls) to post back to the main thread.
 */
public final class AppDriver {

    private static final String PACKAGE = "com.getvymo.android";

    /** A binder that hands each call to the service's own binder once that service runs. */
    private static final class ForwardingBinder extends Binder {
        volatile IBinder target;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return target != null && target.transact(code, data, reply, flags);
        }
    }

    public final StubServer server;
    private Activity current;
    /** The screens under the current one, as the system keeps them (the newest last). */
    private final java.util.ArrayDeque<Activity> under = new java.util.ArrayDeque<>();
    private boolean print;

    public AppDriver(boolean print) throws Exception {
        this.server = StubServer.start(0);
        this.print = print;
        // A device has shared storage; Robolectric's user environment starts with none.
        ShadowEnvironment.addExternalDir("sdcard");
        // The system starts a bound service when it is bound; Robolectric hands each connection
        // the binder that it was given before the bind. The Firebase sessions client binds to the
        // app's declared SessionLifecycleService while the Application starts, so a binder that
        // forwards to that service is given first (tests run with a lazily created Application),
        // and the service is started once the Application is up.
        ForwardingBinder sessionsBinder = new ForwardingBinder();
        Intent sessions = new Intent().setClassName(PACKAGE, SessionLifecycleService.class.getName())
                .setAction(String.valueOf(Process.myPid())).setPackage(PACKAGE);
        Object instrumentation = Shadow.extract(InstrumentationRegistry.getInstrumentation());
        Method bind = instrumentation.getClass().getDeclaredMethod("setComponentNameAndServiceForBindServiceForIntent",
                Intent.class, ComponentName.class, IBinder.class);
        bind.setAccessible(true);
        bind.invoke(instrumentation, sessions, sessions.getComponent(), sessionsBinder);
        // Play services' own services (location, telemetry) are not on this host (PlayServices
        // serves its clients' calls); a client that binds to one directly is refused, as when the
        // system finds no service for the intent.
        Method unbindable = instrumentation.getClass().getDeclaredMethod("declareActionUnbindable", String.class);
        unbindable.setAccessible(true);
        unbindable.invoke(instrumentation, "com.google.android.location.internal.GoogleLocationManagerService.START");
        unbindable.invoke(instrumentation, "com.google.android.gms.common.telemetry.service.START");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The app runs in its default process, named after its package, as on a device.
        ShadowApplication.setProcessName(PACKAGE);
        sessionsBinder.target = Robolectric.buildService(SessionLifecycleService.class, sessions)
                .create().get().onBind(sessions);
        // A device with no managed configuration answers an empty bundle of restrictions.
        shadowOf((RestrictionsManager) app.getSystemService(Context.RESTRICTIONS_SERVICE))
                .setApplicationRestrictions(new Bundle());
        // Install-time permissions are granted with the app, as the system does.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.WAKE_LOCK, Manifest.permission.RECEIVE_BOOT_COMPLETED,
                Manifest.permission.FOREGROUND_SERVICE);
    }

    public Activity current() {
        return current;
    }

    /** Starts the manifest's launcher activity. */
    public Activity launch() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(intent);
    }

    /** Starts the activity of the intent, as the system does, and shows it. */
    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            // An activity that finishes in onCreate (one that hands over to another) is not
            // started or resumed by the system.
            if (!controller.get().isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            if (current != null && !current.isFinishing()) {
                under.push(current);
            }
            current = controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        idle();
        show("Screen: " + current.getClass().getName());
        return current;
    }

    /** Follows the activities that the current one started, until one starts no other. */
    public Activity follow() {
        for (Intent next; (next = shadowOf(current).getNextStartedActivity()) != null; ) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                // The person allows what the app asks for.
                String[] asked = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(current.getApplication()).grantPermissions(asked);
                show("(allows " + String.join(", ", asked) + ")");
                ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
                if (request != null) {
                    int[] granted = new int[request.requestedPermissions.length];
                    current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                    idle();
                }
                continue;
            }
            if (next.getComponent() == null) {
                show("(leaves the app: " + next + ")");
                continue;
            }
            open(next);
        }
        return current;
    }

    /** Once the current screen has finished, shows again the screen under it (as Back does). */
    public Activity back() {
        while (current.isFinishing() && !under.isEmpty()) {
            current = under.pop();
            show("Back to: " + current.getClass().getName());
        }
        return current;
    }

    /**
     * The main screen asks for location access through its disclosure screen: the person presses
     * its button, allows what it asks for, and comes back when it closes.
     */
    public Activity allowLocation() {
        for (int i = 0; i < 5 && current instanceof LocationDisclosureActivity && !current.isFinishing(); i++) {
            show("Location disclosure: the person allows");
            press(R.id.btnAllow);
            follow();
        }
        return back();
    }

    /** The current screen's fragment of the type (a tab, a page), or null. */
    public <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) current).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Runs the main thread's queue and gives background work time, until the condition holds. */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Waits until a shown view of the current screen holds the text. */
    public boolean waitForText(String text, long millis) {
        return waitFor(() -> hasText(current.getWindow().getDecorView(), text), millis);
    }

    /** Whether a shown text view under the view reads exactly the text. */
    public static boolean hasText(View view, String text) {
        return textView(view, text) != null;
    }

    /** The shown text view under the view that reads exactly the text, or null. */
    public static TextView textView(View view, String text) {
        return (TextView) find(view, candidate -> candidate instanceof TextView && text.contentEquals(((TextView) candidate).getText()));
    }

    /** Whether a visible text view under the view (each parent visible) contains the text. */
    public static boolean containsText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a text view under the view, shown or not, contains the text. */
    public static boolean holdsText(View view, String text) {
        return textViewHolding(view, text) != null;
    }

    /** The first text view under the view, shown or not, whose text contains the text, or null. */
    public static TextView textViewHolding(View view, String text) {
        return findAny(view, TextView.class, textView -> textView.getText().toString().contains(text));
    }

    /** The first shown view under the view (the view included) that matches, depth first, or null. */
    public static View find(View view, Predicate<View> match) {
        if (!view.isShown()) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type under the view (the view included), shown or not, or null. */
    public static <T extends View> T findAny(View view, Class<T> type) {
        return findAny(view, type, any -> true);
    }

    /** The first view of the type under the view, shown or not, that matches, depth first, or null. */
    public static <T extends View> T findAny(View view, Class<T> type, Predicate<T> match) {
        if (type.isInstance(view) && match.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findAny(((ViewGroup) view).getChildAt(i), type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The add menu's button with the label (hidden until the menu opens), or null. */
    public static FloatingActionButton fab(View view, String label) {
        return findAny(view, FloatingActionButton.class, button -> label.equals(button.getLabelText()));
    }

    /** The shown text fields under the view, top to bottom. */
    public static List<EditText> editTexts(View view) {
        return editTexts(view, new ArrayList<>());
    }

    private static List<EditText> editTexts(View view, List<EditText> found) {
        if (view instanceof EditText && view.isShown()) {
            found.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                editTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The view itself or its nearest parent that takes taps (the one a tap on the view reaches). */
    public static View tappable(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the view as the person does: its nearest parent that takes taps gets the click. */
    public void tap(View view) {
        tappable(view).performClick();
        idle();
    }

    /**
     * The device's camera app answers the camera intent that the activity started: it writes a
     * photo into the output that the intent names, and answers OK.
     */
    public static void takePhoto(Activity from) throws Exception {
        Intent camera = shadowOf(from).getNextStartedActivity();
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            throw new AssertionError("no camera intent from " + from.getClass().getSimpleName());
        }
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = from.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(from).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The person opens the current screen's add button and picks the option with the label. */
    public void pressAdd(String label) {
        FloatingActionButton button = fab(current.getWindow().getDecorView(), label);
        if (button == null) {
            printScreen();
            throw new AssertionError("no option " + label + " on " + current.getClass().getSimpleName());
        }
        ((FloatingActionMenu) button.getParent()).open(false);
        button.performClick();
        idle();
    }

    /**
     * The next start of the service by the activity; the other services it started meanwhile
     * (implicit intents among them, such as Firebase's new-token event) are passed over.
     */
    public static Intent startedService(Activity from, Class<?> service) {
        Intent started;
        do {
            started = shadowOf(from).getNextStartedService();
        } while (started != null && (started.getComponent() == null
                || !service.getName().equals(started.getComponent().getClassName())));
        return started;
    }

    /**
     * A notification tap: runs the push handler service that the activity started, as the system
     * would, and gives the activity that the handler starts next.
     */
    public static Intent runPushHandler(Activity from) throws Exception {
        Intent handler = startedService(from, PushNotificationHandlerService.class);
        if (handler == null) {
            throw new AssertionError("handler service not started by " + from.getClass().getSimpleName());
        }
        PushNotificationHandlerService service =
                Robolectric.buildService(PushNotificationHandlerService.class, handler).create().get();
        Method onHandleIntent = PushNotificationHandlerService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        onHandleIntent.invoke(service, handler);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The person takes a moment before the next tap (the bottom bar ignores taps closer than its debounce). */
    public static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The person pulls the list down to refresh it. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The system destroys a screen that has finished (Robolectric leaves that to the screen's controller). */
    public static void destroy(Activity screen) throws Exception {
        Field controller = ShadowActivity.class.getDeclaredField("controller");
        controller.setAccessible(true);
        ((ActivityController<?>) controller.get(shadowOf(screen))).pause().stop().destroy();
    }

    /** Opens the main screen's More tab and taps the menu row with the name. */
    public void openMoreItem(String name) {
        pause();
        press(R.id.navigation_more);
        pause();
        tapMenuRow(name);
    }

    /** Taps the row with the name in the shown navigation list (the More menu, a links list). */
    public void tapMenuRow(String name) {
        RecyclerView menu = view(R.id.recyclerViewNavigation);
        View row = null;
        // The person scrolls the list down until the row shows.
        for (int position = 0; row == null && position < menu.getAdapter().getItemCount(); position++) {
            menu.scrollToPosition(position);
            pause();
            for (int i = 0; i < menu.getChildCount(); i++) {
                if (name.contentEquals(((TextView) menu.getChildAt(i).findViewById(R.id.name)).getText())) {
                    row = menu.getChildAt(i).findViewById(R.id.llMain);
                }
            }
        }
        if (row == null) {
            throw new AssertionError("More menu row " + name);
        }
        row.performClick();
        pause();
    }

    /** A worker's parameters as WorkManager hands them over (progress and foreground accepted). */
    public static WorkerParameters workerParameters(Data input) {
        Executor executor = Executors.newSingleThreadExecutor();
        return new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, executor, new WorkManagerTaskExecutor(executor),
                WorkerFactory.getDefaultWorkerFactory(),
                (context, id, data) -> done(), (context, id, info) -> done());
    }

    private static ListenableFuture<Void> done() {
        SettableFuture<Void> future = SettableFuture.create();
        future.set(null);
        return future;
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with the id in the current activity or its showing dialog, once it is shown. */
    public <T extends View> T view(int id) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(id)) != null
                && (found[0].isShown() || dialog() != null), 5000);
        if (found[0] == null) {
            throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources()
                    .getResourceEntryName(id) + " on " + current.getClass().getSimpleName());
        }
        @SuppressWarnings("unchecked") T view = (T) found[0];
        return view;
    }

    private View find(int id) {
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            View view = dialog.getWindow().getDecorView().findViewById(id);
            if (view != null) {
                return view;
            }
        }
        View shown = shown(current.getWindow().getDecorView(), id);
        return shown != null ? shown : current.findViewById(id);
    }

    /** The shown view with the id, where a screen holds more than one. */
    private static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog that the app shows, if any: a dialog fragment's first, else the newest. */
    public Dialog dialog() {
        if (current instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) current).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment) {
                    Dialog dialog = ((DialogFragment) fragment).getDialog();
                    if (dialog != null && dialog.isShowing()) {
                        return dialog;
                    }
                }
            }
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    public void type(int id, String text) {
        EditText field = view(id);
        // The person taps the field, then types.
        field.requestFocus();
        idle();
        field.setText(text);
        idle();
    }

    public void press(int id) {
        view(id).performClick();
        idle();
    }

    /** Presses the showing dialog's positive button. */
    public void pressDialogOk() {
        ((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Signs in as the stub server's user: opens the server selector with the app's secret code,
     * points the app at the stub server, enters the user id and a password, and follows the app
     * to its main screen.
     */
    public Activity signIn() {
        enterUserId(server.store().user().get("login_id").getAsString());
        waitForText(current.getString(R.string.login), 20000);
        type(R.id.login_password, "a-password");
        show("Sign-in: password");
        press(R.id.login_submit);
        waitFor(() -> shadowOf(current).peekNextStartedActivity() != null, 20000);
        follow();
        return allowLocation();
    }

    /**
     * Opens sign-in, points the app at the stub server (server selector by the secret code) and
     * submits the user id; the app then shows the next sign-in step that the server names for the user.
     */
    public Activity enterUserId(String userId) {
        if (current == null) {
            launch();
            follow();
        }
        type(R.id.login_username, "open");
        press(R.id.login_submit);
        show("Sign-in: the secret user id opens the password screen");
        printScreen();
        type(R.id.login_password, "sesame");
        press(R.id.login_submit);
        waitFor(() -> dialog() != null, 5000);
        show("Dialog: " + dialog().getClass().getName()); print(dialog().getWindow().getDecorView(), "   ");
        type(R.id.other_server, server.url());
        pressDialogOk();
        type(R.id.login_username, userId);
        show("Sign-in: user id " + userId);
        press(R.id.login_submit);
        return current;
    }

    public void show(String line) {
        if (print) {
            System.out.println(line);
        }
    }

    /** Prints the shown texts of the current screen. */
    public void printScreen() {
        if (print) {
            print(current.getWindow().getDecorView(), "  ");
        }
    }

    /** Prints the shown texts of one view (a list row, a card). */
    public void printView(View view, String indent) {
        if (print) {
            print(view, indent);
        }
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    public void close() {
        server.stop();
    }
}
