package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * The host's part, as the phone would do it, for the app running under Robolectric: starts the
 * stand-in servers and points the app's settings at them, starts the manifest's launcher
 * activity, runs the main thread's clock, starts every activity the app asks for (and finishes
 * them), lets a user's taps reach real views, and saves a PNG of what the screen shows.
 */
public class Host {

    private static StubServer servers;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final List<Intent> external = new ArrayList<>();
    private int shots;

    /** The stand-in servers of this JVM, started once on a free port. */
    public static synchronized StubServer servers() {
        if (servers == null) {
            try {
                servers = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("galrotra.api", servers.baseUrl() + "/api/");
            System.setProperty("galrotra.storefront", "127.0.0.1:" + servers.port());
        }
        return servers;
    }

    public Host() {
        servers();
    }

    /** Starts the launcher activity named by the manifest, as the phone's launcher does. */
    public Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            launch.setComponent(app.getPackageManager().queryIntentActivities(launch, PackageManager.MATCH_ALL)
                    .get(0).activityInfo.getComponentName());
        }
        return open(launch);
    }

    /** Starts the given intent's activity on top of the current one, and returns it. */
    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    stack.pop().pause().stop().destroy();
                }
            } else if (!stack.isEmpty()) {
                stack.peek().pause().stop();
            }
            stack.push(Robolectric.buildActivity(type, intent).setup());
            Activity started = top();
            idle(0);
            return started;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Intents for other apps (dialler, browser, mail, camera) that the app sent, oldest first. */
    public List<Intent> externalIntents() {
        return external;
    }

    /** Runs the main thread for the given time on its clock, following started and finished activities. */
    public void idle(long millis) {
        long left = millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(left, 50)));
            follow();
            left -= 50;
        } while (left > 0);
    }

    /** Waits (real time, up to 15 s) until the condition holds, while the clock runs. */
    public boolean until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            idle(20);
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(20);
        }
        return false;
    }

    /** Lets background work (network, image loading) arrive for the given real time. */
    public void settle(long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            idle(30);
            sleep(20);
        }
    }

    private void follow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName component = next.getComponent();
            if (component != null && component.getPackageName().equals(app.getPackageName())) {
                open(next);
            } else {
                external.add(next);
                System.out.println("[host] intent for another app: " + next);
            }
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.peek().restart().resume();
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Every window on screen, the top activity's first, then its dialogs and pop-ups. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        View decor = top().getWindow().getDecorView();
        roots.add(decor);
        List<View> all = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                android.view.WindowManagerGlobal.class, "getInstance"), "mViews");
        for (View root : all) {
            boolean activityWindow = false;
            for (ActivityController<? extends Activity> c : stack) {
                activityWindow |= c.get().getWindow().getDecorView() == root;
            }
            if (!activityWindow && root.isShown()) {
                roots.add(root);
            }
        }
        return roots;
    }

    public View find(int id) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    public int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    public View find(String idName) {
        return find(id(idName));
    }

    /** The shown view whose text is the given text (the last window first). */
    public TextView findText(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = findText(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T require(T view, String what) {
        if (view == null) {
            throw new AssertionError("not on screen: " + what);
        }
        return view;
    }

    public void click(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                // a row of a list (a spinner's drop-down, a list dialog, a pop-up menu)
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                idle(100);
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        idle(100);
    }

    public void click(String idName) {
        click(require(find(idName), idName));
    }

    public void clickText(String text) {
        click(require(findText(text), text));
    }

    /** A finger's tap at the given fraction of a view's width, across its middle (a pager's page, a rating bar). */
    public void touch(String idName, float fraction) {
        View view = require(find(idName), idName);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() * fraction, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle(100);
    }

    /** A finger's drag from a view's middle by a fraction of its height (< 0 scrolls a list on, > 0 pulls to refresh). */
    public void drag(String idName, float fraction) {
        View view = require(find(idName), idName);
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dy = view.getHeight() * fraction;
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(start, start + i * 20, action, x, y + dy * Math.min(i, 10) / 10, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // the phone tells a view that its animation has ended (e.g. the refresh spinner of a pull) as it
        // draws it; the host's animations run without drawing, so the host tells it here
        List<View> animating = new ArrayList<>();
        animating(view, animating);
        idle(500);
        for (View v : animating) {
            ReflectionHelpers.callInstanceMethod(v, "onAnimationEnd");
        }
    }

    private static void animating(View view, List<View> found) {
        if (view.getAnimation() != null) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            animating(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** The user's yes to the app's permission (e.g. android.permission.CALL_PHONE). */
    public void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    public void type(String idName, String text) {
        EditText field = (EditText) require(find(idName), idName);
        field.requestFocus();
        field.setText(text);
        idle(0);
    }

    /** The keyboard's Done key on a field. */
    public void enter(String idName) {
        TextView field = (TextView) require(find(idName), idName);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(100);
    }

    /** Answers the app's last intent for another app (camera or gallery) with a picture file, as that app would. */
    public void answer(File picture) {
        Intent request = external.get(external.size() - 1);
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            if (output != null) {
                Files.copy(picture.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK,
                output != null ? null : new Intent().setData(Uri.fromFile(picture)));
        idle(100);
    }

    public void back() {
        top().onBackPressed();
        idle(100);
    }

    /** A tap on an item of the top activity's options menu. */
    public void menu(String idName) {
        shadowOf(top()).clickMenuItem(id(idName));
        idle(100);
    }

    /** A tap on the toolbar's navigation icon (in the shell: opens the drawer). */
    public void drawer() {
        Toolbar toolbar = first(top().getWindow().getDecorView(), Toolbar.class);
        click((View) ReflectionHelpers.getField(require(toolbar, "toolbar"), "mNavButtonView"));
        // the drawer slides in as frames are drawn, which the phone does and Robolectric does not
        View decor = top().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 25; i++) {
            decor.draw(canvas);
            idle(20);
        }
    }

    /** A tap on an item of the navigation drawer. */
    public void nav(String idName) {
        NavigationView drawer = first(top().getWindow().getDecorView(), NavigationView.class);
        require(drawer, "navigation drawer").getMenu().performIdentifierAction(id(idName), 0);
        idle(400);
    }

    /** Types a query into the toolbar's search box and submits it. */
    public void search(String query) {
        Toolbar toolbar = first(top().getWindow().getDecorView(), Toolbar.class);
        Menu menu = require(toolbar, "toolbar").getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getActionView() instanceof SearchView) {
                item.expandActionView();
                ((SearchView) item.getActionView()).setQuery(query, true);
                idle(100);
                return;
            }
        }
        throw new AssertionError("no search box");
    }

    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Saves what the screen shows as target/screens/NN-Activity-name.png. */
    public File shot(String name) {
        List<View> roots = windows();
        View decor = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (View window : roots.subList(1, roots.size())) {
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s-%s.png", ++shots, top().getClass().getSimpleName(), name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.out.println("[host] screen: " + file);
        return file;
    }
}
