/*
 * Gives the email and phone registration fragments one shared agreement line: addUserProtocol
 * looks up tv_agreement in the subclass's inflated layout and fills it with a sentence whose tail
 * is a tappable link to the user-protocol page.
 */
package com.alrotix.relax.login.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseFragmentWithoutViewPager;
import com.alrotix.relax.global.ApiUrls;
import com.alrotix.relax.login.ui.activity.WebActivity;

/**
 * 邮箱与手机号注册的基类
 */

public abstract class BaseRegisterFragment extends BaseFragmentWithoutViewPager {

    protected TextView mAgreement;

    protected void addUserProtocol(View view) {
        mAgreement = (TextView) view.findViewById(R.id.tv_agreement);
        SpannableString spannableString = new SpannableString("注册视为同意SoRelax的用户协议");
        // The text is 18 characters long, so index 14 to the end covers only its last four
        // characters. INCLUSIVE_EXCLUSIVE makes text inserted at the range's start join the span,
        // while text appended after it does not.
        spannableString.setSpan(new UserProtocolSpan(), 14, spannableString.length(), Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);
        mAgreement.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        mAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private class UserProtocolSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the link in yellow and turns off the default link underline.
            ds.setColor(ContextCompat.getColor(getActivity(), R.color.yellow));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Opens WebActivity with the user-protocol URL from ApiUrls.
            WebActivity.actionStart(getActivity(), ApiUrls.USER_PROTOCOL_URL, "");
        }
    }
}
