package com.alrotix.relax;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.Backend;
import com.alrotix.relax.login.model.listener.OnLoginListener;
import com.alrotix.relax.login.model.user.UserBizImpl;
import com.alrotix.relax.util.ImLoginManager;
import com.alrotix.relax.util.PreferenceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh backend stand-in for each test, and the steps a user takes
 * (start a screen, type, tap, read) with the wait for the app's HTTP calls in between.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RelaxTest {
    protected Backend backend;

    @Before
    public void freshBackend() {
        backend = Backend.get();
        backend.reset();
    }

    /** Runs the main looper until the app's HTTP calls have come back and their callbacks ran. */
    protected static void settle() {
        Dispatcher dispatcher = OkGo.a().getOkHttpClient().dispatcher();
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0 && !appWorking() ? quiet + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until the condition holds (at most 100 times), then asserts it. */
    protected static void until(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Whether a thread other than this one is running the app's code (a worker the app started). */
    private static boolean appWorking() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : thread.getValue()) {
                String type = frame.getClassName();
                if (type.startsWith("com.alrotix.relax.") && !type.startsWith("com.alrotix.relax.backend.")) return true;
            }
        }
        return false;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the activity that the given one started last, as Android would. */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return start(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The name of the app's drawable that an image view was given by its res:// address. */
    protected static String drawableShown(View image) {
        Matcher uri = Pattern.compile("res://com\\.alrotix\\.relax/(\\d+)").matcher(String.valueOf(((SimpleDraweeView) image).getController()));
        assertTrue(uri.find());
        return image.getResources().getResourceEntryName(Integer.parseInt(uri.group(1)));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The page the WebView loaded, fetched with the cookies synced for its address: its code and body. */
    protected static String page(WebView webview) throws IOException {
        String url = shadowOf(webview).getLastLoadedUrl();
        String cookie = CookieManager.getInstance().getCookie(url);
        Request.Builder request = new Request.Builder().url(url);
        if (cookie != null) request.header("Cookie", cookie);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.code() + " " + response.body().string();
        }
    }

    /** Logs in as an existing account, as LoginPresenter does. */
    protected static void logIn(AccountRoutes.Account a) {
        new UserBizImpl().login("normal", a.account, a.password, new OnLoginListener() {
            @Override
            public void loginSuccess(Object r) {
            }

            @Override
            public void loginFailed(String failed) {
            }
        });
        settle();
        ImLoginManager.getInstance().loginFromServer();
        settle();
    }

    /**
     * A registered account, logged in as LoginPresenter does it on success: the session cookie,
     * "userlogin", and the user's info fetched.
     */
    protected AccountRoutes.Account signIn(String account, String password) {
        AccountRoutes.Account a = backend.area(AccountRoutes.class).create(account, password, "tester");
        final Object[] result = new Object[1];
        new UserBizImpl().login("normal", account, password, new OnLoginListener() {
            @Override
            public void loginSuccess(Object r) {
                result[0] = r;
            }

            @Override
            public void loginFailed(String failed) {
            }
        });
        settle();
        if (result[0] == null) throw new IllegalStateException("login failed");
        PreferenceUtil.putPreference("userlogin", true);
        ImLoginManager.getInstance().loginFromServer();
        settle();
        return a;
    }
}
