/*
 * Provides the enterprise tests' building blocks. It creates accounts at each stage (eligible,
 * owner, staff) through the RelaxApi calls the app itself makes, and reaches screens the way a
 * user does. Because Robolectric records started activities and their results instead of
 * delivering them, photo and edit feed each result back into the form by hand and then settle.
 * Helpers that need the backend are instance methods, and the screen helpers are static.
 */
package com.alrotix.relax.enterprise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.alrotix.relax.R;
import com.alrotix.relax.RelaxTest;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.AccountRoutes.Account;
import com.alrotix.relax.backend.EnterpriseRoutes;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.mywallet.ui.activity.EnterPriceUserInfoActivity;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.RelaxApi;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the enterprise tests. */
public abstract class EnterpriseTest extends RelaxTest {
    /**
     * Used wherever an application should go through; ApplyTest's rejection case uses 12345 as the
     * licence instead.
     */
    static final String LICENSE = "91110000MA01ABCD2X";
    static final String LEGAL_ID = "11010519491231002X";

    EnterpriseRoutes enterprises() {
        return backend.area(EnterpriseRoutes.class);
    }

    /** A signed-in account that may apply or join (ent_level 1, which verification grants). */
    Account eligible(String account) {
        Account a = signIn(account, "secret1");
        // Set on the backend's account after the sign-in has finished, so the app picks it up from
        // the profile it loads afterwards.
        a.profile.put("ent_level", 1);
        return a;
    }

    /** An account whose enterprise was approved, signed in; its application sent as the app sends it. */
    Account owner(String account) {
        Account a = eligible(account);
        // The same one-element list serves as both photos, and the string is sent as it stands.
        ArrayList<String> photo = new ArrayList<>(Collections.singletonList("<0123abcd>"));
        // Sent straight through RelaxApi with IGNORED, so the answer is not checked; tests read
        // the result from the backend instead.
        RelaxApi.getInstance().updateEnterprise("环球家政有限公司", "环球家政", LICENSE, LEGAL_ID, photo, photo, IGNORED);
        settle();
        return a;
    }

    /** The wallet tab of the main screen. */
    static MainActivity wallet() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.menu_wallet);
        return main;
    }

    /** Takes a photo for the image view through the picker dialog's camera item. */
    static void photo(Activity activity, int imageId) {
        click(activity, imageId);
        // The click on item 1 records an activity started for a result instead of opening a
        // camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Feeds back an 8x8 bitmap under the data extra, the form a camera thumbnail result takes,
        // so the screen handles it as a capture.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        settle();
    }

    /** Edits one field of the enterprise form through the one-field editor. */
    static void edit(Activity form, int rowId, String value) {
        click(form, rowId);
        // next starts the editor through the intent that the row click recorded.
        Activity editor = next(form);
        type(editor, R.id.ed_text, value);
        click(editor, R.id.common_button);
        // Robolectric does not pass the editor's result back, so its code and intent are delivered
        // here against the form's recorded request, which keeps the request code matched.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        settle();
    }

    /** Confirms the latest confirmation dialog. */
    static void confirm() {
        // Takes whichever dialog was shown last, so it must be called right after the step that
        // opens the confirmation.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.widget_sure).performClick();
        settle();
    }

    /**
     * Both callbacks do nothing; callers check outcomes on the backend or on the screens.
     */
    static final OnDownLoadListener<CommonResponseBean> IGNORED = new OnDownLoadListener<CommonResponseBean>() {
        @Override
        public void onSuccess(CommonResponseBean bean) {
        }

        @Override
        public void onFailed(Exception e) {
        }
    };

    /** A new account that the signed-in owner invited by name and authorized, as the app does it. */
    Account staff(String account, String displayname) {
        // Created directly on the backend with password secret2. The app then looks the account up
        // by name and fetches its staff info, settling each call before the next.
        Account a = backend.area(AccountRoutes.class).create(account, "secret2", displayname);
        RelaxApi.getInstance().getAccountByName(account, IGNORED);
        settle();
        RelaxApi.getInstance().getStaffInfo(String.valueOf(a.uid), IGNORED);
        settle();
        return a;
    }

    /** The owner's staff list, opened from the enterprise home. */
    static Activity staffList() {
        Activity home = start(EnterPriceUserInfoActivity.class);
        click(home, R.id.re_employee_list);
        // next starts the list through the intent that the row click recorded.
        return next(home);
    }

    /** One staff member's page, opened from the staff list. */
    static Activity staffPage(String displayname) {
        Activity list = staffList();
        ListView rows = (ListView) list.findViewById(R.id.listview_employee);
        // Matches rows by contained text, so a name that appears inside another row's text could
        // select the first row that holds it.
        shadowOf(rows).performItemClick(shadowOf(rows).findIndexOfItemContainingText(displayname));
        settle();
        return next(list);
    }
}
