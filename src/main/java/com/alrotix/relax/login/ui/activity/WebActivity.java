/*
 * Screen that shows a web page in a WebFragment. actionStart puts the address into the Intent
 * data, the title into an extra, and also into the static mTitle. The header is set up inside
 * createFragment, which reads mTitle rather than the extra.
 */
package com.alrotix.relax.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.login.ui.fragment.WebFragment;

public class WebActivity extends SingleFragmentActivity {

    public static final String TAG = "WebActivity";
    public static final String EXTRA_WEB_TITLE = "web_title";

    /**
     * Static, so every instance shares it and each actionStart call overwrites it.
     */
    public static String mTitle;

    public static void actionStart(Context context, String data, String title) {
        mTitle = title;
        Intent intent = new Intent(context, WebActivity.class);
        // Uri.parse does not check the string, so whatever text the caller passes becomes the
        // Intent data.
        intent.setData(Uri.parse(data));
        intent.putExtra(EXTRA_WEB_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        // These lookups work because the base class calls setContentView with activity_web_view
        // before it calls createFragment.
        ImageView btnBack = (ImageView) findViewById(R.id.header_back);
        TextView labelView = (TextView) findViewById(R.id.header_label);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        labelView.setText(mTitle);

        return new WebFragment();
    }

    @Override
    protected int getFragmentContainer() {
        return R.layout.activity_web_view;
    }

}
