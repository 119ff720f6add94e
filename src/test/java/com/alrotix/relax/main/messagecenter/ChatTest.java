/*
 * Tests the chat screen: the order cards above a conversation, the contact requests for phone
 * number or WeChat exchanged over the push channel, and the chat kit's notifications and
 * conversation list. The setup is built through AccountRoutes and MessageRoutes, and the chat is
 * opened by ChattingDetailActivity extras. Assertions then read the cards, the dialogs through
 * ShadowDialog, and the backend's service records. Two of the tests register this object on the
 * default EventBus so that the onEvent methods collect what the app posts into events.
 */
package com.alrotix.relax.main.messagecenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.MessageRoutes;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.homepage.bean.WebSocketContactReqOrRspBean;
import com.alrotix.relax.main.messagecenter.ui.activity.ChattingDetailActivity;
import com.alrotix.relax.main.myorder.event.RefreshOrderEvent;
import com.alrotix.relax.main.service.WebSocketService;
import com.alrotix.relax.main.widget.GetUserPhoneDialog;
import com.alrotix.relax.util.ImLoginManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends MessageSteps {
    /**
     * The record of bus events, filled only after a test registers this object. Each test's count
     * assumes the list starts empty.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(RefreshOrderEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(WebSocketContactReqOrRspBean event) {
        // The event itself is stored only when delivery happens on the main looper. Otherwise a
        // marker string is stored, so the instanceof checks below fail whenever a push reaches
        // subscribers from another thread.
        events.add(Looper.myLooper() == Looper.getMainLooper() ? event : "off the main thread");
    }

    /** The chat with the contact, opened as a user's "talk" button opens it. */
    private static ChattingDetailActivity chat(AccountRoutes.Account contact) {
        // The contact id is "user" followed by the uid, and the title shown is the contact's
        // display name.
        return start(ChattingDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChattingDetailActivity.class)
                .putExtra("latestEServiceContactId", "user" + contact.uid).putExtra("showName", contact.displayname));
    }

    private static View card(ChattingDetailActivity chat, int position) {
        // The pager's child at the given index is taken to be the card at that position, which
        // holds while the pager has its cards laid out in order.
        return ((ViewPager) chat.findViewById(R.id.chatting_view_pager)).getChildAt(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theChatOpensWithItsOrderCardsWhoseRequestsAreAgreedOrRefusedAtTheStandIn() {
        AccountRoutes.Account me = signIn("13800000001", "secret1");
        AccountRoutes.Account ann = backend.area(AccountRoutes.class).create("13800000002", "pw", "Ann");
        MessageRoutes messages = backend.area(MessageRoutes.class);
        MessageRoutes.Service cleaning = messages.service(me, ann, "Cleaning", "Beijing");
        // An isCWechat of 1 on the service counts as a pending WeChat request, so opening the chat
        // brings up a dialog for it.
        cleaning.isCWechat = 1;
        MessageRoutes.Service cooking = messages.service(me, ann, "Cooking", "Shanghai");
        cooking.isCMobile = 1;

        ChattingDetailActivity chat = chat(ann);
        assertEquals("Ann", text(chat, R.id.main_title));
        assertEquals(2, ((ViewPager) chat.findViewById(R.id.chatting_view_pager)).getAdapter().getCount());
        // The Cooking service, created second, comes first: cards are ordered newest first.
        assertEquals("Cooking", text(card(chat, 0), R.id.service_name));
        assertEquals("Ann", text(card(chat, 0), R.id.worker_name));
        assertEquals("Cleaning", text(card(chat, 1), R.id.service_name));

        // The latest dialog is the pending mobile request for the card in view, card 0 (Cooking).
        Dialog ask = ShadowDialog.getLatestDialog();
        type(ask.getWindow().getDecorView(), R.id.user_phone, "13900000000");
        click(ask.getWindow().getDecorView(), R.id.agree);
        // Agreeing moves isCMobile from 1 to 2 and stores the typed number on the backend's
        // service.
        assertEquals(2, cooking.isCMobile);
        assertEquals("13900000000", cooking.mobile);

        ((ViewPager) chat.findViewById(R.id.chatting_view_pager)).setCurrentItem(1);
        // Paging to card 1 shows the pending WeChat request for Cleaning. Rejecting it moves
        // isCWechat from 1 to 3.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.reject);
        assertEquals(3, cleaning.isCWechat);
    }

    @Test
    public void draggingDownOverTheChatHidesTheOrderCardsAndUpShowsThem() {
        AccountRoutes.Account me = signIn("13800000001", "secret1");
        AccountRoutes.Account ann = backend.area(AccountRoutes.class).create("13800000002", "pw", "Ann");
        backend.area(MessageRoutes.class).service(me, ann, "Cooking", "Shanghai");
        ChattingDetailActivity chat = chat(ann);
        View cards = chat.findViewById(R.id.chatting_view_pager);
        // The chat body gets a 200 pixel drag down, which hides the cards. The -200 drag
        // afterwards brings them back.
        drag(chat.findViewById(R.id.chatting_detail), 200);
        assertEquals(View.GONE, cards.getVisibility());
        drag(chat.findViewById(R.id.chatting_detail), -200);
        assertEquals(View.VISIBLE, cards.getVisibility());
    }

    @Test
    public void choosingTheHelperOnACardTellsTheOrderListsAndMarksTheCard() {
        AccountRoutes.Account me = signIn("13800000001", "secret1");
        AccountRoutes.Account ann = backend.area(AccountRoutes.class).create("13800000002", "pw", "Ann");
        MessageRoutes.Service cooking = backend.area(MessageRoutes.class).service(me, ann, "Cooking", "Shanghai");
        // Registered before the chat opens so that the RefreshOrderEvent posted after the choice
        // is caught.
        EventBus.getDefault().register(this);

        ChattingDetailActivity chat = chat(ann);
        assertEquals("选择TA", text(card(chat, 0), R.id.tv_choose));
        click(card(chat, 0), R.id.tv_choose);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the confirm dialog sends the choice, and settle() lets the
        // request finish before the backend and the card are checked.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNotNull(cooking.choosedAt);
        // One RefreshOrderEvent is posted for the order lists. The card's label changes and its
        // button is turned off so the choice can't be repeated.
        assertEquals(1, events.size());
        assertEquals("已选择", text(card(chat, 0), R.id.tv_choose));
        assertFalse(card(chat, 0).findViewById(R.id.tv_choose).isEnabled());
    }

    @Test
    public void theHelperAsksForTheMobileAndTheAnswerReachesTheChatAsItsEvent() throws Exception {
        AccountRoutes.Account me = signIn("13800000001", "secret1");
        AccountRoutes.Account carl = backend.area(AccountRoutes.class).create("13800000002", "pw", "Carl");
        MessageRoutes messages = backend.area(MessageRoutes.class);
        // Here the contact is the service's first party and the signed-in user the second. That
        // card offers the user the button that asks for the contact's mobile.
        MessageRoutes.Service cooking = messages.service(carl, me, "Cooking", "Shanghai");
        // The push service must be online before the answer is sent, or the answer would never
        // reach the chat.
        connect(new Intent(RuntimeEnvironment.getApplication(), WebSocketService.class).putExtra("uid", me.uid), me);

        ChattingDetailActivity chat = chat(carl);
        assertEquals("地     址：Shanghai", text(card(chat, 0), R.id.service_location));
        click(card(chat, 0), R.id.tv_get_num);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.widget_sure);
        // Confirming the request marks the mobile request as pending (1) on the backend.
        assertEquals(1, cooking.isCMobile);

        messages.answer(cooking, "mobile", true, "13900000000");
        // The answer arrives on the push channel's thread, so the test polls until the main thread
        // shows the dialog that reports it.
        await(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.widget_content).equals("对方允许您获取TA的手机号"));
        click(card(chat, 0), R.id.tv_get_num);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.widget_sure);
        // Once the contact has allowed it, pressing the same button again shows the number instead
        // of sending a new request.
        assertEquals("13900000000", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.phone_wechat));
    }

    @Test
    public void onlyTheOpenChatsContactsRequestsReachingTheMainThreadAskForAnAnswer() throws Exception {
        AccountRoutes.Account me = signIn("13800000001", "secret1");
        AccountRoutes accounts = backend.area(AccountRoutes.class);
        AccountRoutes.Account ann = accounts.create("13800000002", "pw", "Ann");
        AccountRoutes.Account bob = accounts.create("13800000003", "pw", "Bob");
        MessageRoutes messages = backend.area(MessageRoutes.class);
        MessageRoutes.Service annService = messages.service(me, ann, "Cooking", "Shanghai");
        MessageRoutes.Service bobService = messages.service(me, bob, "Cleaning", "Beijing");
        connect(new Intent(RuntimeEnvironment.getApplication(), WebSocketService.class).putExtra("uid", me.uid), me);
        ChattingDetailActivity chat = chat(ann);
        // Registered after the chat opens, so only the two pushed requests are counted.
        EventBus.getDefault().register(this);

        // The request for the other contact's service comes first. It still reaches the bus as an
        // event on the main thread but must not open an answer dialog.
        messages.ask(bobService, "wechat");
        await(() -> events.size() == 1);
        messages.ask(annService, "wechat");
        await(() -> events.size() == 2);
        assertTrue(events.get(0) instanceof WebSocketContactReqOrRspBean && events.get(1) instanceof WebSocketContactReqOrRspBean);
        List<Dialog> asks = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof GetUserPhoneDialog) {
                asks.add(dialog);
            }
        }
        // Of all dialogs shown, exactly one is a GetUserPhoneDialog: the one for the open chat's
        // contact.
        assertEquals(1, asks.size());
        type(asks.get(0).getWindow().getDecorView(), R.id.user_phone, "ann-wx");
        click(asks.get(0).getWindow().getDecorView(), R.id.agree);
        assertEquals("ann-wx", annService.wechat);
        // The other contact's request stays pending (1) because nobody answered it.
        assertEquals(1, bobService.isCWechat);
    }

    @Test
    public void aChatMessageNotifiesAndItsNotificationOpensTheChat() {
        signIn("13800000001", "secret1");
        YWIMKit kit = ImLoginManager.getInstance().getImKit();
        // The kit's receive call plays an incoming chat message from contact "user2".
        kit.receive("user2", "Ann", "hello");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("搜轻松 消息提示", notification.extras.getString(Notification.EXTRA_TITLE));

        // The notification's content intent is started by hand, which runs the same path a tap
        // would take.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        ChattingDetailActivity chat = start(ChattingDetailActivity.class, open);
        assertEquals("聊天", text(chat, R.id.main_title));
        // The first child of chatting_detail holds the message views, and the oldest message comes
        // first.
        ViewGroup messages = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.chatting_detail)).getChildAt(0);
        assertEquals("hello", ((TextView) messages.getChildAt(0)).getText().toString());
    }

    @Test
    public void tappingAConversationOpensItsChatAndReadsIt() {
        signIn("13800000001", "secret1");
        YWIMKit kit = ImLoginManager.getInstance().getImKit();
        kit.receive("user2", "Ann", "hello");
        kit.receive("user3", "Bob", "hi");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.menu_message);
        ListView list = (ListView) ((ViewGroup) page(main.getSupportFragmentManager(), YWIMKit.ConversationPage.class).getView()).getChildAt(0);
        for (int i = 0; i < 2; i++) {
            // The list is ordered most recent first, so row 0 is the contact who wrote last ("hi")
            // and row 1 the earlier one.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            // next(main) picks up the activity the tap started.
            ChattingDetailActivity chat = (ChattingDetailActivity) next(main);
            ViewGroup messages = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.chatting_detail)).getChildAt(0);
            assertEquals(i == 0 ? "hi" : "hello", ((TextView) messages.getChildAt(0)).getText().toString());
            // Opening the chat marks the conversation read, so its unread count drops to 0.
            assertEquals(0, ((YWConversation) list.getItemAtPosition(i)).getUnreadCount());
        }
    }

    @Test
    public void theConversationListShowsUnreadCountsUpTo99PlusUntilTheChatIsRead() {
        signIn("13800000001", "secret1");
        YWIMKit kit = ImLoginManager.getInstance().getImKit();
        // 100 messages from one contact go past the 99 limit, so the count shows as "99+".
        for (int i = 0; i < 100; i++) {
            kit.receive("user2", "Ann", "hello " + i);
        }
        kit.receive("user3", "Bob", "hi");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.menu_message);
        ListView list = (ListView) ((ViewGroup) page(main.getSupportFragmentManager(), YWIMKit.ConversationPage.class).getView()).getChildAt(0);
        // The contact with the last message is first, even though the other has far more unread.
        assertEquals(Arrays.asList("Bob", "Ann"), rows(list, R.id.name));
        assertEquals(Arrays.asList("1", "99+"), rows(list, R.id.unread));
        // A row's content is its newest message: index 99 of the 100 sent.
        assertEquals("hello 99", rows(list, R.id.content).get(1));

        start(ChattingDetailActivity.class, new Intent(main, ChattingDetailActivity.class).putExtra("latestEServiceContactId", "user3"));
        // The list reloads its counts when the main activity resumes, which is why the pause and
        // resume come after reading Bob's chat.
        controller.pause().resume();
        View bob = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, bob.findViewById(R.id.unread).getVisibility());
        // Only the chat that was read is cleared. The other row keeps its unread badge.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.unread).getVisibility());
    }
}
