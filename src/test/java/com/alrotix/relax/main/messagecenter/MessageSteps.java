/*
 * Helpers shared by the message, evaluation, chat and push tests. They send touch drags, read row
 * texts from any adapter position, find fragments nested at any depth, start the push service and
 * poll for work done on other threads. Most steps end by letting pending main-thread work run, so
 * callers can assert right after.
 */
package com.alrotix.relax.main.messagecenter;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrotix.relax.RelaxTest;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.PushRoutes;
import com.alrotix.relax.main.service.WebSocketService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the message, evaluation, chat and push tests: drags, rows, pages, and waits for other threads. */
public abstract class MessageSteps extends RelaxTest {

    /** A finger drags over the view by dy (down when positive) and lets go; the app's calls are waited for. */
    protected static void drag(View view, int dy) {
        // All four events share t as their down time and are stamped 10 ms apart, so they form one
        // gesture.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // The first move goes 20 pixels in the drag's direction and the second adds the full dy,
        // so the finger is lifted dy + 20 pixels from where it went down. For dy = -400 that is
        // 420 pixels up.
        int step = dy > 0 ? 20 : -20;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + step, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + step + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + step + dy, 0));
        settle();
    }

    /** Scrolls the list to a row, e.g. its last before pushing for more. */
    protected static void scrollTo(ListView list, int position) {
        list.setSelection(position);
        // Idling the main looper lets the list lay out at the new position before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the view with this id in each row of the list. */
    protected static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh view is built for every adapter position with no view to reuse, so rows off
            // screen are read as well.
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The fragment of this type among the manager's fragments and theirs. */
    protected static <T extends Fragment> T page(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // The search is depth first and only enters the children of fragments that are added.
            // Null is returned when no fragment matches.
            T found = fragment.isAdded() ? page(fragment.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the push service as the intent starts it, until the user is logged in over the channel. */
    protected ServiceController<WebSocketService> connect(Intent intent, AccountRoutes.Account user) throws Exception {
        // The service is created and given one start command with the intent, so it reads its
        // extras as it would at a real start.
        ServiceController<WebSocketService> service = Robolectric.buildService(WebSocketService.class, intent).create().startCommand(0, 1);
        // Returns only once the backend's PushRoutes reports the user online, so pushes sent after
        // this reach the app.
        await(() -> backend.area(PushRoutes.class).online(user));
        return service;
    }

    /** Runs the main looper until the condition holds, for work on other threads such as the push channel. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of idling the main looper and sleeping 10 ms, roughly 10 seconds,
        // stopping early once the condition holds.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        settle();
        // Checked once more after settle(), so work finished in that last pass still counts before
        // the AssertionError.
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }
}
