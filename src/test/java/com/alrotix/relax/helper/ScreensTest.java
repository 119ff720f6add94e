/*
 * Starts helper screens directly with the extras other screens put on their intents, and checks
 * what each one shows and where it leads. The screens are a helper's profile viewed by another
 * user, the older become-helper entry, the map of a customer's place, and the dialling-code
 * picker. to() builds the explicit intent that each test fills. Accounts and approvals come from
 * the backend areas, and user data is parsed from JSON with Gson.
 */
package com.alrotix.relax.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SearchView;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.HelperRoutes;
import com.alrotix.relax.main.list.bean.ServerInfoBean;
import com.alrotix.relax.main.myorder.ui.activity.UserReportHelperActivity;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.ui.activity.BindEmailActivity;
import com.alrotix.relax.main.roblist.ui.activity.CustomerInfoActivity;
import com.alrotix.relax.main.roblist.ui.activity.HelperAuthenticationActivity;
import com.alrotix.relax.main.roblist.ui.activity.TobeHelperActivity;
import com.alrotix.relax.main.roblist.ui.activity.UserPhoneActivity;
import com.alrotix.relax.main.tobehelper.ui.activity.ShowBaiduMapActivity;
import com.alrotix.relax.util.AssetDataLoader;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The helper screens that other screens open with their extras. */
public class ScreensTest extends HelperSteps {

    private static Intent to(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void aHelpersProfileShowsTheirInformationOverTheirBlurredPictureAndCanBeReported() throws Exception {
        AccountRoutes.Account helper = backend.area(AccountRoutes.class).create("13800000701", "pw", "张伟");
        backend.area(HelperRoutes.class).approve(helper, "101");
        Map<String, Object> country = new LinkedHashMap<>();
        country.put("name_zh", "日本");
        helper.profile.put("country", country);
        // 27 months show as 2年3个月, since 27 = 2 × 12 + 3.
        helper.profile.put("month_at_local", 27);
        // The avatar points at a picture the test backend serves, which the profile turns into its
        // blurred img_bg background.
        helper.profile.put("avatar", backend.url("picture?name=helper"));
        // A second account signs in, so the profile is viewed by someone other than the helper.
        signIn("13800000702", "pw");
        Activity profile = start(CustomerInfoActivity.class, to(CustomerInfoActivity.class).putExtra("uid", helper.uid)
                .putExtra("service_sn", "Q1-1").putExtra("fromwhere", "list").putExtra("isfrom_user", true));
        assertEquals("张伟", text(profile, R.id.tv_name));
        assertEquals("日本", text(profile, R.id.tv_country));
        assertEquals("2年3个月", text(profile, R.id.tv_time));
        ImageView background = (ImageView) profile.findViewById(R.id.img_bg);
        // The background is set asynchronously. The loop polls up to 200 times at 20 ms each,
        // about four seconds, and idles the main looper every turn so posted results can reach the
        // view.
        for (int i = 0; i < 200 && background.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(background.getDrawable());

        click(profile, R.id.img_menu);
        // The menu opens a dialog whose report row starts the report screen, passing on the
        // service_sn the profile was given.
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_report).performClick();
        Intent report = shadowOf(profile).getNextStartedActivity();
        assertEquals(UserReportHelperActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("Q1-1", report.getStringExtra("service_sn"));
    }

    @Test
    public void theOldEntryAsksForAnActiveMailBeforeTheVerification() {
        signIn("13800000703", "pw");
        // With a hidden mail and is_active 1, the button goes straight to
        // HelperAuthenticationActivity.
        UserInfoBean active = new Gson().fromJson("{\"data\":{\"hidden_email\":\"a***@example.com\",\"is_active\":1}}", UserInfoBean.class);
        Activity entry = start(TobeHelperActivity.class, to(TobeHelperActivity.class).putExtra("userinfo", active));
        click(entry, R.id.bt_tobe_helper);
        assertEquals(HelperAuthenticationActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        // Without hidden_email, the same button opens BindEmailActivity instead.
        UserInfoBean none = new Gson().fromJson("{\"data\":{\"is_active\":1}}", UserInfoBean.class);
        entry = start(TobeHelperActivity.class, to(TobeHelperActivity.class).putExtra("userinfo", none));
        click(entry, R.id.bt_tobe_helper);
        Activity bind = next(entry);
        assertTrue(bind instanceof BindEmailActivity);
        type(bind, R.id.ed_emial, "me@example");
        click(bind, R.id.btn_bind_email);
        assertEquals("邮箱格式错误", toast());
        type(bind, R.id.ed_emial, "me@example.com");
        click(bind, R.id.btn_bind_email);
        assertEquals("邮件已发送成功，请到邮箱激活", toast());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void theMapShowsTheCustomersPlaceOrSaysThereIsNone() {
        // Latitude and longitude arrive as strings in the bean. The map's target and location data
        // must match them as doubles within 1e-9.
        ServerInfoBean.DataBean.LatlngBean place = new Gson().fromJson("{\"latitude\":\"35.6895\",\"longitude\":\"139.6917\"}",
                ServerInfoBean.DataBean.LatlngBean.class);
        Activity map = start(ShowBaiduMapActivity.class, to(ShowBaiduMapActivity.class).putExtra("latlng", place));
        BaiduMap shown = ((MapView) map.findViewById(R.id.bdmapView)).getMap();
        assertEquals(35.6895, shown.getMapStatus().target.latitude, 1e-9);
        assertEquals(139.6917, shown.getLocationData().longitude, 1e-9);

        // Without the latlng extra, the screen only shows the no-location toast.
        start(ShowBaiduMapActivity.class, to(ShowBaiduMapActivity.class));
        assertEquals("暂未提供位置", toast());
    }

    @Test
    public void aDiallingCodeIsFoundByItsCountry() {
        // The country code list loaded from the mobileCode.json asset is passed in the
        // contryCodeList extra.
        Activity phone = open(to(UserPhoneActivity.class)
                .putExtra("contryCodeList", AssetDataLoader.getInstance().loadCountryCodes("mobileCode.json")));
        click(phone, R.id.chose_code);
        Activity codes = step(phone);
        ((SearchView) codes.findViewById(R.id.searchview)).setQuery("美国", true);
        settle();
        assertEquals("+1", item(codes, R.id.code_listview, 0, R.id.code));
        // Tapping the row returns to the phone screen, whose chose_code button then shows the
        // picked code.
        tapItem(codes, R.id.code_listview, 0);
        assertEquals("+1", text(back(), R.id.chose_code));
    }
}
