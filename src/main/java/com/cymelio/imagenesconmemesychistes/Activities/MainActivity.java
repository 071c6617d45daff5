/*
 * Builds the main screen: four Tab fragments over lists held by one Data object, a Photo detail
 * fragment pushed on the back stack, and a Like button. onCreate creates or retakes the fragments,
 * wires the buttons and local broadcasts, then requests the config and, whether that succeeds or
 * fails, fetches posts and pushes the lists into every tab. A grid click stores the post in mPost
 * and opens it in a Photo. The photo-loaded broadcast counts a view and the Like button toggles
 * the like, and each updates the open Photo and the tab lists.
 */
package com.cymelio.imagenesconmemesychistes.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.cymelio.imagenesconmemesychistes.Adapters.GridAdapter;
import com.cymelio.imagenesconmemesychistes.Config.Config;
import com.cymelio.imagenesconmemesychistes.Config.dao.ConfigDAO;
import com.cymelio.imagenesconmemesychistes.Config.listener.ConfigRequestListener;
import com.cymelio.imagenesconmemesychistes.Fragments.Photo;
import com.cymelio.imagenesconmemesychistes.Fragments.Tab;
import com.cymelio.imagenesconmemesychistes.Listeners.OnClickItemTabListener;
import com.cymelio.imagenesconmemesychistes.Listeners.OnDataPostsListener;
import com.cymelio.imagenesconmemesychistes.Model.Data;
import com.cymelio.imagenesconmemesychistes.Model.Post;
import com.cymelio.imagenesconmemesychistes.R;

import io.realm.Realm;

import java.util.HashMap;
import java.util.List;

/**
 * Launcher: loads the config, then the posts into four tabs (all, most liked, most viewed, the
 * user's likes). A clicked post opens in a Photo with a Like button; Back returns to the tabs.
 */
public class MainActivity extends FragmentActivity implements OnClickItemTabListener {

    /**
     * Index i of this array, of mTabs, of the "TAB" + i fragment tag and of getList(i) all name
     * the same tab, so the four must change together.
     */
    private static final int[] TAB_BUTTONS = {R.id.tab0, R.id.tab1, R.id.tab2, R.id.tab3};

    private Data mData;
    /**
     * Every slot is filled in onCreate before any other method reads it; refreshTabs and showTab
     * expect all four to be set.
     */
    private Tab[] mTabs = new Tab[TAB_BUTTONS.length];
    private Photo mPhoto;
    /**
     * The post shown in the Photo fragment. A grid click sets it, or after recreation it is read
     * back from the Photo's arguments; like() and the photo-loaded receiver both use it.
     */
    private Post mPost;

