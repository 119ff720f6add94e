/*
 * Base steps for the helper tests, built on RelaxTest. Screens live on a stack of
 * ActivityControllers: open() pushes a fully set-up screen, step() stops the top screen and opens
 * the activity it started, and back() pops the finished screens, hands back their results and
 * restarts the one beneath. A test must move through these methods for the stack to match what is
 * shown. RxJava's io scheduler is replaced before each test and reset after it, and publish()
 * posts quests over an HTTP client with cookies of its own.
 */
package com.alrotix.relax.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.RelaxTest;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the helper tests that RelaxTest has not: screens kept with their lifecycle (a step
 * forward pauses the screen behind, going back resumes it, as Android does), photos, pickers,
 * drags, and quests published by another user on their own device.
 */
abstract class HelperSteps extends RelaxTest {
    /**
     * The top of the deque is the front screen; step() and back() assume it is not empty, so
     * open() must start the first screen.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /** The screens' background work (RxJava's io scheduler) runs on the thread that asks for it, so settle() sees it done. */
    @Before
    public void rxOnTheCallingThread() {
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                // trampoline runs each task on the calling thread as soon as it is scheduled,
                // after any task already running there.
                return Schedulers.trampoline();
            }
        });
    }

    @After
    public void rxAsBefore() {
        // reset() drops every RxJava hook, so the scheduler swap does not carry into later tests.
        RxJavaPlugins.reset();
    }

    /** The main screen on its helper tab. */
    protected MainActivity helperTab() {
        MainActivity main = (MainActivity) open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(main, R.id.menu_helper);
        return main;
    }

    /** Starts the first screen of the intent. */
    protected Activity open(Intent intent) {
        try {
            // The intent needs an explicit component, whose class name picks the activity; setup()
            // takes it through create, start and resume.
            screens.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
        return screens.peek().get();
    }

    /** The page of this type in the helper tab's pager, with its view. */
    protected static View page(MainActivity main, Class<? extends Fragment> type) {
        // The fragment in main_container is the current tab, and the pager's pages are its child
        // fragments; the method returns null when none is of the type.
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return page.getView();
            }
        }
        return null;
    }

    /** The shown row at the position of a page's list. */
    protected static View row(View page, int position) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        // Only laid-out rows have a view holder, so the list is scrolled to the row and the main
        // looper is idled to lay it out before the lookup.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int rows(View page) {
        return ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void tapItem(Activity activity, int list, int position) {
        AdapterView<?> view = (AdapterView<?>) activity.findViewById(list);
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        settle();
    }

    /** The text of the view with this id in a row of the list. */
    protected static String item(Activity activity, int list, int position, int id) {
        AdapterView<?> view = (AdapterView<?>) activity.findViewById(list);
        // A fresh view is built from the adapter with nothing to reuse, so it shows what the
        // adapter binds for that position even when the row is off screen.
        return text(view.getAdapter().getView(position, null, view), id);
    }

    /** Opens the helper tab again, as a user does after leaving it for the home tab. */
    protected static void reopen(MainActivity main) {
        click(main, R.id.menu_home);
        click(main, R.id.menu_helper);
    }

    /** Starts the activity that from (or, with null, the application) started last, pausing the screen behind. */
    protected Activity step(Activity from) {
        Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        // The current screen is paused and stopped before the next one is created, as Android does
        // when one activity covers another.
        screens.peek().pause().stop();
        return open(intent);
    }

    protected Activity screensTop() {
        return screens.peek().get();
    }

    /** Destroys the screens that closed themselves, handing each one's result back, and resumes the one reached. */
    protected Activity back() {
        // Every finishing screen on top is popped, so one back() unwinds several screens that
        // closed together; at least one screen below must not be finishing.
        while (screens.peek().get().isFinishing()) {
            Activity done = screens.pop().pause().stop().destroy().get();
            if (shadowOf(done).getResultIntent() != null) {
                // The finished screen's own start intent is passed as the request, so the screen
                // below gets the result of the request it made, with the finished screen's code
                // and data.
                shadowOf(screens.peek().get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
        }
        // The screen reached was stopped by step(), so it is restarted before it resumes.
        screens.peek().restart().resume();
        settle();
        return screens.peek().get();
    }

    /** Picks "拍照" in the photo dialog and answers the camera with a picture of the given width. */
    protected static void takePhoto(Activity activity, int width) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The camera request is the one the activity started for a result; answering it with
        // RESULT_OK and a bitmap under "data" gives the app a picture of the given width by 20.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, data);
    }

    /** Sets the latest picker dialog's wheels to the values and taps OK. */
    protected static void pick(int... values) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // NumberPickers are gathered depth first through the dialog's views, so values go to the
        // wheels in layout order; more values than wheels throw, and fewer leave the rest
        // unchanged.
        wheels(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** A finger drags over the view by dx and dy and lets go; the app's calls are waited for. */
    protected static void drag(View view, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A first short move of 20 pixels along each axis that has an offset, then the full
        // offset, with events 10 ms apart; with dy -200 the finger moves up.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + Math.signum(dx) * 20, y + Math.signum(dy) * 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        settle();
    }

    /** A registered user publishes a quest of the job from their own device; returns its quest_sn. */
    protected String publish(String account, String jobId, String place) throws Exception {
        // The publisher is created only if missing, always with password pw, which the login below
        // relies on.
        if (backend.area(AccountRoutes.class).find(account) == null) {
            backend.area(AccountRoutes.class).create(account, "pw", "publisher " + account);
        }
        final List<Cookie> cookies = new ArrayList<>();
        // The jar keeps every cookie received and sends all of them to any URL, so the session
        // from the login goes with the publish request in a jar of its own.
        OkHttpClient device = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> sent) {
                cookies.addAll(sent);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                return cookies;
            }
        }).build();
        device.newCall(new Request.Builder().url(backend.url("api/user/login"))
                .post(new FormBody.Builder().add("account", account).add("password", "pw").build()).build()).execute().close();
        // The quest answers only the service city, with the place as its display name.
        String quest = "[{\"text\":\"服务城市\",\"answer\":[{\"display_name\":\"" + place + "\"}]}]";
        String body = device.newCall(new Request.Builder().url(backend.url("api/quest/publish"))
                .post(new FormBody.Builder().add("job_id", jobId).add("contact_account", account)
                        .add("quest_json", quest).add("expiration", "86400").build()).build()).execute().body().string();
        // Pulls out the value of the "data" string. ".*" does not cross line breaks, and when
        // nothing matches the whole body is returned unchanged.
        return body.replaceAll(".*\"data\":\"([^\"]+)\".*", "$1");
    }
}
