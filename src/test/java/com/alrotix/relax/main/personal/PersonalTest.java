/*
 * Tests the personal page and the screens it opens. The page's fragment is hosted in a bare
 * FragmentActivity, which shows the signed-in user and opens the profile. The profile shows the
 * album banner only when the account's album has photos. The service settings screen blocks the
 * invite code until review and turns order-taking off through a stored preference.
 */
package com.alrotix.relax.main.personal;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.RelaxTest;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.main.personal.ui.activity.ChoseServiceActivity;
import com.alrotix.relax.main.personal.ui.activity.PersonInfoActivity;
import com.alrotix.relax.main.personal.ui.fragment.PersonalFragment;
import com.alrotix.relax.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PersonalTest extends RelaxTest {
    private static Map<String, Object> photo(int id) {
        // Photos are maps of "id" and "url" strings, in the shape the album is stored on the
        // profile.
        Map<String, Object> photo = new LinkedHashMap<>();
        photo.put("id", String.valueOf(id));
        photo.put("url", "files/" + id);
        return photo;
    }

    @Test
    public void thePersonalPageShowsTheUserAndOpensTheProfileWithTheAlbumInABanner() {
        AccountRoutes.Account a = signIn("13800000041", "secret1");
        a.profile.put("album", Arrays.asList(photo(1), photo(2)));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalFragment personal = new PersonalFragment();
        // commitNow attaches the fragment at once, so its view can be read on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, personal).commitNow();
        View page = personal.getView();
        assertEquals("tester", ((TextView) page.findViewById(R.id.tv_displayname)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.re_choose_server).getVisibility());
        click(page, R.id.re_person);
        // next(host) returns the activity the row tap started.
        Activity profile = next(host);
        assertTrue(profile instanceof PersonInfoActivity);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.banner).getVisibility());

        a.profile.put("album", new ArrayList<>());
        // The profile is started again because the banner is chosen when the activity is created.
        // With an empty album it stays hidden.
        profile = start(PersonInfoActivity.class);
        assertEquals(View.GONE, profile.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void theInviteCodeWaitsForTheReviewAndTheSwitchStopsTakingOrders() {
        signIn("13800000042", "secret1");
        Activity services = start(ChoseServiceActivity.class);
        click(services, R.id.re_fill_invitecode);
        assertEquals("请等待至服务者身份审核通过", toast());
        click(services, R.id.switchbutton);
        // true is only the fallback if "can_service" was never stored. A false result shows the
        // switch wrote it.
        assertFalse((Boolean) PreferenceUtil.getPreference("can_service", true));
    }
}
