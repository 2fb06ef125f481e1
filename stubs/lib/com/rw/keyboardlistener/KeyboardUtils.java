// Stand-in for KeyboardListener (com.rw.keyboardlistener), written from this project's callers, not the library's source.
package com.rw.keyboardlistener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the soft keyboard opening and closing: after each layout it compares the window's
 * visible frame with the root view's height; more than a quarter hidden counts as open.
 */
public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    private static final Map<SoftKeyboardToggleListener, KeyboardUtils> added = new HashMap<>();
    private final View root;
    private final SoftKeyboardToggleListener listener;
    private boolean visible;

    private KeyboardUtils(View root, SoftKeyboardToggleListener listener) {
        this.root = root;
        this.listener = listener;
    }

    /** The listener is told each change, starting from "hidden". */
    public static void addKeyboardToggleListener(Activity activity, SoftKeyboardToggleListener listener) {
        View root = activity.getWindow().getDecorView();
        // The library first removes an earlier registration of this listener; here adding it twice
        // leaves the first one attached.
        KeyboardUtils utils = new KeyboardUtils(root, listener);
        added.put(listener, utils);
        root.getViewTreeObserver().addOnGlobalLayoutListener(utils);
    }

    /** The listener is told no more changes. */
    public static void removeKeyboardToggleListener(SoftKeyboardToggleListener listener) {
        KeyboardUtils utils = added.remove(listener);
        if (utils != null) {
            utils.root.getViewTreeObserver().removeOnGlobalLayoutListener(utils);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        root.getWindowVisibleDisplayFrame(frame);
        int height = root.getHeight();
        boolean nowVisible = height > 0 && height - frame.height() > height / 4;
        if (nowVisible != visible) {
            visible = nowVisible;
            listener.onToggleSoftKeyboard(nowVisible);
        }
    }
}
