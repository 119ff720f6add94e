package com.alrotix.relax.helper;

import android.app.Activity;
import android.widget.SearchView;
import android.view.View;
import android.widget.GridView;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.roblist.ui.activity.FillPerInfoActivity;
import com.alrotix.relax.main.roblist.ui.activity.PrimarySeverActivity;
import com.alrotix.relax.main.roblist.ui.activity.ThirdUpLoadUserInfoActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BecomeHelperTest extends HelperSteps {

    @Test
    public void aUserFillsThePersonalInformationChoosesAPrimaryJobAndBecomesAHelper() {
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
        GridView album = (GridView) form.findViewById(R.id.my_gridview);
        album.getAdapter().getView(0, null, album).findViewById(R.id.img_photo).performClick();
        takePhoto(form, 30);
        assertEquals(2, album.getAdapter().getCount());

        click(form, R.id.commit);
        Activity primary = step(null);
        assertTrue(primary instanceof PrimarySeverActivity);
        tapItem(primary, R.id.server_listview, 0);
        click(primary, R.id.btn_save);
        assertTrue(form.isFinishing());
        assertTrue(step(primary) instanceof ThirdUpLoadUserInfoActivity);
        assertEquals(4, me.profile.get("verify_stage"));

        click(screensTop(), R.id.btn_back);
        main = (MainActivity) back();
        reopen(main);
        assertEquals(View.GONE, main.findViewById(R.id.root_tobe_helper).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewpager).getVisibility());
    }
}
