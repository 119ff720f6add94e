// Stand-in for the tkrefreshlayout library: the header shown while TwinklingRefreshLayout refreshes.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SinaRefreshView extends FrameLayout {
    public SinaRefreshView(Context context) {
        super(context);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        // Only a spinner is shown here, whatever the pull state, while the library's header shows
        // an arrow and text that follow the pull.
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
