/*
 * Exercises profile editing through the UI. A registered user logs in from the main screen and
 * opens the edit screen from the menu. Each field is changed through its own sub-screen, picker or
 * photo dialog, and the edit is saved. The saved values are then checked on the main menu, on the
 * profile screen, in the stored "userinfo" preference and on a freshly started edit screen. A
 * second test checks that the edit screen starts nothing and shows no name when no one is logged
 * in.
 */
package com.alrotix.relax.main.personal;

import android.app.Activity;

import com.alrotix.relax.R;
import com.alrotix.relax.login.AccountTest;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.personal.ui.activity.PersonInfoActivity;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.userinfochange.ui.UserInfoChangeActivity;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AccountTest {
    @Test
    public void aUserOpensTheProfileFromTheMenuChangesNameIntroductionSexBirthdayAndAvatarAndSeesThemAgain() {
        accounts().create("13800000011", "secret1", "tester");
        ActivityController<MainActivity> main = main();
        passwordLogin(openLogin(main.get()), "13800000011", "secret1");
        // Going back to the main screen after login is what lets the menu tap land on it.
        back(main);
        click(main.get(), R.id.menu_user);
        UserInfoChangeActivity change = (UserInfoChangeActivity) next(main.get());
        assertEquals("个人信息", text(change, R.id.main_title));
        click(change, R.id.re_displayname);
        Activity name = next(change);
        type(name, R.id.ed_name, "Lin Bo");
        click(name, R.id.save);
        // The name screen's result must be handed to the edit screen by hand; the shadows do not
        // route it, and without this the edit screen never sees the new name.
        Steps.returnTo(change, name);
        click(change, R.id.re_introduction);
        Activity intro = next(change);
        type(intro, R.id.ed_text, "I fix bikes");
        click(intro, R.id.save);
        Steps.returnTo(change, intro);
        click(change, R.id.re_sex);
        // Wheel value 0 of the sex picker is what the edit screen later shows as "男".
        Steps.pick(0);
        click(change, R.id.re_birth);
        Steps.pick(1991, 5, 20);
        click(change, R.id.re_header);
        // The photo's width only tells the picture apart; the saved avatar is checked later by the
        // shape of its stored URL alone.
        Steps.takePhoto(change, 30);
        click(change, R.id.tv_edit);
        assertEquals("保存成功", toast());
        assertTrue(change.isFinishing());
        // The main screen's menu label shows the saved name once the finished edit screen gives
        // way to it.
        back(main);
        assertEquals("Lin Bo", text(main.get(), R.id.menu_user));

        Activity profile = start(PersonInfoActivity.class);
        assertEquals("Lin Bo", text(profile, R.id.tv_name));
        assertEquals("I fix bikes", text(profile, R.id.tv_introduction));
        UserInfoBean info = GsonUtils.fromJson((String) PreferenceUtil.getPreference("userinfo", ""), UserInfoBean.class);
        // The stored avatar must end in "/files/" followed by exactly 32 lowercase hex characters.
        assertTrue(info.getData().getAvatar().matches(".*/files/[0-9a-f]{32}"));
        change = start(UserInfoChangeActivity.class);
        assertEquals("Lin Bo", text(change, R.id.tv_displayname));
        assertEquals("男", text(change, R.id.tv_sex));
        assertEquals("1991-05-20", text(change, R.id.tv_birth));
        assertEquals("I fix bikes", text(change, R.id.tv_introduction));
    }

    @Test
    public void theProfileIsReadOnlyWhenLoggedOut() {
        // Started without any login: tapping rows must open nothing, and the name field stays
        // empty.
        UserInfoChangeActivity change = start(UserInfoChangeActivity.class);
        click(change, R.id.re_displayname);
        click(change, R.id.re_sex);
        assertNull(shadowOf(change).getNextStartedActivity());
        assertEquals("", text(change, R.id.tv_displayname));
    }
}
