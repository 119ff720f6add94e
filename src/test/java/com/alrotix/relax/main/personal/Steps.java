/*
 * Supplies the dialog answers and activity results that the shadows do not deliver on their own.
 * returnTo and takePhoto push a result into the parent's shadow, and pick fills in the newest
 * picker dialog by walking its view tree. Each helper acts on the latest dialog or the latest
 * started activity, so it must be called right after the tap that opened it.
 */
package com.alrotix.relax.main.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The steps of the profile and skill tests that RelaxTest has not: results, photos, pickers. */
class Steps {
    /** Hands the result that child set back to the activity that started it for a result. */
    static void returnTo(Activity parent, Activity child) {
        // The child's own launch intent identifies the parent's pending request; the parent then
        // gets whatever result code and data the child set.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Picks "拍照" in the photo dialog and answers the camera with a picture of the given width. */
    static void takePhoto(Activity activity, int width) {
        // Item 1 of the newest alert dialog is tapped, and the camera intent it started for a
        // result is taken from the activity's shadow.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A bitmap of the given width and 20 pixels high goes under "data"; for example, 30 and 40
        // give two distinguishable pictures.
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, data);
    }

    /** Sets the latest picker dialog's wheels to the values and taps OK. */
    static void pick(int... values) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are gathered depth-first in view order, so values[0] sets the first wheel; 1991,
        // 5, 20 ends up shown as "1991-05-20".
        collect(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            // Passing more values than there are wheels throws IndexOutOfBoundsException; passing
            // fewer leaves the remaining wheels unchanged.
            wheels.get(i).setValue(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void collect(View view, List<NumberPicker> wheels) {
        // NumberPicker is itself a ViewGroup, so it is matched first; this stops the walk from
        // descending into the picker's inner views.
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }
}
