/*
 * Plays an Android phone under Robolectric. Activities the app starts are built on a stack, and
 * finished ones are destroyed while the one below is restarted. Every user action (click, tap,
 * type, pick, back, menu, date) ends in settle, which idles the main looper and runs follow until
 * the screen text stops changing. view, tap and text search only the shown windows from the top
 * activity upward, so a dialog or popup over it is found first.
 */
package phone;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.misavio.indianrailenquiry.Splash;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import catalogue.CatalogueServer;
import railserver.RailServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone the app runs on, for README's start and the tests (Robolectric is the host): it
 * starts the stand-in railway data server (stubs/server) and points the native key library's
 * settings at it, starts the stand-in catalogue server (the HTTP proxy, which the app reaches
 * for cdn.studio.example), launches Splash as a launcher does, starts each activity the app
 * asks for, finishes the ones it finishes, answers the permission prompt with Allow, and plays a
 * user's taps, typing and picks. Intents for other apps (store, browser, share) are kept in sentIntents.
 */
public class Phone {

    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Intent> sentIntents = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answered;
    private int toastsSeen;

    public static Phone start() throws java.io.IOException {
        startServers();
        Phone phone = new Phone();
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), Splash.class));
        phone.settle();
        return phone;
    }

    /** Once per JVM: the settings stay set for every later start. */
    static synchronized void startServers() throws java.io.IOException {
        if (System.getProperty("rail.api.url") == null) {
            if (System.getProperty("rail.api.key") == null) {
                System.setProperty("rail.api.key", "phone-key");
            }
            System.setProperty("rail.api.url", "http://127.0.0.1:" + RailServer.start(0) + "/");
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + CatalogueServer.start(0));
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    void launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            // As on a phone, the new screen's first frame (its layout and what that posts, e.g. a
            // spinner's first selection) runs before an answer the screen asked for can arrive:
            // other threads' posts to the main thread wait on its queue until then.
            synchronized (Looper.getMainLooper().getQueue()) {
                controller.setup();
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts what was asked for, drops what finished, answers a permission request. */
    boolean follow() {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            boolean ours = next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
            if (ours) {
                // Only activities of this app are started. Intents for other packages are just
                // recorded in sentIntents, unlike Android, which would hand them to another app.
                launch(next);
            } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                sentIntents.add(next);
            }
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                (wasTop ? controller.pause().stop() : controller).destroy();
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                changed = true;
            }
        }
        if (!stack.isEmpty()) {
            ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                // Every new permission request is granted at once with all results set to granted,
                // unlike Android, where the user answers a system prompt and may deny. The request
                // already answered is remembered, so it is not answered twice.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                changed = true;
            }
        }
        return changed;
    }

    /** Runs the main thread until the screen has been still for a second (at most 8 s). */
    public void settle() {
        String last = null;
        int still = 0;
        for (int i = 0; i < 160 && still < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean changed = follow();
            String now = text();
            if (changed || !now.equals(last)) {
                last = now;
                still = 0;
            } else {
                still++;
            }
            sleep(50);
        }
    }

    /** Settles until the condition holds, for at most 15 s (an answer on a busy machine). */
    public void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 30 && !condition.call(); i++) {
            sleep(500);
            settle();
        }
    }

    /** Waits as a user would for a timer of the app's (real time), then settles. */
    public void waitFor(int millis) {
        sleep(millis);
        settle();
    }

    static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The windows on screen, bottom first: the top activity's, then its dialogs' and popups'. */
    List<View> windows() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root.isShown()) {
                roots.add(root);
            }
        }
        int topWindow = stack.isEmpty() ? -1 : roots.indexOf(top().getWindow().getDecorView());
        return topWindow < 0 ? roots : roots.subList(topWindow, roots.size());
    }

    public <T extends View> T view(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = roots.get(i).findViewById(id);
            if (found != null && found.isShown()) {
                @SuppressWarnings("unchecked") T view = (T) found;
                return view;
            }
        }
        throw new AssertionError("no view " + idName + " on screen:\n" + describe());
    }

    public void click(String idName) {
        view(idName).performClick();
        settle();
    }

    /** Taps the view that shows this text (a button of a dialog, a link). */
    public void tap(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = withText(roots.get(i), text);
            if (found != null) {
                // A touch on a text that takes no clicks goes to the nearest ancestor that does (a tab's title).
                View target = found;
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                (target.isClickable() ? target : found).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("nothing shows " + text + ":\n" + describe());
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types key by key, as the text watchers see it. */
    public void type(String idName, String text) {
        TextView field = view(idName);
        field.requestFocus();
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
    }

    /** Picks a row: a suggestion, a spinner entry, a list or grid item. */
    public void pick(String idName, int position) {
        View view = view(idName);
        if (view instanceof AutoCompleteTextView) {
            AutoCompleteTextView field = (AutoCompleteTextView) view;
            if (!field.isPopupShowing()) {
                field.showDropDown();
            }
            // A drawn screen is in touch mode, where the drop-down keeps no selection: tap its row.
            view = null;
            for (View root : windows()) {
                view = view == null ? dropDown(root, field.getAdapter()) : view;
            }
            if (view == null) {
                throw new AssertionError("no suggestions for " + idName + " on screen:\n" + describe());
            }
        }
        if (view instanceof AbsSpinner) {
            ((AbsSpinner) view).setSelection(position);
        } else {
            AdapterView<?> list = (AdapterView<?>) view;
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            if (row == null) {
                row = list.getAdapter().getView(position, null, (ViewGroup) list);
            }
            if (row.hasOnClickListeners()) {
                row.performClick();
            } else {
                list.performItemClick(row, position, list.getAdapter().getItemId(position));
            }
        }
        settle();
    }

    static AdapterView<?> dropDown(View view, Object adapter) {
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() == adapter) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = dropDown(((ViewGroup) view).getChildAt(i), adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sets the date of the date picker on screen and presses its OK. */
    public void date(int year, int month, int day) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DatePickerDialog && dialog.isShowing()) {
                ((DatePickerDialog) dialog).updateDate(year, month - 1, day);
                ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no date picker on screen:\n" + describe());
    }

    /** The phone loses its network. */
    public void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).clearAllNetworks();
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** A push message as Firebase delivers it: off the main thread, to the service the manifest
     * names for MESSAGING_EVENT. */
    public void push(Map<String, String> data) throws Exception {
        final FirebaseMessagingService service = (FirebaseMessagingService) service("com.google.firebase.MESSAGING_EVENT");
        final RemoteMessage message = new RemoteMessage("/topics/news", data, null);
        Thread firebase = new Thread(() -> service.onMessageReceived(message));
        firebase.start();
        firebase.join();
        settle();
    }

    /** A new token, as Firebase announces it to the service named for INSTANCE_ID_EVENT. */
    public void refreshToken() throws Exception {
        ((FirebaseInstanceIdService) service("com.google.firebase.INSTANCE_ID_EVENT")).onTokenRefresh();
        settle();
    }

    static Service service(String action) throws ClassNotFoundException {
        Intent intent = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(intent, 0).get(0);
        return Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class)).create().get();
    }

    public List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the latest notification. */
    public void tapNotification() throws Exception {
        List<Notification> posted = notifications();
        posted.get(posted.size() - 1).contentIntent.send();
        settle();
    }

    public void menu(String idName) {
        shadowOf(top()).clickMenuItem(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName()));
        settle();
    }

    /** Back closes the dialog on top when it may be cancelled, else goes to the activity. */
    public void back() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                dialogs.get(i).onBackPressed();
                settle();
                return;
            }
        }
        top().onBackPressed();
        settle();
    }

    /** Plays one step of README's start: "click id", "tap text", "type id text", "pick id n",
     * "date dd-MM-yyyy", "menu id", "back", "offline", "wait ms", "push key=value,...",
     * "notification" (tap the latest), "token" (a token refresh). */
    public void play(String step) throws Exception {
        String[] words = step.trim().split(" ", 3);
        switch (words[0]) {
            case "click": click(words[1]); break;
            case "tap": tap(step.trim().substring(4)); break;
            case "type": type(words[1], words[2]); break;
            case "pick": pick(words[1], Integer.parseInt(words[2])); break;
            case "date":
                String[] date = words[1].split("-");
                date(Integer.parseInt(date[2]), Integer.parseInt(date[1]), Integer.parseInt(date[0]));
                break;
            case "menu": menu(words[1]); break;
            case "back": back(); break;
            case "offline": offline(); break;
            case "push":
                Map<String, String> data = new HashMap<>();
                for (String pair : step.trim().substring(5).split(",")) {
                    data.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                push(data);
                break;
            case "notification": tapNotification(); break;
            case "token": refreshToken(); break;
            case "wait": waitFor(Integer.parseInt(words[1])); break;
            default: throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /** Every text shown, window by window, a line each. */
    public String text() {
        StringBuilder out = new StringBuilder();
        for (View root : windows()) {
            collect(root, out);
        }
        return out.toString();
    }

    static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText().length() > 0) {
                out.append(textView.getText().toString().replace('\n', ' ')).append('\n');
            }
            if (textView.getError() != null) {
                out.append("[error: ").append(textView.getError()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The screen for a reader: the top activity, its texts, new toasts and intents sent. */
    public String describe() {
        StringBuilder out = new StringBuilder("== " + (stack.isEmpty() ? "(no activity)" : top().getClass().getSimpleName()) + "\n");
        out.append(text());
        if (ShadowToast.shownToastCount() > toastsSeen) {
            out.append("[toast: ").append(ShadowToast.getTextOfLatestToast()).append("]\n");
        }
        toastsSeen = ShadowToast.shownToastCount();
        for (Notification notification : notifications()) {
            out.append("[notification: ").append(notification.extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append(" / ").append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append("]\n");
        }
        for (Intent intent : sentIntents) {
            out.append("[intent: ").append(intent.getAction()).append(' ').append(intent.getDataString()).append("]\n");
        }
        return out.toString();
    }

    /** A PNG of the top window (the activity, or the dialog over it). */
    public void screenshot(File file) throws java.io.IOException {
        List<View> roots = windows();
        View root = roots.get(roots.size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
