/*
 * Robolectric tests of how an account becomes, stays and stops being an enterprise's staff member.
 * One test runs the whole path: joining with the owner's invite code, then the owner authorizing,
 * revoking and removing the account, checked against the staff account's ent_level and the
 * enterprise's staff map. The other tests cover a wrong code, inviting by account name, inviting
 * an unknown account, and a staff member leaving.
 */
package com.alrotix.relax.enterprise;

import android.app.Activity;
import android.widget.ListView;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.AccountRoutes.Account;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.mywallet.ui.activity.ApplyJoinEnerPriceActivity;
import com.alrotix.relax.main.mywallet.ui.activity.EnterPriceEmployeeInfoActivity;
import com.alrotix.relax.main.mywallet.ui.activity.InviteEmployeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StaffTest extends EnterpriseTest {
    @Test
    public void anAccountJoinsByCodeAndTheOwnerAuthorizesRevokesAndRemovesIt() {
        Account owner = owner("13800000001");
        // The code is read from the backend's record, so the test uses whatever code the backend
        // assigned.
        String code = enterprises().enterprise(owner).inviteCode;
        Account staff = eligible("13800000002");
        MainActivity main = wallet();
        click(main, R.id.re_join_enterprice);
        Activity join = next(main);
        type(join, R.id.ed_invite_code, code);
        click(join, R.id.tv_join);
        assertEquals("申请已提交，请耐心等待企业主同意", toast());
        // A successful request closes the join screen; a refused one, as in aWrongCodeIsRefused,
        // leaves it open.
        assertTrue(join.isFinishing());

        logIn(owner);
        Activity page = staffPage("tester");
        assertEquals("授权", text(page, R.id.tv_recharge));
        // One button both authorizes and revokes; after revoking, its label is back to the
        // authorize text.
        click(page, R.id.tv_recharge);
        confirm();
        assertEquals("授权成功", toast());
        // Authorizing sets the staff account's ent_level to 4, and removal later leaves it at 1.
        assertEquals(4, staff.profile.get("ent_level"));
        click(page, R.id.tv_recharge);
        confirm();
        assertEquals("取消授权成功", toast());
        assertEquals("授权", text(page, R.id.tv_recharge));
        click(page, R.id.common_button);
        confirm();
        assertEquals("删除成功", toast());
        assertTrue(page.isFinishing());
        // Removal empties the enterprise's staff map and finishes the staff page.
        assertTrue(enterprises().enterprise(owner).staff.isEmpty());
        assertEquals(1, staff.profile.get("ent_level"));
    }

    @Test
    public void aWrongCodeIsRefused() {
        owner("13800000001");
        Activity join = start(ApplyJoinEnerPriceActivity.class);
        // A code that no enterprise holds; the screen stays open for another try.
        type(join, R.id.ed_invite_code, "E99999");
        click(join, R.id.tv_join);
        assertEquals("邀请码无效", toast());
        assertFalse(join.isFinishing());
    }

    @Test
    public void anInvitationByAccountNameIsAcceptedAndTheInviteeListedAsPending() {
        // The invitee account must exist before it can be invited.
        backend.area(AccountRoutes.class).create("13800000002", "secret2", "小王");
        owner("13800000001");
        Activity list = staffList();
        click(list, R.id.common_button);
        Activity invite = next(list);
        type(invite, R.id.ed_invite_account, "13800000002");
        click(invite, R.id.tv_invite);
        assertEquals("邀请已发出，等待对方加入", toast());
        assertTrue(invite.isFinishing());
        // A fresh staff list is started to see the invitee's row marked as awaiting authorization.
        ListView rows = (ListView) staffList().findViewById(R.id.listview_employee);
        assertTrue(shadowOf(rows).findIndexOfItemContainingText("待授权") >= 0);
    }

    @Test
    public void anInvitationOfAnUnknownAccountIsRefused() {
        owner("13800000001");
        Activity invite = start(InviteEmployeActivity.class);
        type(invite, R.id.ed_invite_account, "13800000009");
        click(invite, R.id.tv_invite);
        assertEquals("用户不存在", toast());
        assertFalse(invite.isFinishing());
    }

    @Test
    public void aStaffMemberSeesTheEnterpriseAndLeavesIt() {
        Account owner = owner("13800000001");
        Account staff = staff("13800000002", "小王");
        logIn(staff);
        MainActivity main = wallet();
        click(main, R.id.re_enterprice_employee);
        Activity info = next(main);
        assertTrue(info instanceof EnterPriceEmployeeInfoActivity);
        assertEquals("环球家政有限公司", text(info, R.id.tv_enter_name));
        click(info, R.id.tv_quit);
        confirm();
        assertEquals("已退出企业", toast());
        // The staff map is keyed by uid, and leaving removes that entry.
        assertNull(enterprises().enterprise(owner).staff.get(staff.uid));
    }
}
