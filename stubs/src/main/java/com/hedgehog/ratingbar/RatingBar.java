// Stand-in for the hedgehog RatingBar library: a row of five stars showing the count set by
// setStar; once a listener is set, tapping a star sets the count to it and reports it.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    private OnRatingChangeListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Five platform stars always; the library reads count and icons from attributes.
        for (int i = 0; i < 5; i++) {
            final int count = i + 1;
            ImageView star = new ImageView(context);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(count);
                    listener.onRatingChange(count);
                }
            });
            star.setClickable(false);
            addView(star);
        }
        setStar(0);
    }

    /**
     * Whole stars only (2.5 rounds to 3); the library can draw halves.
     */
    public void setStar(float star) {
        for (int i = 0; i < 5; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < Math.round(star)
                    ? android.R.drawable.star_on : android.R.drawable.star_off);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
        for (int i = 0; i < 5; i++) {
            getChildAt(i).setClickable(true);
        }
    }
}
