/*
 * Drives the enterprise application screens against the backend. An eligible account applies
 * through the wallet tab or ApplyEnterPriceActivity, attaches both photos through the camera item,
 * and submits. The tests then read the backend's enterprise record, the account's ent_level, the
 * waiting panel and the toasts. The cases cover approval, rejection with a refill, a missing
 * photo, an owner's edit, and the one-field editor's refusal of blank text.
 */
package com.alrotix.relax.enterprise;

import android.app.Activity;
import android.view.View;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes.Account;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.mywallet.ui.activity.ApplyEnterPriceActivity;
import com.alrotix.relax.main.mywallet.ui.activity.ChangeEnterPriceInfoActivity;
import com.alrotix.relax.main.mywallet.ui.activity.EnterPriceUserInfoActivity;
import com.alrotix.relax.main.mywallet.ui.activity.InForChangeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ApplyTest extends EnterpriseTest {
    @Test
    public void anApplicationWithItsPhotosIsApprovedAndTheHomeShowsTheInviteCode() {
        // eligible gives the account ent_level 1, which lets it apply.
        Account a = eligible("13800000001");
        MainActivity main = wallet();
        click(main, R.id.re_apply_enterprice);
        // The row's click only records the form's intent, so next starts the form.
        Activity form = next(main);
        assertTrue(form instanceof ChangeEnterPriceInfoActivity);
        // On this form each field is set through the one-field editor, unlike
        // ApplyEnterPriceActivity, whose fields are typed directly.
        edit(form, R.id.re_enterprice_all_name, "环球家政有限公司");
        edit(form, R.id.re_enterprice_simple_name, "环球家政");
        edit(form, R.id.re_enterprice_business_license_num, LICENSE);
        edit(form, R.id.re_enterprice_id_num, LEGAL_ID);
        photo(form, R.id.img_business_license);
        photo(form, R.id.img_user_id_card);
        click(form, R.id.common_button);
        assertEquals(View.VISIBLE, form.findViewById(R.id.lin_wait).getVisibility());

        // A new MainActivity is started so the wallet reads the account state as it stands after
        // the submission.
        main = wallet();
        assertEquals(View.GONE, main.findViewById(R.id.re_apply_enterprice).getVisibility());
        click(main, R.id.re_enterprice_user);
        Activity home = next(main);
        assertTrue(home instanceof EnterPriceUserInfoActivity);
        // The expected code is read from the backend's record for this account, so the screen must
        // show exactly what the backend issued.
        assertEquals(enterprises().enterprise(a).inviteCode, text(home, R.id.tv_enterprice_invite_code));
    }

    @Test
    public void aRejectedApplicationShowsTheReasonAndIsApprovedOnceRefilled() {
        Account a = eligible("13800000001");
        Activity form = start(ApplyEnterPriceActivity.class);
        type(form, R.id.ed_enter_all_name, "环球家政有限公司");
        type(form, R.id.ed_enter_simple_name, "环球家政");
        // The short licence number 12345 leads to the rejection that is checked after the restart.
        type(form, R.id.ed_business_license, "12345");
        type(form, R.id.ed_legal_person_id, LEGAL_ID);
        photo(form, R.id.img_business_license);
        photo(form, R.id.img_user_id_card);
        click(form, R.id.common_button);
        assertEquals(View.VISIBLE, form.findViewById(R.id.lin_wait).getVisibility());

        // Restarting the form makes it load the stored application together with its rejection.
        form = start(ApplyEnterPriceActivity.class);
        assertEquals(View.VISIBLE, form.findViewById(R.id.lin_re_fill).getVisibility());
        assertEquals("营业执照号不正确", text(form, R.id.tv_reject_reason));
        // After tv_re_fill, every field and both photos are entered again before the second
        // submission.
        click(form, R.id.tv_re_fill);
        type(form, R.id.ed_enter_all_name, "环球家政有限公司");
        type(form, R.id.ed_enter_simple_name, "环球家政");
        type(form, R.id.ed_business_license, LICENSE);
        type(form, R.id.ed_legal_person_id, LEGAL_ID);
        photo(form, R.id.img_business_license);
        photo(form, R.id.img_user_id_card);
        click(form, R.id.common_button);
        // The outcome is read from the account's profile on the backend, not from the screen.
        assertEquals(3, a.profile.get("ent_level"));
    }

    @Test
    public void anApplicationWithoutBothPhotosIsNotSent() {
        eligible("13800000001");
        Activity form = start(ApplyEnterPriceActivity.class);
        type(form, R.id.ed_enter_all_name, "环球家政有限公司");
        type(form, R.id.ed_enter_simple_name, "环球家政");
        type(form, R.id.ed_business_license, LICENSE);
        type(form, R.id.ed_legal_person_id, LEGAL_ID);
        photo(form, R.id.img_business_license);
        // Only the licence photo is attached, so the submission must stop before any request is
        // sent.
        click(form, R.id.common_button);
        assertEquals("请填写对应信息", toast());
        // The form itself stays on screen instead of being replaced by the waiting panel.
        assertEquals(View.VISIBLE, form.findViewById(R.id.elastic_scrollView).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOwnerChangesOneFieldAndResubmitsThePhotosLoadedBack() {
        Account a = owner("13800000001");
        // While the form starts, io work runs on the trampoline scheduler, that is, on the calling
        // thread, so the stored photos are loaded before start returns.
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return Schedulers.trampoline();
            }
        });
        Activity form;
        try {
            form = start(ChangeEnterPriceInfoActivity.class);
        } finally {
            // Reset in finally so the handler never carries over into other tests, even if start
            // throws.
            RxJavaPlugins.reset();
        }
        // The form is filled from the owner's stored application.
        assertEquals("环球家政", text(form, R.id.tv_enterprice_simple_name));
        edit(form, R.id.re_enterprice_simple_name, "环球");
        click(form, R.id.common_button);
        assertEquals(View.VISIBLE, form.findViewById(R.id.lin_wait).getVisibility());
        assertEquals("环球", enterprises().enterprise(a).nameShort);
        // The stage is compared as the string "4" because the record keeps it as text.
        assertEquals("4", enterprises().enterprise(a).stage);
    }

    @Test
    public void theOneFieldEditorRefusesAnEmptyValue() {
        Activity editor = start(InForChangeActivity.class);
        // The value is only spaces, so the editor must treat blank text as empty.
        type(editor, R.id.ed_text, "  ");
        click(editor, R.id.common_button);
        assertEquals("信息不能为空", toast());
        // The editor stays open instead of finishing with a result.
        assertFalse(editor.isFinishing());
    }
}
