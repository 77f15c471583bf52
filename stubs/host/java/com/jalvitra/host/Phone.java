/*
 * Drives the app in Robolectric by keeping its own stack of activity controllers, each paired with
 * the request code it was started with. Every public action first calls step(), acts, and then
 * calls settle(), which loops until no start is pending and no finished screen is left. In that
 * loop, open() pushes and sets up each new screen, and close() pops a finished one and hands its
 * result to the screen below. launch() must come first, and reset() clears the static state
 * between tests.
 */
package com.jalvitra.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Host part, not app code: a phone's screen (360 x 760 dp, robolectric.properties), fingers and keys for the app
 * running in Robolectric. It starts what the app starts, closes what it finishes (handing results back), touches,
 * swipes and types on the views shown by id name, taps a shown text, presses the back and Enter keys, and prints
 * the screen. Its gallery holds a few photos (Gallery), and it answers the app's permission prompts as a
 * person tapping "allow" does, unless a test asks it to deny. It is on Wi-Fi, and its media player plays every
 * source the app gives it (three minutes each, as the host has no codecs).
 */
public final class Phone {
    private static final Deque<ActivityController<? extends Activity>> sStack = new ArrayDeque<>();
    private static final Deque<Integer> sRequestCodes = new ArrayDeque<>();
    private static final java.util.Set<ActivityController<? extends Activity>> sStale = new java.util.HashSet<>(); // recreated on return
    private static Activity sLast; // any activity's shadow reads the starts of the whole app
    private static boolean sAllow = true;
    private static int sToastsBefore; // the toasts shown before the person's latest step

    private Phone() {
    }

