/*
 * Checks the provider map that ChooseServiceProviderActivity shows for quest Q1. Each test first
 * seeds the backend's LocationRoutes with helpers who answered Q1 and their last reported
 * positions, then opens the activity and reads markers and the camera target from the BaiduMap
 * held by the MapManager singleton. The later tests cover the reverse path, in which the app's
 * LocationReporter sends the user's own fix to LocationRoutes only when the user is signed in and
 * the fix is a network one.
 */
package com.alrotix.relax.main.map;

import android.content.Intent;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.RelaxTest;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.LocationRoutes;
import com.alrotix.relax.main.myorder.bean.RequireListBean;
import com.alrotix.relax.main.myorder.ui.activity.ChooseServiceProviderActivity;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MapTest extends RelaxTest {
    /**
     * A location type other than the network one, given to the reporter directly to show that such
     * fixes are dropped.
     */
    private static final int GPS_FIX = 61;

    /**
     * Every call asks the backend for its LocationRoutes area, so the helpers and the assertions
     * read the same report list.
     */
    private LocationRoutes locations() {
        return backend.area(LocationRoutes.class);
    }

    /** A helper who answered quest Q1 and last reported this location. */
    private void helper(String account, String latitude, String longitude) {
        // The account name is also its display name, and the avatar path is built from it, so a
        // test can match a marker's image to its account.
        AccountRoutes.Account a = backend.area(AccountRoutes.class).create(account, "pw", account);
        a.profile.put("avatar", backend.url("avatar/" + account + ".png"));
        // Each report is stored as {uid, latitude, longitude} strings, the same shape that
        // last(uid) is compared against below.
        locations().reports.add(new String[] {String.valueOf(a.uid), latitude, longitude});
        locations().answer("Q1", a, "80");
    }

    private static BaiduMap openProviders() {
        // Only quest_sn and job.name are set. Q1 has to match the quest the helpers answered, or
        // no provider would be listed.
        RequireListBean.DataBean quest = new Gson().fromJson("{\"quest_sn\":\"Q1\",\"job\":{\"name\":\"cleaning\"}}",
                RequireListBean.DataBean.class);
        start(ChooseServiceProviderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChooseServiceProviderActivity.class).putExtra("data_Bean", quest));
        // The map is read through the MapManager singleton, so it must be called after start(),
        // once the activity has created its map fragment.
        return MapManager.getInstance().getMapFragment().getBaiduMap();
    }

    /**
     * Positions are compared within 1e-9 degrees. Null comes back when no marker is there, so a
     * missing marker fails with a NullPointerException in the caller.
     */
    private static Marker markerAt(BaiduMap map, double latitude, double longitude) {
        for (Marker marker : map.getMarkers()) {
            if (Math.abs(marker.getPosition().latitude - latitude) < 1e-9
                    && Math.abs(marker.getPosition().longitude - longitude) < 1e-9) {
                return marker;
            }
        }
        return null;
    }

    @Test
    public void answeringHelpersShowAsAvatarMarkersGroupedWhenCloseWithTheMapCentredOnThem() {
        helper("13900000001", "39.90", "116.40");
        helper("13900000002", "39.92", "116.42");
        helper("13900000003", "31.20", "121.50");
        signIn("13800000001", "secret1");
        BaiduMap map = openProviders();

        // Three helpers give two markers: the two Beijing helpers, about 0.02 degrees apart, share
        // one group and the third stands alone.
        assertEquals(2, map.getMarkers().size());
        // The group sits at the mean of its members: (39.90 + 39.92) / 2 = 39.91 and (116.40 +
        // 116.42) / 2 = 116.41. Its icon is a TextView that holds the member count.
        TextView group = (TextView) markerAt(map, 39.91, 116.41).getIcon().getView();
        assertEquals("2", group.getText().toString());
        Marker alone = markerAt(map, 31.20, 121.50);
        // A single helper's marker shows the avatar from the profile, found through the
        // controller's string form.
        SimpleDraweeView avatar = alone.getIcon().getView().findViewById(R.id.img_map_previous_header);
        assertTrue(String.valueOf(avatar.getController()).contains("avatar/13900000003.png"));
        // The target is the midpoint of the bounds of all helpers, not their mean: (39.92 + 31.20)
        // / 2 = 35.56 and (116.40 + 121.50) / 2 = 118.95.
        assertEquals(35.56, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(118.95, map.getMapStatus().target.longitude, 1e-9);
    }

    @Test
    public void zoomingInSplitsAGroupIntoItsHelpers() {
        helper("13900000001", "39.90", "116.40");
        helper("13900000002", "39.92", "116.42");
        BaiduMap map = openProviders();
        assertEquals(1, map.getMarkers().size());

        // At zoom 18 the 0.02 degree gap is wide enough that the group splits into one marker per
        // helper.
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).build()));
        assertEquals(2, map.getMarkers().size());
        assertNotNull(markerAt(map, 39.92, 116.42));
    }

    @Test
    public void aLoggedInUsersNetworkFixReachesTheStandInAsTheirLocation() {
        AccountRoutes.Account user = signIn("13800000001", "secret1");
        openProviders();
        // The user never reports a location here. The opened activity sends the device's network
        // fix under the user's uid.
        assertArrayEquals(new String[] {String.valueOf(user.uid), "39.9042", "116.4074"}, locations().last(user.uid));
    }

    @Test
    public void aLoggedOutUsersFixIsNotSent() {
        // No signIn, so the fix that opening the activity produces must not be reported.
        openProviders();
        assertTrue(locations().reports.isEmpty());
    }

    @Test
    public void fixesOtherThanNetworkOnesAreNotSent() {
        signIn("13800000001", "secret1");
        BDLocation fix = new BDLocation();
        fix.setLocType(GPS_FIX);
        // The reporter is called directly, without the activity, and settle() waits for any send
        // it could start before the list is checked.
        new LocationReporter().onReceiveLocation(fix);
        settle();
        assertTrue(locations().reports.isEmpty());
    }
}
