/*
 * Checks how the multi-step questionnaire keeps answers while the user moves forward, back, and
 * away from the app, using kept() as the list of answers in screen order. placeAnswered is the
 * common start: it answers the place question from the city chooser and returns the single-choice
 * screen that follows.
 */
package com.alrotix.relax.order;

import android.app.Activity;
import android.widget.AdapterView;

import com.alrotix.relax.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class QuestionnaireTest extends OrderCase {

    /** The place answered with a hot city from the chooser. */
    private Activity placeAnswered() {
        Activity place = questionnaire();
        tap(place, "服务城市");
        // The tests expect the first hot city in the grid to give the answer 日本 东京.
        tapItem((AdapterView<?>) step(place).findViewById(R.id.graidview_hot_city), 0);
        // Closes the chooser so that the Next click reaches the questionnaire screen.
        back();
        click(place, R.id.next);
        return step(place);
    }

    @Test
    public void steppingBackKeepsEachScreensAnswerAndAnAnswerGivenAgainReplacesIt() {
        Activity single = placeAnswered();
        tap(single, "1位");
        Activity multi = step(single);
        // Moving on records the single answer, stepping back keeps it, and tapping another option
        // replaces it rather than adding a second one.
        assertEquals(Arrays.asList("日本 东京", "1位"), kept());
        back();
        assertEquals(Arrays.asList("日本 东京", "1位"), kept());
        tap(single, "2位");
        multi = step(single);
        assertEquals(Arrays.asList("日本 东京", "2位"), kept());
        tap(multi, "购物");
        click(multi, R.id.next);
        step(multi);
        assertEquals(Arrays.asList("日本 东京", "2位", "购物"), kept());
        back();
        back();
        // Going back two screens drops the multi-choice answer added after the single one.
        assertEquals(Arrays.asList("日本 东京", "2位"), kept());
    }

    @Test
    public void aScreenLeftForAnotherAppBeforeItIsAnsweredAddsItsAnswerAfterTheOthers() {
        Activity single = placeAnswered();
        // Pausing a screen before it is answered adds nothing, so the answers given afterwards
        // still append in screen order.
        leaveAndReturn();
        tap(single, "1位");
        Activity multi = step(single);
        leaveAndReturn();
        tap(multi, "购物");
        click(multi, R.id.next);
        assertEquals(Arrays.asList("日本 东京", "1位", "购物"), kept());
    }

    @Test
    public void aRequiredQuestionLeftUnansweredIsRefused() {
        Activity place = questionnaire();
        // Next without a place shows a toast and starts no activity.
        click(place, R.id.next);
        assertEquals("请选择国家", toast());
        assertNull(shadowOf(place).getNextStartedActivity());

        Activity single = placeAnswered();
        tap(single, "1位");
        Activity multi = step(single);
        click(multi, R.id.next);
        assertEquals("请选择", toast());
        assertNull(shadowOf(multi).getNextStartedActivity());
        // A refused multi-choice screen leaves the earlier answers untouched.
        assertEquals(Arrays.asList("日本 东京", "1位"), kept());
    }
}