    /** Starts the launcher activity of the manifest and settles. */
    public static Activity launch() {
        Gallery.install();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 300));
        shadowOf((ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        step();
        open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()), -1);
        return settle();
    }

    /** How the person answers the next permission prompts: allow (as on every new phone) or deny. */
    public static void answerPermissions(boolean allow) {
        sAllow = allow;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** How many screens are open. */
    public static int depth() {
        return sStack.size();
    }

    public static Activity top() {
        return sStack.isEmpty() ? null : sStack.peek().get();
    }

    /** Lets time pass on the main thread while background work (HTTP) runs for real. */
    public static void idle(long millis) {
        // The looper clock moves in 50 ms slices while only 5 ms of real time passes for each, so
        // idle(600) gives 600 ms of main-thread time in about 60 ms of sleep. Any remainder rounds
        // up to a whole slice, so idle(1) still lets 50 ms pass.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Idles until the condition holds (at most about 10 s of real time), following screens as they open and close.
     * A view the condition reads that is not on the screen yet (find's IllegalStateException) means not yet.
     */
    public static boolean waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            idle(50);
            settle();
            try {
                if (condition.getAsBoolean()) {
                    return true;
                }
            } catch (IllegalStateException notShownYet) {
                // looked at again after the next idle
            }
        }
        return false;
    }

    /** Opens started activities and closes finished ones until nothing changes; returns the top one. */
    public static Activity settle() {
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            Activity top = top();
            // Robolectric records each start twice, with and without its request code: take both
            ShadowActivity.IntentForResult started = sLast == null ? null : shadowOf(sLast).getNextStartedActivityForResult();
            if (started != null) {
                shadowOf(app()).getNextStartedActivity();
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                    answerPermissionPrompt(top, started.intent);
                } else {
                    open(started.intent, started.requestCode);
                }
                changed = true;
            } else if (top != null && top.isFinishing()) {
                close();
                changed = true;
            } else {
                dropCovered();
            }
        }
        return top();
    }

    /** The system's permission prompt over the top screen, answered as the person chooses; the screen gets the answer. */
    private static void answerPermissionPrompt(Activity top, Intent prompt) {
        String[] names = prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // No prompt is ever shown, and the answer comes at once. When allowing, the results stay
        // all zeros, which is PERMISSION_GRANTED.
        if (sAllow) {
            shadowOf(app()).grantPermissions(names);
        } else {
            shadowOf(app()).denyPermissions(names);
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(top).receiveResult(prompt, Activity.RESULT_OK, answer);
    }

    /** Destroys the activities below the top one that have finished while covered. */
    private static void dropCovered() {
        java.util.Iterator<ActivityController<? extends Activity>> screens = sStack.iterator();
        java.util.Iterator<Integer> codes = sRequestCodes.iterator();
        for (boolean top = true; screens.hasNext(); top = false) {
            ActivityController<? extends Activity> screen = screens.next();
            codes.next();
            if (!top && screen.get().isFinishing()) {
                screen.destroy();
                screens.remove();
                codes.remove();
            }
        }
    }

    private static void open(Intent intent, int requestCode) {
        try {
            String name = intent.getComponent().getClassName();
            try { // an activity-alias opens its target
                ActivityInfo info = app().getPackageManager().getActivityInfo(intent.getComponent(), 0);
                name = info.targetActivity != null ? info.targetActivity : name;
            } catch (PackageManager.NameNotFoundException e) {
                // not declared: Robolectric reports it when it builds the activity
            }
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            if (!sStack.isEmpty()) {
                sStack.peek().pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            sStack.push(controller);
            sRequestCodes.push(requestCode);
            sLast = controller.get();
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void close() {
        ActivityController<? extends Activity> closing = sStack.pop();
        int requestCode = sRequestCodes.pop();
        Activity finished = closing.get();
        closing.pause().stop().destroy();
        while (!sStack.isEmpty() && sStack.peek().get().isFinishing()) { // finished while covered
            sStack.pop().destroy();
            sRequestCodes.pop();
        }
        if (!sStack.isEmpty()) {
            if (sStale.remove(sStack.peek())) {
                sStack.peek().recreate();
            }
            Activity back = sStack.peek().get();
            if (requestCode >= 0) {
                shadowOf(back).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
            }
            sStack.peek().start().resume();
        }
    }

    /** The latest dialog still showing (a loading dialog shown and closed above it leaves it on the screen). */
    private static Dialog shownDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).getWindow() != null) return dialogs.get(i);
        }
        return null;
    }

    /** The root views a person sees: a showing popup or dialog above the top activity. */
    private static View root() {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView().getRootView();
        }
        Dialog dialog = shownDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    /** The view with that id name on the screen; "NAME:N" is the N-th one shown (rows of a list share their ids). */
    public static View find(String idName) {
        String[] name = idName.split(":");
        int id = app().getResources().getIdentifier(name[0], "id", app().getPackageName());
        int nth = name.length > 1 ? Integer.parseInt(name[1]) : 1;
        List<View> shown = new ArrayList<>();
        if (id != 0) {
            collect(root(), id, shown);
            if (shown.isEmpty()) {
                collect(top().getWindow().getDecorView(), id, shown);
            }
        }
        if (shown.size() < nth) {
            throw new IllegalStateException("no visible view " + idName + " on " + top().getClass().getSimpleName());
        }
        return shown.get(nth - 1);
    }

    private static void collect(View view, int id, List<View> shown) {
        if (view.getId() == id && onScreen(view)) {
            shown.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, shown);
            }
        }
    }

    /** Shown, and enough of it inside the window to be seen and touched: half of it, or a fingertip's 24 dp. */
    private static boolean onScreen(View view) {
        android.graphics.Rect at = new android.graphics.Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(at)) {
            return false;
        }
        // For example, a view 100 px tall at density 3 needs min(50, 72) = 50 px of its height
        // inside the window.
        float tip = 24 * view.getResources().getDisplayMetrics().density;
        return at.width() >= Math.min(view.getWidth() / 2f, tip) && at.height() >= Math.min(view.getHeight() / 2f, tip);
    }

    public static void click(String idName) {
        step();
        idle(600); // a person's taps are never closer than the app's fast-click interval
        press(find(idName));
    }

    /** Taps a visible text (of a popup, dialog or screen). */
    public static void tap(String text) {
        step();
        idle(600);
        View view = findText(root(), text);
        if (view == null) {
            throw new IllegalStateException("no visible text " + text + " on " + top().getClass().getSimpleName());
        }
        press(view);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** As under a finger, the nearest clickable view around the one pressed takes the touch; a disabled one ignores it. */
    private static void press(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        touch(view);
        View decor = top().getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        // A screen draws for as long as something moves, but here only ten frames are drawn, 50 ms
        // apart, so only about half a second of animation after a press is seen.
        for (int frame = 0; frame < 10; frame++) { // draw the frames of any scrolling, as a screen would
            idle(50);
            decor.draw(canvas);
            surfaces(decor);
        }
        settle();
    }

    /** As a screen's renderer does on a texture view's first frame: gives it its surface and tells its listener. */
    private static void surfaces(View view) {
        if (view instanceof TextureView && view.isShown() && !((TextureView) view).isAvailable()) {
            TextureView texture = (TextureView) view;
            texture.setSurfaceTexture(new SurfaceTexture(false));
            if (texture.getSurfaceTextureListener() != null) {
                texture.getSurfaceTextureListener().onSurfaceTextureAvailable(texture.getSurfaceTexture(),
                        texture.getWidth(), texture.getHeight());
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            surfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    /** A finger's tap in the middle of a view, for views without an id such as a photo. */
    public static void tap(View view) {
        step();
        touch(view);
        settle();
    }

    /** A finger put down on the middle of the view's shown part and lifted. */
    private static void touch(View view) {
        android.graphics.Rect at = new android.graphics.Rect();
        view.getLocalVisibleRect(at);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0));
    }

    /** A finger put low on the view and drawn up the screen: a list under it scrolls on, and at its end pulls up for more. */
    public static void swipeUp(String idName) {
        draw(idName, 0.9f, 0.1f);
    }

    /** A finger put high on the view and drawn down the screen: a list under it scrolls back, and at its top refreshes. */
    public static void pullDown(String idName) {
        draw(idName, 0.1f, 0.9f);
    }

    /** A finger put on the shown part of the view at one fraction of its height, drawn to that of the window's. */
    private static void draw(String idName, float from, float to) {
        step();
        idle(600);
        View view = find(idName);
        View decor = view.getRootView();
        android.graphics.Rect at = new android.graphics.Rect();
        view.getGlobalVisibleRect(at); // a finger touches only the part on the screen
        float x = at.exactCenterX(), y = at.top + at.height() * from, end = decor.getHeight() * to;
        float move = end > y ? 20 : -20;
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger moves 20 px every 50 ms of looper time, for example 30 moves for a 600 px
        // drag. The last move may overshoot the end by up to 20 px, and the lift happens at the
        // last y that was reached.
        for (; move > 0 ? y < end : y > end; y += move) {
            idle(50);
            decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + move, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
        settle();
    }

    public static void type(String idName, String text) {
        step();
        ((EditText) find(idName)).setText(text);
        settle();
    }

    /** The back key, pressed and released: the top window (a popup's, a dialog's or the screen's) takes it. */
    public static void back() {
        step();
        key(root(), KeyEvent.KEYCODE_BACK);
    }

    /** The keyboard's Enter (search) key, pressed and released while the view has the focus. */
    public static void enter(String idName) {
        step();
        View view = find(idName);
        view.requestFocus();
        key(view.getRootView(), KeyEvent.KEYCODE_ENTER);
    }

    private static void key(View window, int code) {
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
        window.dispatchKeyEvent(down);
        // the release of a press the window asked to track is tracked (a dialog's window here keeps no dispatcher state)
        int tracking = (down.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0 ? KeyEvent.FLAG_TRACKING : 0;
        window.dispatchKeyEvent(new KeyEvent(now, now + 80, KeyEvent.ACTION_UP, code, 0, 0, down.getDeviceId(), 0, tracking));
        settle();
    }

    /**
     * A change of the phone's settings (font size, language): Android recreates the top screen from its saved state
     * now, and each screen below when it comes back to the front.
     */
    public static void recreate() {
        step();
        sStale.addAll(sStack);
        sStale.remove(sStack.peek());
        sStack.peek().recreate();
        sLast = top();
        settle();
    }

    /** A step without a touch: time passes. */
    public static void rest(long millis) {
        step();
        idle(millis);
        settle();
    }

    /** The person's next step: the screen shows the toasts from here on. */
    private static void step() {
        sToastsBefore = shadowOf(app()).getShownToasts().size();
    }

    /** What the screen shows: the activity, the visible texts with their id names, each toast with a text since the last step, and dialog. */
    public static String screen() {
        StringBuilder out = new StringBuilder("== " + (top() == null ? "(no screen)" : top().getClass().getSimpleName()) + "\n");
        if (top() != null) {
            texts(top().getWindow().getDecorView(), out);
        }
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            out.append("-- popup\n");
            texts(popup.getContentView(), out);
        }
        Dialog dialog = shownDialog();
        if (dialog != null) {
            out.append("-- dialog\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        List<Toast> toasts = shadowOf(app()).getShownToasts();
        for (int i = Math.min(sToastsBefore, toasts.size()); i < toasts.size(); i++) {
            String text = toastText(toasts.get(i));
            if (text != null && !text.isEmpty()) { // the leak watcher's toasts show only a picture
                out.append("-- toast: ").append(text).append('\n');
            }
        }
        return out.toString();
    }

    private static String toastText(Toast toast) {
        try {
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            return (String) text.get(org.robolectric.shadow.api.Shadow.extract(toast));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) { // hidden, or off the screen
            return;
        }
        if (view instanceof TextView && onScreen(view)) {
            TextView text = (TextView) view;
            CharSequence shown = text.length() == 0 ? (text.getHint() == null ? "" : "(" + text.getHint() + ")")
                    : text.getTransformationMethod() == null ? text.getText() // masked as the screen masks it
                    : text.getTransformationMethod().getTransformation(text.getText(), text);
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
            out.append(shown.length() > 0 ? "  " + id + ": " + shown.toString().replace('\n', ' ') + "\n" : "");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clears what the app keeps in static fields, so that each test's Application starts as on a new phone. */
    public static void reset() throws Exception {
        while (!sStack.isEmpty()) {
            sStack.pop().pause().stop().destroy();
        }
        sRequestCodes.clear();
        sStale.clear();
        sLast = null;
        sAllow = true;
        sToastsBefore = 0;
        setStatic("com.bm.library.utils.SpUtils", "mSp", null);
        com.bumptech.glide.Glide.tearDown(); // its caches, keyed by address, would outlive the phone (the next test's server reuses addresses)
        setStatic("com.bm.library.utils.FastClickViewUtil", "mLastClickTime", Long.MIN_VALUE / 2);
        setStatic("androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance", null);
        setStatic("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
        setStatic("com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
        setStatic("com.alibaba.android.arouter.core.InterceptorServiceImpl", "interceptorHasInit", false);
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
    }

    private static void setStatic(String className, String name, Object value) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
