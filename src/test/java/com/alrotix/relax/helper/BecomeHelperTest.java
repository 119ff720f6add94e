/*
 * Follows a signed-in user through becoming a helper, using the steps of HelperSteps. The first
 * test fills the personal form: name, gender, birth date, role, phone with a country code,
 * country, years, address, service place and one photo. It then commits, picks a primary job and
 * reaches the upload step. The backend profile then holds verify_stage 4, and after a reopen it
 * holds ent_level 1, with the helper tab showing its pages. The second test seeds a complete,
 * approved profile, deletes its album photo and resubmits. It checks that the edit is stored, the
 * gender is kept and the stage is 4 again.
 */
package com.alrotix.relax.helper;

import android.app.Activity;
import android.content.Intent;
import android.widget.SearchView;
import android.view.View;
import android.widget.GridView;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.HelperRoutes;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.roblist.ui.activity.FillPerInfoActivity;
import com.alrotix.relax.main.roblist.ui.activity.PrimarySeverActivity;
import com.alrotix.relax.main.roblist.ui.activity.ThirdUpLoadUserInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BecomeHelperTest extends HelperSteps {

    @Test
    public void aUserFillsThePersonalInformationChoosesAPrimaryJobAndBecomesAHelper() {
        // An email account, so the form opens with ed_email already filled from it.
        AccountRoutes.Account me = signIn("helper@example.com", "secret1");
        MainActivity main = helperTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.root_tobe_helper).getVisibility());
        click(main, R.id.bt_tobe_helper);
        Activity form = step(main);
        assertTrue(form instanceof FillPerInfoActivity);
        assertEquals("helper@example.com", text(form, R.id.ed_email));

        type(form, R.id.ed_name, "李明");
        click(form, R.id.female);
        click(form, R.id.text_birth);
        pick(1990, 5, 1);
        click(form, R.id.student);
        click(form, R.id.usr_phone);
        Activity phone = step(form);
        click(phone, R.id.chose_code);
        Activity codes = step(phone);
        // Row 1 of the code list is the prefix that the saved number later shows as
        // "+81-9012345678".
        tapItem(codes, R.id.code_listview, 1);
        phone = back();
        type(phone, R.id.number, "9012345678");
        click(phone, R.id.save);
        form = back();
        assertEquals("+81-9012345678", text(form, R.id.usr_phone));
        click(form, R.id.user_country);
        Activity countries = step(form);
        tapItem(countries, R.id.country_listview, 1);
        form = back();
        click(form, R.id.user_year);
        pick(2);
        type(form, R.id.ed_address, "新宿区1-2-3");
        click(form, R.id.usr_server_address);
        Activity places = step(form);
        ((SearchView) places.findViewById(R.id.searchview)).setQuery("东京", false);
        settle();
        tapItem(places, R.id.city_listview, 0);
        form = back();
        assertEquals("日本 东京", text(form, R.id.usr_server_address));
        // The album grid starts with one add slot; after one photo it has 2 items, and the last is
        // the add slot again, shown with img_add_photo.
        GridView album = (GridView) form.findViewById(R.id.my_gridview);
        album.getAdapter().getView(0, null, album).findViewById(R.id.img_photo).performClick();
        takePhoto(form, 30);
        assertEquals(2, album.getAdapter().getCount());
        assertEquals("img_add_photo", drawableShown(album.getAdapter().getView(1, null, album).findViewById(R.id.img_photo)));

        click(form, R.id.commit);
        Activity primary = step(null);
        assertTrue(primary instanceof PrimarySeverActivity);
        tapItem(primary, R.id.server_listview, 0);
        click(primary, R.id.btn_save);
        // Saving on the primary job screen also finishes the personal form underneath it.
        assertTrue(form.isFinishing());
        assertTrue(step(primary) instanceof ThirdUpLoadUserInfoActivity);
        // me.profile is the backend's copy of the account, so it shows what the app sent: stage 4
        // after the submission.
        assertEquals(4, me.profile.get("verify_stage"));

        click(screensTop(), R.id.btn_back);
        main = (MainActivity) back();
        // Only after a reopen does the tab drop the become-helper block and show the view pager,
        // with the account at ent_level 1.
        reopen(main);
        assertEquals(View.GONE, main.findViewById(R.id.root_tobe_helper).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewpager).getVisibility());
        assertEquals(1, me.profile.get("ent_level"));
        click(main, R.id.menu_wallet);
        assertEquals(View.VISIBLE, main.findViewById(R.id.re_apply_enterprice).getVisibility());
    }

    @Test
    public void aHelperChangesTheInformationItIsReviewedAgainAndAPhotoIsDeleted() {
        AccountRoutes.Account me = signIn("13800000801", "pw");
        Map<String, Object> photo = new LinkedHashMap<>();
        photo.put("id", "7");
        photo.put("url", backend.url("picture?name=album"));
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("country_name", "日本 东京");
        place.put("value", "392,392001");
        me.profile.put("real_name", "李明");
        me.profile.put("gender", 2);
        // Birthday in unix seconds, the unit that gives the other test's 1262347200 its shown date
        // of 2010-01-01.
        me.profile.put("birthday", 641563200L);
        me.profile.put("role", "worker");
        me.profile.put("country", new LinkedHashMap<>(Collections.singletonMap("id", "392")));
        me.profile.put("month_at_local", 24);
        me.profile.put("contact_address", "新宿区1-2-3");
        me.profile.put("service_location", place);
        me.profile.put("album", new ArrayList<>(Collections.singletonList(photo)));
        // Approves the seeded profile for job 101, so the form opens as an existing helper's edit.
        backend.area(HelperRoutes.class).approve(me, "101");
        Activity form = open(new Intent(RuntimeEnvironment.getApplication(), FillPerInfoActivity.class));
        GridView album = (GridView) form.findViewById(R.id.my_gridview);
        // Deleting the photo reaches the backend at once, before any commit: the settle that
        // follows is enough to empty the album.
        album.getAdapter().getView(0, null, album).findViewById(R.id.img_delete).performClick();
        settle();
        assertTrue(((List<?>) me.profile.get("album")).isEmpty());

        type(form, R.id.ed_address, "涩谷区4-5-6");
        click(form, R.id.commit);
        assertEquals("恭喜您，提交成功", toast());
        assertTrue(form.isFinishing());
        assertEquals("涩谷区4-5-6", me.profile.get("contact_address"));
        // Gender was not touched on the form, so the seeded 2 must come back unchanged in the
        // resubmission.
        assertEquals(2, me.profile.get("gender"));
        assertEquals(4, me.profile.get("verify_stage"));
    }
}
