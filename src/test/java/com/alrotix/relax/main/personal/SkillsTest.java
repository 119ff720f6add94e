/*
 * Tests a verified helper's skills, reached from the main screen through the helper tab and
 * personal info. A skill is added with category, title, price, unit and two photos, then shown on
 * the profile list and its detail screen. It is edited to one photo and a new title, switched off
 * and on, and deleted. A second test checks that category and title are required, that an empty
 * price reads as negotiable, and that a job with a skill is no longer offered. The screens are
 * kept as controllers so the tests can pause and resume them and read them again.
 */
package com.alrotix.relax.main.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.RelaxTest;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.personal.ui.activity.PersonInfoActivity;
import com.alrotix.relax.main.personal.ui.activity.SkillDetailActivity;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownDataListener;
import com.alrotix.relax.util.RelaxApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SkillsTest extends RelaxTest {
    /**
     * A logged-in helper (stage 4) whose verified jobs are 家政保洁 (108) and 翻译 (103), on the profile
     * screen, reached from the main screen: helper tab, "mine" page, helper info, personal info.
     */
    private ActivityController<PersonInfoActivity> helperOnProfile() {
        // The backend profile is changed after sign-in; the getUserInfo call, settled, fetches it
        // again so main starts with stage 4 and the two jobs.
        AccountRoutes.Account a = signIn("13800000021", "secret1");
        a.profile.put("verify_stage", 4);
        a.profile.put("jobs", Arrays.asList(job(108, "家政保洁"), job(103, "翻译")));
        RelaxApi.getInstance().getUserInfo(new OnDownDataListener() {
            @Override
            public void downDataSuccess(UserInfoBean bean) {
            }

            @Override
            public void downDataFailed(Exception e) {
            }
        });
        settle();
        Activity main = start(MainActivity.class);
        click(main, R.id.menu_helper);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        settle();
        click(main, R.id.helper_info);
        Activity auth = next(main);
        click(auth, R.id.lin_perinfo);
        return open(shadowOf(auth).getNextStartedActivity());
    }

    private static Map<String, Object> job(int id, String name) {
        Map<String, Object> job = new LinkedHashMap<>();
        job.put("job_id", id);
        job.put("name", name);
        return job;
    }

    /**
     * Unlike the base start, returns the controller so the screen can be paused and resumed later.
     * The class comes from the intent's component name, which is why the cast is unchecked.
     */
    private static <T extends Activity> ActivityController<T> open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            settle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A pause and resume runs the screen's resume path again; the settle waits for any calls that
     * path makes.
     */
    private static void reopen(ActivityController<?> controller) {
        controller.pause().resume();
        settle();
    }

    /** The view of an adapter view's item, as it is shown. */
    private static View item(Activity activity, int list, int position) {
        AdapterView<?> view = activity.findViewById(list);
        return view.getAdapter().getView(position, null, view);
    }

    private static void clickItem(Activity activity, int list, int position) {
        AdapterView<?> view = activity.findViewById(list);
        // Clicks with the rendered view, passing the position both as position and as id.
        view.performItemClick(item(activity, list, position), position, position);
        settle();
    }

    private static int count(Activity activity, int list) {
        AdapterView<?> view = activity.findViewById(list);
        // A list whose adapter was never set counts as empty.
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    /**
     * Takes any root view, so it can read fields inside a rendered list row as well as on a
     * screen.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Chooses the category at that position of the list of jobs without a skill. */
    private static void chooseCategory(Activity form, int position) {
        click(form, R.id.service_kind);
        Activity choose = next(form);
        clickItem(choose, R.id.skill_listview, position);
        Steps.returnTo(form, choose);
    }

    @Test
    public void aHelperAddsASkillWithTwoPhotosEditsItSwitchesItOffAndOnAndDeletesIt() {
        ActivityController<PersonInfoActivity> profile = helperOnProfile();
        click(profile.get(), R.id.tv_add_service);
        Activity add = next(profile.get());
        chooseCategory(add, 0);
        type(add, R.id.tv_title, "Deep cleaning");
        type(add, R.id.tv_detail, "Kitchen and bath");
        type(add, R.id.service_price, "80");
        type(add, R.id.service_unit, "小时");
        // The photo grid starts with one add slot. Each photo adds an item, so two photos give 3
        // items, the last being the add slot.
        item(add, R.id.skill_gridview, 0).findViewById(R.id.img_photo).performClick();
        Steps.takePhoto(add, 30);
        item(add, R.id.skill_gridview, 1).findViewById(R.id.img_photo).performClick();
        Steps.takePhoto(add, 40);
        assertEquals(3, count(add, R.id.skill_gridview));
        assertEquals("img_add_photo", drawableShown(item(add, R.id.skill_gridview, 2).findViewById(R.id.img_photo)));
        click(add, R.id.tv_save_service);
        assertEquals("保存成功", toast());
        assertTrue(add.isFinishing());

        reopen(profile);
        View row = item(profile.get(), R.id.userinfo_listview, 0);
        assertEquals("Deep cleaning", text(row, R.id.tv_title));
        assertEquals("80", text(row, R.id.tv_money));
        // The unit is shown after a "元/" prefix: "小时" becomes "元/小时".
        assertEquals("元/小时", text(row, R.id.tv_count_price));
        assertEquals(2, ((LinearLayout) row.findViewById(R.id.linear_img)).getChildCount());

        clickItem(profile.get(), R.id.userinfo_listview, 0);
        ActivityController<SkillDetailActivity> detail = open(shadowOf(profile.get()).getNextStartedActivity());
        assertEquals("Deep cleaning", text(detail.get(), R.id.skill_detial_title));
        click(detail.get(), R.id.tv_edit_service);
        Activity change = next(detail.get());
        assertEquals(3, count(change, R.id.skill_gridview));
        // Deleting photo 0 of the three items leaves 2, with the add slot moving to position 1.
        item(change, R.id.skill_gridview, 0).findViewById(R.id.img_delete).performClick();
        settle();
        assertEquals(2, count(change, R.id.skill_gridview));
        assertEquals("img_add_photo", drawableShown(item(change, R.id.skill_gridview, 1).findViewById(R.id.img_photo)));
        type(change, R.id.tv_title, "Window cleaning");
        click(change, R.id.tv_save_service);
        assertTrue(change.isFinishing());
        reopen(detail);
        assertEquals("Window cleaning", text(detail.get(), R.id.skill_detial_title));
        reopen(profile);
        row = item(profile.get(), R.id.userinfo_listview, 0);
        // The profile row now shows the single photo left after the edit.
        assertEquals(1, ((LinearLayout) row.findViewById(R.id.linear_img)).getChildCount());

        // The first tap switches the skill off: the button then offers "开启服务" and img_closed
        // shows. The second tap restores "关闭服务".
        click(detail.get(), R.id.tv_close_service);
        assertEquals("开启服务", text(detail.get(), R.id.tv_close_service));
        assertEquals(View.VISIBLE, detail.get().findViewById(R.id.img_closed).getVisibility());
        click(detail.get(), R.id.tv_close_service);
        assertEquals("关闭服务", text(detail.get(), R.id.tv_close_service));

        click(detail.get(), R.id.tv_edit_service);
        change = next(detail.get());
        // common_button on the edit screen deletes the skill. Both the edit screen and the detail
        // screen finish, and the profile list is empty after a reopen.
        click(change, R.id.common_button);
        assertTrue(change.isFinishing());
        assertTrue(detail.get().isFinishing());
        reopen(profile);
        assertEquals(0, count(profile.get(), R.id.userinfo_listview));
    }

    @Test
    public void aSkillFormNeedsCategoryAndTitleAndAnEmptyPriceIsNegotiable() {
        ActivityController<PersonInfoActivity> profile = helperOnProfile();
        click(profile.get(), R.id.tv_add_service);
        Activity add = next(profile.get());
        click(add, R.id.tv_save_service);
        assertEquals("请选择服务类别", toast());
        chooseCategory(add, 0);
        click(add, R.id.tv_save_service);
        assertEquals("请填写服务标题", toast());
        assertFalse(add.isFinishing());
        type(add, R.id.tv_title, "Deep cleaning");
        click(add, R.id.tv_save_service);
        assertTrue(add.isFinishing());

        reopen(profile);
        View row = item(profile.get(), R.id.userinfo_listview, 0);
        // No price was typed, so the row shows "面议".
        assertEquals("面议", text(row, R.id.tv_money));
        click(profile.get(), R.id.tv_add_service);
        add = next(profile.get());
        click(add, R.id.service_kind);
        Activity choose = next(add);
        // The 家政保洁 job (108) now has a skill, so the category list offers only the remaining 翻译
        // (103).
        assertEquals(1, count(choose, R.id.skill_listview));
        assertEquals("翻译", text(item(choose, R.id.skill_listview, 0), R.id.service_skill_name));
    }
}
