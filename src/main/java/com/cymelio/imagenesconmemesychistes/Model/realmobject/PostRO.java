/*
 * Stores the text fields of a post the user liked, one Realm record per like. Likes and views
 * aren't kept, so posts rebuilt from these records have no Stats, as ServerJobsTest checks.
 */
package com.cymelio.imagenesconmemesychistes.Model.realmobject;

import io.realm.RealmObject;

/**
 * A post's text fields as stored in Realm: one record for each post the user likes.
 */
public class PostRO extends RealmObject {

    private String id;
    private String title;
    private String type;
    private String content;
    private String description;
    private String pubdate;
    private String pubtime;

    /**
     * Realm needs a public no-argument constructor to build the records it reads back.
     */
    public PostRO() { }

    /**
     * Description comes before pubdate and pubtime here, unlike Post's constructor, which takes
     * the date and time first.
     */
    public PostRO(String id, String title, String type, String content, String description, String pubdate, String pubtime) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.content = content;
        this.description = description;
        this.pubdate = pubdate;
        this.pubtime = pubtime;
    }

    public String getId(){
        return this.id;
    }

    public String getTitle(){
        return this.title;
    }

    public String getType(){
        return this.type;
    }

    public String getContent(){
        return this.content;
    }

    public String getDescription(){
        return this.description;
    }

    public String getPubdate(){
        return this.pubdate;
    }

    public String getPubtime(){
        return this.pubtime;
    }
}
