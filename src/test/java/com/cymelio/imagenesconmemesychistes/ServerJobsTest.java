/*
 * Tests the app's network and storage jobs against the StubServer rule: the config request,
 * Data.fetch filling its four lists from the server and Realm, like toggling and view counting.
 * Each callback-based job is wrapped in a helper that stores its result in an AtomicReference and
 * waits with waitFor, so the assertions run after the callback.
 */
package com.cymelio.imagenesconmemesychistes;

import static com.cymelio.imagenesconmemesychistes.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cymelio.imagenesconmemesychistes.Config.Config;
import com.cymelio.imagenesconmemesychistes.Config.dao.ConfigDAO;
import com.cymelio.imagenesconmemesychistes.Config.listener.ConfigRequestListener;
import com.cymelio.imagenesconmemesychistes.Model.Data;
import com.cymelio.imagenesconmemesychistes.Model.Post;
import com.cymelio.imagenesconmemesychistes.Model.realmobject.PostRO;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final StubServer server = new StubServer();
    /**
     * Post "1" as the server holds it, with 3 likes and 10 views: the counts that the like and
     * view tests start from.
     */
    private final Post square = new Post("1", "Red square", "image", "http://h/square.png", "2026-12-01", "09:00", "A red square", 3, 10);

    /**
     * Returns the config map on success or "KO " plus the error otherwise, so one value covers
     * both callbacks.
     */
    private Object requestConfig() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        new ConfigDAO(context).request(new ConfigRequestListener() {
            @Override
            public void onResponseOk(HashMap data) {
                result.set(data);
            }

            @Override
            public void onResponseKo(String error) {
                result.set("KO " + error);
            }
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    private String fetch(Data data) throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        // A null error, which means success, is turned into "OK" so the wait can end on it.
        data.fetch(error -> result.set(error == null ? "OK" : error));
        waitFor(() -> result.get() != null);
        return result.get();
    }

    private static List<String> ids(List<Post> posts) {
        List<String> ids = new ArrayList<>();
        for (Post post : posts) ids.add(post.getId());
        return ids;
    }

    @Test
    public void configRequestSetsDownloadedHost() throws Exception {
        HashMap data = (HashMap) requestConfig();
        assertEquals(8, data.get(Config.ADGRIDVIEWKEY));
        Config.getInstance(context).setData(data);
        // The host after setData equals the resource host, whether the served config repeats it or
        // leaves it out.
        assertEquals(context.getString(R.string.host), Config.getInstance(context).getHost());
        assertEquals("null", Config.getInstance(context).getWrapper());
    }

    @Test
    public void fetchFillsListsFromServerAndRealm() throws Exception {
        Realm realm = Realm.getInstance(context);
        // A liked record for post "4" is put in Realm first, so getUserLikes has something to
        // read.
        realm.copyToRealm(new PostRO("4", "Orange diamond", "image", "http://h/diamond.png", "", "", ""));
        Data data = new Data(context);
        assertEquals("OK", fetch(data));
        assertEquals(List.of("1", "2", "3", "4"), ids(data.getPosts()));
        // The likes and views lists hold the posts in the orders shown, and post "4" is absent
        // from the views list.
        assertEquals(List.of("2", "1", "4"), ids(data.getLikes()));
        assertEquals(List.of("1", "3", "2"), ids(data.getViews()));
        assertEquals(List.of("4"), ids(data.getUserLikes()));
    }

    @Test
    public void requestsReportServerDown() throws Exception {
        // Stopping the server makes both requests fail: the config listener gets KO and fetch
        // reports the msg_error_fail_connection text.
        server.stop();
        assertTrue(((String) requestConfig()).startsWith("KO"));
        assertEquals(context.getString(R.string.msg_error_fail_connection), fetch(new Data(context)));
    }

    @Test
    public void likeTogglesLocalLikeAndCountsNewLikeOnServer() throws Exception {
        Realm realm = Realm.getInstance(context);
        // The first like adds a Realm record with no Stats and sends a like, taking the server
        // count from 3 to 4.
        square.like(context, realm);
        List<Post> likes = Post.getUserLikes(realm);
        assertEquals(List.of("1"), ids(likes));
        assertNull(likes.get(0).getStats());
        waitFor(() -> server.count("1", "likes") == 4);

        // The second like removes the record and sends nothing, so the server count stays at 4.
        square.like(context, realm);
        assertEquals(0, Post.getUserLikes(realm).size());
        assertEquals(4, server.count("1", "likes"));

        // Duplicate records of one like are merged, and the like is then removed.
        realm.copyToRealm(new PostRO("1", "Red square", "image", "http://h/square.png", "", "", ""));
        realm.copyToRealm(new PostRO("1", "Red square", "image", "http://h/square.png", "", "", ""));
        square.like(context, realm);
        assertEquals(0, Post.getUserLikes(realm).size());
    }

    @Test
    public void viewIsCountedOnServer() throws Exception {
        // view sends one view, taking the server count for post "1" from 10 to 11.
        square.view(context);
        waitFor(() -> server.count("1", "views") == 11);
    }
}
