/*
 * Holds a post's like and view counts and makes them Parcelable, so a Post that holds them can be
 * parceled into fragment arguments.
 */
package com.cymelio.imagenesconmemesychistes.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Like and view counts of a post.
 */
public class Stats implements Parcelable {

    private int mLikes;
    private int mViews;

    public Stats(int likes, int views){
        this.mLikes = likes;
        this.mViews = views;
    }

    /**
     * Reads in the same order that writeToParcel writes, likes then views; the two methods must
     * change together.
     */
    protected Stats(Parcel in) {
        this.mLikes = in.readInt();
        this.mViews = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mLikes);
        dest.writeInt(this.mViews);
    }

    public static final Parcelable.Creator<Stats> CREATOR = new Parcelable.Creator<Stats>() {
        @Override
        public Stats createFromParcel(Parcel in) {
            return new Stats(in);
        }

        @Override
        public Stats[] newArray(int size) {
            return new Stats[size];
        }
    };

    public int getLikes(){
        return this.mLikes;
    }

    public int getViews(){
        return this.mViews;
    }

    /**
     * Changes only this in-memory count.
     */
    public void incrLike(){
        this.mLikes++;
    }

    public void incrView(){
        this.mViews++;
    }
}
