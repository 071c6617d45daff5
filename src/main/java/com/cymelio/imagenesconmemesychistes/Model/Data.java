/*
 * Holds the post lists the app shows: all posts, posts with likes, posts with views, and the posts
 * the user liked, which are read from local Realm storage. fetch requests the data through
 * DataNetDAO. On success, formatArrays replaces all four lists and then calls the listener with
 * null. On failure, only the error is passed on and the lists stay as they were. The getters hand
 * out the live list fields, so callers see later replacements only if they call the getters again.
 */
package com.cymelio.imagenesconmemesychistes.Model;

import android.content.Context;

import com.cymelio.imagenesconmemesychistes.Data.net.dao.DataNetDAO;
import com.cymelio.imagenesconmemesychistes.Listeners.OnDataPostsListener;
import com.cymelio.imagenesconmemesychistes.Listeners.OnDataRequestListener;
import com.cymelio.imagenesconmemesychistes.Utils.LikesComparator;
import com.cymelio.imagenesconmemesychistes.Utils.ViewsComparator;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Data {

    public enum Array {
        LIKES, VIEWS
    }

    private String TAG = "DATA";
    private Context mContext;
    private DataNetDAO mDataNetDAO;
    private List<Post> mPosts = new ArrayList<>();
    private List<Post> mLikes = new ArrayList<>();
    private List<Post> mViews = new ArrayList<>();
    private List<Post> mUserLikes = new ArrayList<>();

    public Data(Context context){
        this.mContext = context;
    }

    public List<Post> getPosts(){
        return this.mPosts;
    }

    public List<Post> getLikes(){
        return  this.mLikes;
    }

    public List<Post> getViews(){
        return this.mViews;
    }

    public List<Post> getUserLikes(){
        return this.mUserLikes;
    }

    /**
     * Appends at the end without sorting, and does nothing for any other value of to.
     */
    public void addPost(Array to, Post p){
        if (to == Array.LIKES){
            this.mLikes.add(p);
        } else if (to == Array.VIEWS){
            this.mViews.add(p);
        }
    }

    public void setUserLikes(List<Post> userLikes){
        this.mUserLikes = userLikes;
    }

    public void fetch(final OnDataPostsListener listener){
        // A new DAO is created for each fetch.
        this.mDataNetDAO = new DataNetDAO(mContext);
        this.mDataNetDAO.getData(new OnDataRequestListener() {
            @Override
            public void onResponseOk(List<Post> posts) {
                // The lists are replaced before the listener runs, so the listener already sees
                // the new data.
                formatArrays(posts);
                listener.onResponse(null);
            }

            @Override
            public void onResponseKo(String error) {
                listener.onResponse(error);
            }
        });
    }

    private void formatArrays(List<Post> posts){
        // mPosts takes the caller's list itself, not a copy.
        this.mPosts = posts;
        List<Post> tempLikes = new ArrayList<>();
        List<Post> tempViews = new ArrayList<>();
        for (Post post: this.mPosts) {
            // Posts with zero likes or views are left out of those lists. getLikes and getViews
            // read the stats, so each post here must have them, as the posts built by the mapper
            // do.
            if (post.getLikes() > 0){
                tempLikes.add(post);
            }
            if (post.getViews() > 0){
                tempViews.add(post);
            }
        }

        Collections.sort(tempLikes, new LikesComparator());
        Collections.sort(tempViews, new ViewsComparator());
        // New lists are assigned rather than cleared, so anyone holding the old lists keeps the
        // old contents.
        this.mLikes = tempLikes;
        this.mViews = tempViews;
        // The liked list is reread from local Realm storage on every successful fetch.
        this.mUserLikes = fetchUserLikes(Realm.getInstance(mContext));
    }

    public List<Post> fetchUserLikes(Realm realm) {
        return Post.getUserLikes(realm);
    }
}
