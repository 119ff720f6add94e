/*
 * Collects every RadioButton below it once, when inflation finishes, and wires each one so that
 * becoming checked calls check. check then leaves checked exactly the buttons with that id.
 */
package com.alrotix.relax.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Radio group whose buttons may sit in nested layouts (e.g. several rows): checking one button
 * unchecks all the others found below it.
 */
public class MyRadioGroup extends LinearLayout {
    /**
     * Filled depth-first by collect; buttons added after inflation are not in it.
     */
    private final List<RadioButton> buttons = new ArrayList<>();
    private int checkedId = View.NO_ID;

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collect(this);
        for (RadioButton button : buttons) {
            if (button.isChecked()) {
                // If several buttons start checked, checkedId ends with the last one found, and
                // the others stay checked until the next check.
                checkedId = button.getId();
            }
            // This replaces any change listener set on the button earlier; a listener set on it
            // later detaches the button from the group.
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Unchecks also fire this listener but are ignored, and setChecked on a
                        // button that is already checked fires nothing, so check does not loop.
                        check(buttonView.getId());
                    }
                }
            });
        }
    }

    private void collect(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                buttons.add((RadioButton) child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child);
            }
        }
    }

    public void check(int id) {
        // The id is stored even when no collected button has it; in that case every button ends up
        // unchecked.
        checkedId = id;
        for (RadioButton button : buttons) {
            button.setChecked(button.getId() == id);
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }
}
