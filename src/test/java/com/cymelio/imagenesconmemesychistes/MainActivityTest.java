/*
 * Drives MainActivity end to end under Robolectric against the StubServer rule. The activity
 * fetches from the local server, the tests click cells and the Like button, and waitFor pumps the
 * main looper until views or server counts reach the expected values. The second test recreates
 * the activity twice to check restored tabs and a restored Photo.
 */
package com.cymelio.imagenesconmemesychistes;

import static com.cymelio.imagenesconmemesychistes.StubServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cymelio.imagenesconmemesychistes.Activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final StubServer server = new StubServer();

    private RecyclerView tab(MainActivity activity, int index) {
        // Fragments are added as TAB0 to TAB3 and then PHOTO, so index i is tab i, and each tab's
        // view is cast to its RecyclerView.
        return (RecyclerView) activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void userOpensLikesAndViewsAPost() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> tab(activity, 0).getAdapter().getItemCount() == 4
                && tab(activity, 0).findViewHolderForAdapterPosition(1) != null);

        // Position 1 is post "2", which shows 7 likes; opening it counts one more view, so the
        // view count reads 5 both on screen and on the server.
        tab(activity, 0).findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> activity.findViewById(R.id.textLikes) != null && text(activity, R.id.textLikes).equals("7"));
        waitFor(() -> text(activity, R.id.textViews).equals("5") && server.count("2", "views") == 5);

        activity.findViewById(R.id.like).performClick();
        // The like raises the count to 8 and puts the post in tab 3, the user's likes.
        assertEquals("8", text(activity, R.id.textLikes));
        assertEquals(1, tab(activity, 3).getAdapter().getItemCount());
        waitFor(() -> server.count("2", "likes") == 8);
    }

    @Test
    public void recreatedActivityStillOpensAndLikesPosts() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> tab(controller.get(), 0).getAdapter().getItemCount() == 4);
        // The first recreation checks that restored tabs, retaken by tag, still receive fetched
        // data.
        controller.recreate();
        MainActivity activity = controller.get();
        waitFor(() -> tab(activity, 0).getAdapter().getItemCount() == 4
                && tab(activity, 0).findViewHolderForAdapterPosition(3) != null);

        tab(activity, 0).findViewHolderForAdapterPosition(3).itemView.performClick();
        waitFor(() -> activity.findViewById(R.id.textLikes) != null && text(activity, R.id.textLikes).equals("1"));

        // Recreating with the Photo open checks that the Like button stays visible and that mPost
        // comes back from the Photo's arguments, so the like reaches post "4" and its server count
        // goes from 1 to 2.
        MainActivity restored = controller.recreate().get();
        waitFor(() -> tab(restored, 0).getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, restored.findViewById(R.id.like).getVisibility());
        restored.findViewById(R.id.like).performClick();
        waitFor(() -> server.count("4", "likes") == 2);
        controller.destroy();
    }
}
