/*
 * Parcelable post model paired with a Realm PostRO copy, which is used to store the user's likes
 * locally. There are three ways to build one: from a parcel, from a stored PostRO (which leaves it
 * without stats), or from plain fields (which creates a Stats). like toggles the stored copy and
 * reports only new likes to the server. isLiked finds the stored copy and deletes duplicates. view
 * reports a view to the server. getUserLikes turns every stored PostRO back into a Post.
 */
package com.cymelio.imagenesconmemesychistes.Model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.cymelio.imagenesconmemesychistes.Data.net.dao.LikeNetDAO;
import com.cymelio.imagenesconmemesychistes.Data.net.dao.ViewNetDAO;
import com.cymelio.imagenesconmemesychistes.Listeners.OnPostRequestListener;
import com.cymelio.imagenesconmemesychistes.Model.realmobject.PostRO;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Post implements Parcelable {

    private String TAG = "POST";
    private String mId;
    private String mTitle;
    private String mDescription;
    private String mContent;
    private String mType;
    private String mPubdate;
    private String mPubtime;
    /**
     * This is null for posts built from a PostRO, and getLikes and getViews require it to be
     * non-null.
     */
    private Stats stats;
    /**
     * The Realm object behind this post; like copies it into Realm when storing a like.
     */
    private PostRO post;

    /**
     * The read order must match writeToParcel exactly: id, title, description, content, type,
     * pubdate, pubtime, then stats. The PostRO is not parceled, so it is rebuilt from those
     * fields.
     */
    protected Post(Parcel in) {
        this.mId = in.readString();
        this.mTitle = in.readString();
        this.mDescription = in.readString();
        this.mContent = in.readString();
        this.mType = in.readString();
        this.mPubdate = in.readString();
        this.mPubtime = in.readString();
        this.stats = in.readParcelable(Stats.class.getClassLoader());
        this.post = new PostRO(this.mId, this.mTitle, this.mType, this.mContent, this.mDescription, this.mPubdate, this.mPubtime);
    }

    public Post(PostRO postRO) {
        this.mId = postRO.getId();
        this.mTitle = postRO.getTitle();
        this.mDescription = postRO.getDescription();
        this.mContent = postRO.getContent();
        this.mType = postRO.getType();
        this.mPubdate = postRO.getPubdate();
        this.mPubtime = postRO.getPubtime();
        // Keeps the given object itself, which may be an instance managed by Realm.
        this.post = postRO;
        this.stats = null;
    }

    /**
     * Note that pubdate and pubtime come before description here, while the PostRO constructor
     * takes description before the dates.
     */
    public Post(String _id, String title, String type, String content, String pubdate, String pubtime, String description, int likes, int views) {
        this.mId = _id;
        this.mTitle = title;
        this.mDescription = description;
        this.mContent = content;
        this.mType = type;
        this.mPubdate = pubdate;
        this.mPubtime = pubtime;
        this.stats = new Stats(likes, views);
        this.post = new PostRO(_id, title, type, content, description, pubdate, pubtime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mDescription);
        dest.writeString(this.mContent);
        dest.writeString(this.mType);
        dest.writeString(this.mPubdate);
        dest.writeString(this.mPubtime);
        // Stats goes last, and writeParcelable also accepts a null value here.
        dest.writeParcelable(this.stats, flags);
    }

    public static final Parcelable.Creator<Post> CREATOR = new Parcelable.Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    public String getTitle(){
        return this.mTitle;
    }

    public String getId(){
        return this.mId;
    }

    public String getType(){
        return this.mType;
    }

    public String getContent(){
        return this.mContent;
    }

    public Stats getStats(){
        return this.stats;
    }

    public int getLikes(){
        return this.stats.getLikes();
    }

    public int getViews(){
        return this.stats.getViews();
    }

    public void incrLike(){
        if (this.stats != null){
            this.stats.incrLike();
        }
    }

    public void incrView(){
        if (this.stats != null){
            this.stats.incrView();
        }
    }

    /**
     * Writes the type under "media" and the content under "content"; description, dates and stats
     * are not included.
     */
    public JSONObject toJSONObject(){
        JSONObject item = new JSONObject();
        try {
            item.put("title", this.getTitle());
            item.put("id", this.getId());
            item.put("media", this.getType());
            item.put("content", this.getContent());
        } catch (JSONException e) {
            // On failure, the partly filled object is still returned.
            Log.e(this.TAG, "Error parsing Post to JSON");
        }
        return item;
    }

    // Toggles the like: stores it locally and notifies the server, or removes the stored like
    public void like (Context context, Realm realm) {
        // isLiked commits its own removals, so it runs before this transaction begins.
        PostRO postRO = isLiked(realm);
        realm.beginTransaction();
        if (postRO == null) {
            // Only a new like is sent to the server, and its callbacks just log the outcome.
            // Removing a like changes local storage only.
            realm.copyToRealm(this.post);
            LikeNetDAO netDAO = new LikeNetDAO(context);
            netDAO.postLike(this, new OnPostRequestListener() {
                @Override
                public void onResponseOk(String answer) {
                    Log.d(TAG, "VIEW " + answer);
                }

                @Override
                public void onResponseKo(String error) {
                    Log.d(TAG, "VIEW " + error);
                }
            });
        } else {
            postRO.removeFromRealm();
        }

        // A single commit covers either the insert or the removal.
        realm.commitTransaction();

    }

    // Returns the stored like for this post, removing any duplicates
    public PostRO isLiked (Realm realm) {
        // Stored likes are matched by post id alone.
        RealmQuery<PostRO> query = realm.where(PostRO.class).equalTo("id", this.mId);
        RealmResults<PostRO> result = query.findAll();
        // Runs down to 1 so the first match is kept and every later duplicate is deleted.
        for (int i = result.size() - 1; i >= 1; i--){
            PostRO p = result.get(i);
            realm.beginTransaction();
            p.removeFromRealm();
            realm.commitTransaction();
        }
        // Returns null when this post has no stored like.
        return result.size() > 0 ? result.get(0) : null;
    }

    /**
     * Only reports the view to the server; it does not change stats or local storage, and incrView
     * is a separate call.
     */
    public void view (Context context) {
        ViewNetDAO netDAO = new ViewNetDAO(context);
        netDAO.postView(this, new OnPostRequestListener() {
            @Override
            public void onResponseOk(String answer) {
                Log.d(TAG, "VIEW " + answer);
            }

            @Override
            public void onResponseKo(String error) {
                Log.d(TAG, "VIEW " + error);
            }
        });
    }

    public static  List<Post> getUserLikes(Realm realm) {
        RealmQuery<PostRO> query = realm.where(PostRO.class);
        RealmResults<PostRO> result = query.findAll();
        List<Post> userLikes = new ArrayList<>();
        for (PostRO p: result) {
            // These posts have no stats, so calling getLikes or getViews on them would throw.
            Post item = new Post(p);
            userLikes.add(item);
        }
        return userLikes;
    }
}
