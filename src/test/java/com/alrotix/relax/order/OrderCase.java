/*
 * Keeps a stack of ActivityControllers so the questionnaire's screens go through their lifecycle.
 * step pushes the activity the previous screen started, back pops the finished ones, and
 * leaveAndReturn cycles the top screen. The tap helpers find a view by its text and climb to a
 * clickable parent, pick fills the NumberPickers of a dialog, and answerAll walks every
 * questionnaire screen with fixed answers. answers and kept flatten the kept answer lists into one
 * string per screen. The stack belongs to the test instance and starts empty, so questionnaire or
 * step must run before back or leaveAndReturn.
 */
package com.alrotix.relax.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.RelaxTest;
import com.alrotix.relax.global.AppState;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the order tests that RelaxTest has not: the questionnaire's screens kept with their
 * lifecycle (a step forward stops the screen behind, a step back destroys the top and restarts
 * the one behind, as Android does), taps on a row by its text, the pickers, and the answers kept.
 */
abstract class OrderCase extends RelaxTest {
    /** The one year that the questionnaire's date picker offers: the current one. */
    protected static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * The head of the deque is the visible screen. It holds only screens built by step, so the
     * MainActivity that questionnaire starts is never in it.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /** The home tab's 商务 row: tapping 翻译 opens the questionnaire at its first screen. */
    protected Activity questionnaire() {
        MainActivity main = start(MainActivity.class);
        // Child 1 of linear is the row and child 0 of its lin_horizontal is the entry the method
        // doc names; these indexes follow the home layout's order.
        View home = main.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.linear)).getChildAt(1).findViewById(R.id.lin_horizontal)).getChildAt(0).performClick();
        settle();
        return step(main);
    }

    /** Starts the activity that from started last, stopping the screen behind. */
    protected Activity step(Activity from) {
        // getNextStartedActivity takes the intent that from started; if from started nothing, the
        // intent is null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!screens.isEmpty()) {
            // The covered screen is paused and stopped before the new one is built, so only the
            // new screen is resumed.
            screens.peek().pause().stop();
        }
        try {
            // The class is loaded from the intent's component name, so any screen type can be
            // built; setup takes it through to resumed and visible, ready for clicks.
            screens.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
        return screens.peek().get();
    }

    /** Leaves the top screen as the back key does, and the screens that closed themselves; restarts the one reached. */
    protected Activity back() {
        screens.peek().get().finish();
        // Finishing the top screen and then popping every finishing screen also removes screens
        // that finished themselves while covered; each popped controller goes through pause, stop
        // and destroy.
        while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
            screens.pop().pause().stop().destroy();
        }
        // The screen now on top was stopped by step, so it is restarted and resumed rather than
        // set up again.
        screens.peek().restart().resume();
        settle();
        return screens.peek().get();
    }

    /** Leaves the top screen for another app and comes back to it. */
    protected void leaveAndReturn() {
        // Pause and stop, then restart and resume, with no destroy, so the screen's fields stay in
        // place across the round trip.
        screens.peek().pause().stop().restart().resume();
        settle();
    }

    /** Taps the row that shows the text. */
    protected static void tap(Activity activity, String text) {
        tap(find(activity.getWindow().getDecorView(), text));
    }

    protected static void tap(View view) {
        // Climbs parents until one has a click listener, because the matched TextView is often a
        // label inside the clickable row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    protected static void tapItem(AdapterView<?> list, int position) {
        // performItemClick gets a freshly built view for the row, and position is passed as both
        // the position and the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    private static View find(View view, String text) {
        // Depth-first search that returns the first TextView whose text is exactly equal, or null
        // if none matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sets the picker dialog's wheels to the values and taps OK. */
    protected static void pick(int... values) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Wheels are collected depth first in layout order, so values[i] goes to the i-th picker
        // found; wheels past the given values keep theirs.
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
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

    /** Answers the place with a searched address and its street, then the rest; returns the confirmation. */
    protected Activity answerAll(Activity place) {
        tap(place, "服务城市");
        Activity chooser = step(place);
        click(chooser, R.id.re_search);
        Activity search = step(chooser);
        type(search, R.id.edit_search, "东京");
        // The extra settle lets the search results load before the first row is tapped.
        settle();
        tapItem((AdapterView<?>) search.findViewById(R.id.search_listview), 0);
        // back pops the search screen and any finished screen above place, restarting the one it
        // reaches; the street is then typed into place.
        back();
        type(place, R.id.edittext_5, "新宿站");
        click(place, R.id.next);
        Activity single = step(place);
        tap(single, "2位");
        Activity multi = step(single);
        tap(multi, "接送");
        tap(multi, "翻译");
        click(multi, R.id.next);
        Activity edit = step(multi);
        type(edit, R.id.edit_out, "帮忙办理入住");
        click(edit, R.id.next);
        Activity time = step(edit);
        tap(time.findViewById(R.id.choose_time));
        // The time dialog takes five wheel values, YEAR then 5, 1, 9, 30; the duration dialog
        // takes two, 3 and 0.
        pick(YEAR, 5, 1, 9, 30);
        tap(time.findViewById(R.id.choose_duration));
        pick(3, 0);
        click(time, R.id.next);
        return step(time);
    }

    /** Each screen's kept answers, as the confirmation shows them: text, place or input. */
    protected static List<String> answers(List<? extends List<QuestionJsonResponse.AnswerBean>> lists) {
        List<String> shown = new ArrayList<>();
        for (List<QuestionJsonResponse.AnswerBean> list : lists) {
            List<String> parts = new ArrayList<>();
            for (QuestionJsonResponse.AnswerBean a : list) {
                // Each answer shows the first non-empty of text, display name and input, and falls
                // back to the raw duration; a place answer with empty text shows its display name.
                // One screen's parts are joined with the full-width comma "，".
                parts.add(!TextUtils.isEmpty(a.getText()) ? a.getText()
                        : !TextUtils.isEmpty(a.getDisplay_name()) ? a.getDisplay_name()
                        : !TextUtils.isEmpty(a.getInput()) ? a.getInput() : a.getDurationRaw());
            }
            shown.add(TextUtils.join("，", parts));
        }
        return shown;
    }

    protected static List<String> kept() {
        // Reads the answers the app keeps in AppState.answerLists, in the same per-screen form.
        return answers(AppState.answerLists);
    }
}