    /**
     * Counts one view when the Photo signals that its image has loaded. mPost.view reports it to
     * the server (the tests see post "1" go from 10 to 11 views), the local count rises and the
     * Photo redraws. A post whose count has just gone from 0 to 1 is handed to mData's views list.
     */
    private final BroadcastReceiver mPhotoLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPost.view(MainActivity.this);
            mPost.incrView();
            mPhoto.onDataChanged(mPost);
            if (mPost.getStats() != null && mPost.getViews() == 1){
                mData.addPost(Data.Array.VIEWS, mPost);
            }
        }
    };

    private final BroadcastReceiver mRestartDetailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closing the Photo through the back stack also fires the back-stack listener, which
            // shows the tabs again.
            getSupportFragmentManager().popBackStack();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created before the tab loop because getList reads its lists when new tabs are built.
        mData = new Data(this);

        // Fragments the system restores are taken up again, not added twice.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mTabs.length; i++){
            final int index = i;
            mTabs[i] = (Tab) getSupportFragmentManager().findFragmentByTag("TAB" + i);
            if (mTabs[i] == null){
                mTabs[i] = new Tab(getList(i), GridAdapter.Layout.GRID, this);
                // onClickItemTabListener uses the tab number it receives as an index into both
                // mTabs and getList, so it must equal i.
                mTabs[i].setIndex(i);
                transaction.add(R.id.content, mTabs[i], "TAB" + i);
                // Only tab 0 starts visible; showTab then keeps exactly one tab shown.
                if (i > 0){
                    transaction.hide(mTabs[i]);
                }
            }
            // Set on every creation, restored tabs included, because the buttons are new views;
            // index is a final copy of i for the listener.
            findViewById(TAB_BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        transaction.commit();
        mPhoto = (Photo) getSupportFragmentManager().findFragmentByTag("PHOTO");
        if (mPhoto != null){
            // A restored Photo means a post was open, so mPost is taken from its arguments;
            // otherwise mPost stays null until a click.
            mPost = mPhoto.getArguments().getParcelable("POST");
        }

        findViewById(R.id.like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like();
            }
        });

        FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Only the Photo transaction is put on the back stack, so any entry means the
                // Photo is open.
                boolean photoShown = getSupportFragmentManager().getBackStackEntryCount() > 0;
                findViewById(R.id.tabs).setVisibility(photoShown ? View.GONE : View.VISIBLE);
                findViewById(R.id.like).setVisibility(photoShown ? View.VISIBLE : View.GONE);
            }
        };
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        // Run once now so the bars match a back stack the system restored, where no change event
        // will come.
        backStackListener.onBackStackChanged();

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        // Registered here and unregistered in onDestroy, so the receivers live exactly as long as
        // this activity.
        broadcastManager.registerReceiver(mPhotoLoadedReceiver, new IntentFilter("PhotoLoadedListener"));
        broadcastManager.registerReceiver(mRestartDetailReceiver, new IntentFilter("RestartDetailListener"));

        // Posts are fetched after the config answer in both outcomes, so a failed config still
        // loads posts from the host in resources; a null map keeps the current config.
        new ConfigDAO(this).request(new ConfigRequestListener() {
            @Override
            public void onResponseOk(HashMap data) {
                if (data != null){
                    Config.getInstance(MainActivity.this).setData(data);
                }
                fetchPosts();
            }

            @Override
            public void onResponseKo(String error) {
                fetchPosts();
            }
        });
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.unregisterReceiver(mPhotoLoadedReceiver);
        broadcastManager.unregisterReceiver(mRestartDetailReceiver);
        super.onDestroy();
    }

    private void fetchPosts(){
        mData.fetch(new OnDataPostsListener() {
            @Override
            public void onResponse(String error) {
                // On error the tabs keep the lists they already show.
                if (error != null){
                    Toast.makeText(MainActivity.this, error, Toast.LENGTH_LONG).show();
                } else {
                    refreshTabs();
                }
            }
        });
    }

    /**
     * Tab 0 and any unknown number fall through to the full post list.
     */
    private List<Post> getList(int tab){
        switch (tab){
            case 1: return mData.getLikes();
            case 2: return mData.getViews();
            case 3: return mData.getUserLikes();
            default: return mData.getPosts();
        }
    }

    private void refreshTabs(){
        for (int i = 0; i < mTabs.length; i++){
            mTabs[i].onDataChanged(getList(i));
        }
    }

    /**
     * Not added to the back stack, so Back never undoes a tab switch.
     */
    private void showTab(int index){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mTabs.length; i++){
            if (i == index){
                transaction.show(mTabs[i]);
            } else {
                transaction.hide(mTabs[i]);
            }
        }
        transaction.commit();
    }

    @Override
    public void onClickItemTabListener(int tab, int position) {
        // position must index the same list the clicked tab shows, which is the list getList(tab)
        // returns.
        mPost = getList(tab).get(position);
        mPhoto = Photo.newInstance(mPost);
        // Only the clicked tab is shown, so hiding it alone lets Back show it again
        getSupportFragmentManager().beginTransaction()
                .hide(mTabs[tab]).add(R.id.content, mPhoto, "PHOTO").addToBackStack(null).commit();
    }

    private void like(){
        Realm realm = Realm.getInstance(this);
        // like toggles the post's record in Realm; the tests show a like sent to the server only
        // when a record is added.
        mPost.like(this, realm);
        // A non-null result means the post is now liked. For example, liking a post with 7 likes
        // shows 8.
        if (mPost.isLiked(realm) != null){
            mPost.incrLike();
            // A post whose count has just reached 1 is handed to mData's likes list, as the view
            // receiver does for views.
            if (mPost.getStats() != null && mPost.getLikes() == 1){
                mData.addPost(Data.Array.LIKES, mPost);
            }
        }
        mPhoto.onDataChanged(mPost);
        // User likes are rebuilt from Realm so tab 3 gains or loses the post, and then every tab
        // is redrawn.
        mData.setUserLikes(mData.fetchUserLikes(realm));
        refreshTabs();
    }
}
