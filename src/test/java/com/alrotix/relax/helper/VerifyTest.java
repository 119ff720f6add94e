/*
 * Walks the checks a helper goes through from the helper information screen. helperInformation
 * approves the account for 101 and opens that screen from viewpager item 2. identity and
 * certificate each run a whole submission and unwind back to that screen, after which the tests
 * read its status texts and the account's profile. The outcome of a submission depends on what the
 * profile holds at that moment: the identity needs two photos, a certificate needs identity stage
 * 4, and an invite code needs an approved inviter.
 */
package com.alrotix.relax.helper;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.HelperRoutes;
import com.alrotix.relax.backend.WalletRoutes;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.roblist.ui.activity.IdentifyingActivity;
import com.alrotix.relax.main.roblist.ui.activity.IdentityActivity;
import com.alrotix.relax.main.roblist.ui.activity.IdentityFailedActivity;
import com.alrotix.relax.main.roblist.ui.activity.JobIdentifyActivity;
import com.alrotix.relax.main.roblist.ui.activity.ProServerActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The helper's verifications after the application: identity, professional jobs, invite code. */
public class VerifyTest extends HelperSteps {

    /** A signed-in helper on the helper information screen. */
    private Activity helperInformation(AccountRoutes.Account a) {
        backend.area(HelperRoutes.class).approve(a, "101");
        MainActivity main = helperTab();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        settle();
        click(main, R.id.helper_info);
        return step(main);
    }

    /**
     * photoWidths sets both how many photo slots are filled and the width of each photo taken.
     * slots has only two entries, so more than two widths would run past it.
     */
    private Activity identity(Activity information, String number, int... photoWidths) {
        click(information, R.id.lin_identity);
        Activity identity = step(information);
        assertTrue(identity instanceof IdentityActivity);
        type(identity, R.id.ed_zjh, number);
        int[] slots = {R.id.photo1, R.id.photo2};
        for (int i = 0; i < photoWidths.length; i++) {
            click(identity, slots[i]);
            takePhoto(identity, photoWidths[i]);
        }
        click(identity, R.id.commit);
        // The identity screen finishes on commit, and back() returns the information screen so its
        // state can be read.
        assertTrue(identity.isFinishing());
        return back();
    }

    @Test
    public void theIdentityWithItsNumberAndTwoPhotosPasses() {
        AccountRoutes.Account a = signIn("13800000301", "pw");
        Activity information = helperInformation(a);
        // Before any identity submission, state1 shows the approved application and state2 is
        // empty.
        assertEquals("审核通过", text(information, R.id.tv_state1));
        assertEquals("", text(information, R.id.tv_state2));
        // The number plus two photos is accepted, and the profile's identity stage becomes 4.
        information = identity(information, "E12345678", 30, 40);
        assertEquals("审核通过", text(information, R.id.tv_state2));
        assertEquals(4, a.profile.get("identity_verify_stage"));
    }

    @Test
    public void aRejectedIdentityShowsTheFailureAndLeadsBackToTheUpload() {
        AccountRoutes.Account a = signIn("13800000302", "pw");
        // Submitting only one photo gets the identity rejected.
        Activity information = identity(helperInformation(a), "E12345678", 30);
        assertEquals("审核被拒接", text(information, R.id.tv_state2));
        click(information, R.id.lin_identity);
        Activity failed = step(information);
        assertTrue(failed instanceof IdentityFailedActivity);
        click(failed, R.id.btn_identify_again);
        assertTrue(step(failed) instanceof IdentityActivity);
    }

    private Activity certificate(Activity information) {
        click(information, R.id.lin_high_server);
        Activity jobs = step(information);
        assertTrue(jobs instanceof ProServerActivity);
        assertEquals("翻译", item(jobs, R.id.pro_server_listview, 0, R.id.jobname));
        tapItem(jobs, R.id.pro_server_listview, 0);
        Activity upload = step(jobs);
        assertTrue(upload instanceof JobIdentifyActivity);
        assertEquals("翻译资格证书", text(upload, R.id.tv_hint));
        click(upload, R.id.photo1);
        takePhoto(upload, 30);
        click(upload, R.id.commit);
        // The commit leaves the upload screen, so back() returns the job list, which now shows the
        // job as under review.
        jobs = back();
        assertEquals("审核中", item(jobs, R.id.pro_server_listview, 0, R.id.job_status));
        tapItem(jobs, R.id.pro_server_listview, 0);
        Activity reviewing = step(jobs);
        assertTrue(reviewing instanceof IdentifyingActivity);
        // Leaving the review screen and finishing the job list unwinds to the information screen.
        // Callers reopen the job list from there to see the verdict.
        click(reviewing, R.id.btn_back);
        back().finish();
        return back();
    }

    @Test
    public void aProfessionalJobWithACertificatePassesOnceTheIdentityHas() {
        AccountRoutes.Account a = signIn("13800000303", "pw");
        // Identity stage 4 is set before the certificate goes in, and this is what lets it pass.
        a.profile.put("identity_verify_stage", 4);
        Activity information = certificate(helperInformation(a));
        click(information, R.id.lin_high_server);
        assertEquals("通过审核", item(step(information), R.id.pro_server_listview, 0, R.id.job_status));
        // The passed certificate puts job 103 as the second entry of the profile's jobs list.
        assertEquals(103, ((List<Map<String, Object>>) a.profile.get("jobs")).get(1).get("job_id"));
    }

    @Test
    public void aCertificateBeforeTheIdentityIsRejected() {
        // Without identity stage 4 the same certificate is rejected, and its failure screen's
        // retry leads back to the upload screen.
        Activity information = certificate(helperInformation(signIn("13800000304", "pw")));
        click(information, R.id.lin_high_server);
        Activity jobs = step(information);
        assertEquals("审核被拒绝", item(jobs, R.id.pro_server_listview, 0, R.id.job_status));
        tapItem(jobs, R.id.pro_server_listview, 0);
        Activity failed = step(jobs);
        click(failed, R.id.btn_identify_again);
        assertTrue(step(failed) instanceof JobIdentifyActivity);
    }

    @Test
    public void theInviteCodeNamesAHelperWhoIsRewarded() {
        AccountRoutes.Account inviter = backend.area(AccountRoutes.class).create("13800000399", "pw", "王芳");
        Activity information = helperInformation(signIn("13800000305", "pw"));
        click(information, R.id.lin_invitecode);
        Activity invite = step(information);
        // The inviter is not yet a helper, so the code is refused. After the inviter is approved,
        // the same code is accepted on the next commit.
        type(invite, R.id.ed_invitecode, inviter.inviteCode());
        click(invite, R.id.commit);
        assertEquals("邀请码无效", toast());
        backend.area(HelperRoutes.class).approve(inviter, "101");
        click(invite, R.id.commit);
        assertEquals("提交成功", toast());
        assertEquals("王芳", text(invite, R.id.inviter));
        assertEquals("10R币", text(invite, R.id.tv_reward));
        // The inviter's wallet gains 10 daibi, matching the 10R币 reward shown.
        assertEquals(10, backend.area(WalletRoutes.class).wallet(inviter).daibi);
        // A second commit is refused because the account already has a code bound.
        click(invite, R.id.commit);
        assertEquals("该账号已经绑定邀请码", toast());
    }
}
