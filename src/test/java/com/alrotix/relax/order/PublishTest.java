/*
 * Drives the order-publishing flow end to end through Robolectric activities and the in-memory
 * backend areas of the base case: sign in (or not), answer the questionnaire, confirm, then check
 * what the backend stored. Each test reaches the confirm screen through questionnaire() and
 * answerAll(), then branches on how the contact account is handled: already signed in, guest login
 * by code, or binding a new contact. The last test publishes through the API and then attaches
 * rewards whose charges end unpaid.
 */
package com.alrotix.relax.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.OrderRoutes;
import com.alrotix.relax.dao.UserDao;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.homepage.ui.activity.OrderLocationActivity;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.RelaxApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PublishTest extends OrderCase {

    @Test
    public void aLoggedInUserAnswersEachKindOfQuestionAndPublishesTheRequest() {
        AccountRoutes.Account a = signIn("13800000011", "secret11");
        Activity place = questionnaire();
        Activity confirm = answerAll(place);
        // Answering the location question records its display name in the local user store.
        assertTrue(UserDao.getInstance(RuntimeEnvironment.getApplication()).isInDisplayName("日本 东京"));
        // A signed-in user's contact field is prefilled with the phone number used to sign in.
        assertEquals("13800000011", text(confirm, R.id.ed_num_email));
        assertEquals(5, ((ListView) confirm.findViewById(R.id.listview)).getAdapter().getCount());

        click(confirm, R.id.final_create);
        // Publishing finishes both the questionnaire and the confirm screen, so neither stays on
        // the back stack.
        assertTrue(place.isFinishing() && confirm.isFinishing());
        List<Map<String, Object>> quests = backend.area(OrderRoutes.class).questsOf(a.uid);
        assertEquals(1, quests.size());
        // The stored quest_json is parsed back and each question's answer list is collected in
        // order, to compare one text per question with what was typed.
        List<QuestionJsonResponse> sent = GsonUtils.fromJsonList((String) quests.get(0).get("quest_json"), QuestionJsonResponse.class);
        List<List<QuestionJsonResponse.AnswerBean>> answers = new ArrayList<>();
        for (QuestionJsonResponse q : sent) {
            answers.add(q.getAnswer());
        }
        assertEquals(Arrays.asList("日本 东京，新宿站", "2位", "接送，翻译", "帮忙办理入住", "03:00"), answers(answers));
        // YEAR comes from the base case, so the check holds whatever year the answers were entered
        // in.
        assertTrue(((String) quests.get(0).get("quest_json")).contains("\"dataRaw\":\"" + YEAR + "-05-01 09:30\",\"dateStamp\":\""));
        // The duration answer of 03:00 is stored in seconds: 3 × 3600 = 10800.
        assertTrue(((String) quests.get(0).get("quest_json")).contains("\"duration\":\"10800\""));

        // After publishing, the next screen started from confirm is the location screen of the
        // chosen service, with a count of 0.
        Activity location = next(confirm);
        assertTrue(location instanceof OrderLocationActivity);
        assertEquals("翻译", text(location, R.id.main_title));
        assertEquals("0", ((TextView) location.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void aGuestIsAskedForACodeAndBecomesLoggedIn() {
        Activity confirm = answerAll(questionnaire());
        type(confirm, R.id.ed_num_email, "lan@example.cn");
        click(confirm, R.id.final_create);
        // Dialogs are not part of the activity's views, so their controls are reached through the
        // latest dialog's decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog, R.id.tv_getcode);
        // The code is read back from the backend, so the test never depends on a fixed value.
        type(dialog, R.id.ed_ver_code, backend.area(AccountRoutes.class).lastCode("lan@example.cn"));
        click(dialog, R.id.sure);
        // Entering the right code logs the guest in, which is kept in the userlogin preference.
        assertTrue((Boolean) PreferenceUtil.getPreference("userlogin", false));

        step(confirm).findViewById(R.id.tv_skip).performClick();
        assertEquals("lan@example.cn", text(back(), R.id.ed_num_email));
        AccountRoutes.Account guest = backend.area(AccountRoutes.class).find("lan@example.cn");
        // The quest lands under the account created for the email, with that email as its contact.
        assertEquals("lan@example.cn", backend.area(OrderRoutes.class).questsOf(guest.uid).get(0).get("contact_account"));
    }

    @Test
    public void aLoggedInUserBindsANewContactWithItsCodeAndPublishesUnderTheOwnAccount() {
        AccountRoutes.Account a = signIn("13800000012", "secret12");
        Activity confirm = answerAll(questionnaire());
        type(confirm, R.id.ed_num_email, "mei.li@example.cn");
        click(confirm, R.id.final_create);
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("您的联系方式尚未绑定，确定是否绑定", ((TextView) ask.findViewById(R.id.widget_content)).getText().toString());
        click(ask, R.id.widget_sure);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A wrong code shows an error toast and leaves the dialog open, so the right code can be
        // typed into the same field.
        type(dialog, R.id.ed_ver_code, "1234567");
        click(dialog, R.id.sure);
        assertEquals("验证码错误", toast());
        type(dialog, R.id.ed_ver_code, backend.area(AccountRoutes.class).lastCode("mei.li@example.cn"));
        click(dialog, R.id.sure);

        // This reads the Account that signIn returned, so it passes only if the backend updates
        // that same object when binding.
        assertEquals("mei.li@example.cn", a.email);
        assertEquals("mei.li@example.cn", backend.area(OrderRoutes.class).questsOf(a.uid).get(0).get("contact_account"));
    }

    @Test
    public void rewardsByEitherChannelReachTheStandInWithThatChannelAndStayUnpaid() {
        signIn("13800000013", "secret13");
        // Publishing through the API skips the questionnaire, and the listener ignores the result;
        // settle() then runs the pending work before the UI is opened.
        RelaxApi.getInstance().publishQuest("13800000013", "103",
                "[{\"id\":\"5\",\"answer\":[{\"type\":\"3\",\"display_name\":\"日本 东京\"}]}]", new OnDownLoadListener<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean bean) {
                    }

                    @Override
                    public void onFailed(Exception e) {
                    }
                });
        settle();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.menu_order);
        RecyclerView requests = main.findViewById(R.id.recycler_view);
        reward(requests, "20", R.id.widget_reward_wx);
        reward(requests, "35.5", R.id.widget_reward_alipay);

        Map<String, Map<String, Object>> charges = backend.area(OrderRoutes.class).charges;
        // Amounts are stored in hundredths: "20" becomes 2000 and "35.5" becomes 3550, and each
        // charge keeps its own channel code.
        assertEquals(Arrays.<Object>asList("Q1", 2000, "wx", false), charge(charges.get("ch_q1")));
        assertEquals(Arrays.<Object>asList("Q1", 3550, "alipay", false), charge(charges.get("ch_q2")));
        // Neither charge was paid, so the quest's paid price stays at zero and its row still shows
        // no reward.
        assertEquals("0.000", backend.area(OrderRoutes.class).quest("Q1").get("paid_price"));
        requests.layout(0, 0, 480, 800);
        assertEquals("无悬赏金", ((TextView) requests.getChildAt(0).findViewById(R.id.tv_reward)).getText().toString());
    }

    /** A reward on the first request: the amount typed, the channel picked, and Ping++'s unpaid answer closed. */
    private static void reward(RecyclerView requests, String amount, int channel) {
        // The list is laid out by hand before getChildAt(0), because the row views exist only
        // after a layout pass.
        requests.layout(0, 0, 480, 800);
        click(requests.getChildAt(0), R.id.tv_goto_reward);
        View reward = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(reward, R.id.widget_reward_amount, amount);
        click(reward, channel);
        click(reward, R.id.widget_sure);
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("支付失败", ((TextView) result.findViewById(android.R.id.message)).getText().toString());
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Closing the result dialog may queue more work, so it is settled before the next reward
        // or assertion.
        settle();
    }

    /**
     * Keeps the charge fields in a fixed order so a whole charge is checked with one equals; a
     * missing key gives null in its place.
     */
    private static List<Object> charge(Map<String, Object> charge) {
        return Arrays.asList(charge.get("order_no"), charge.get("amount"), charge.get("channel"), charge.get("paid"));
    }
}
