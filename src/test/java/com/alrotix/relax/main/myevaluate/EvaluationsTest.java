/*
 * Checks that evaluations reach the right lists from both entry points. The main activity's
 * message tab opens one activity for received and one for sent evaluations, and the profile page
 * opens a tabbed screen that holds both. Each list is reduced to "name stars" strings by
 * rebuilding its rows and counting the lit star images.
 */
package com.alrotix.relax.main.myevaluate;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.MessageRoutes;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.messagecenter.MessageSteps;
import com.alrotix.relax.main.myevaluate.ui.fragment.ReceiveEvaluateFragment;
import com.alrotix.relax.main.myevaluate.ui.fragment.SendEvaluateFragment;
import com.alrotix.relax.main.personal.ui.activity.PersonInfoActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class EvaluationsTest extends MessageSteps {

    /** Each row's name and its stars, e.g. "Ann 5". */
    private static List<String> evaluations(View page) {
        ListView list = (ListView) page.findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        List<String> names = rows(list, R.id.tv_name);
        for (int i = 0; i < names.size(); i++) {
            // The row is built again to reach its rating bar, whose children are taken to be one
            // ImageView per star.
            ViewGroup stars = (ViewGroup) list.getAdapter().getView(i, null, list).findViewById(R.id.ratingbar);
            int on = 0;
            for (int s = 0; s < stars.getChildCount(); s++) {
                ImageView star = (ImageView) stars.getChildAt(s);
                // A star counts as lit only when its drawable was made from the platform's star_on
                // resource.
                on += shadowOf(star.getDrawable()).getCreatedFromResId() == android.R.drawable.star_on ? 1 : 0;
            }
            rows.add(names.get(i) + " " + on);
        }
        return rows;
    }

    @Test
    public void receivedAndSentEvaluationsListWithTheirStars() {
        AccountRoutes.Account me = signIn("13800000001", "secret1");
        AccountRoutes accounts = backend.area(AccountRoutes.class);
        AccountRoutes.Account ann = accounts.create("13800000002", "pw", "Ann");
        AccountRoutes.Account bob = accounts.create("13800000003", "pw", "Bob");
        MessageRoutes messages = backend.area(MessageRoutes.class);
        messages.evaluate(ann, me, 5, "great");
        messages.evaluate(bob, me, 3, "fine");
        messages.evaluate(me, ann, 4, "thanks");
        // This evaluation is between two other users, so it must show in neither of the user's
        // lists.
        messages.evaluate(bob, ann, 1, "not mine");

        MainActivity main = start(MainActivity.class);
        click(main, R.id.menu_message);
        ((ViewGroup) main.findViewById(R.id.intest_tab)).getChildAt(1).performClick();
        settle();
        click(main, R.id.receive_evaluate);
        FragmentActivity in = (FragmentActivity) next(main);
        // Received evaluations are listed newest first, so the one entered second comes first. The
        // sent list holds only the user's own one.
        assertEquals(Arrays.asList("Bob 3", "Ann 5"), evaluations(page(in.getSupportFragmentManager(), ReceiveEvaluateFragment.class).getView()));
        click(main, R.id.out_evaluate);
        FragmentActivity out = (FragmentActivity) next(main);
        assertEquals(Arrays.asList("Ann 4"), evaluations(page(out.getSupportFragmentManager(), SendEvaluateFragment.class).getView()));

        Activity person = start(PersonInfoActivity.class);
        // The profile's tv_dan opens a screen whose first tab is the sent list and whose second
        // tab is the received list.
        click(person, R.id.tv_dan);
        FragmentActivity mine = (FragmentActivity) next(person);
        assertEquals(Arrays.asList("Ann 4"), evaluations(page(mine.getSupportFragmentManager(), SendEvaluateFragment.class).getView()));
        ((ViewGroup) mine.findViewById(R.id.intest_tab)).getChildAt(1).performClick();
        settle();
        assertEquals(Arrays.asList("Bob 3", "Ann 5"), evaluations(page(mine.getSupportFragmentManager(), ReceiveEvaluateFragment.class).getView()));
    }
}
