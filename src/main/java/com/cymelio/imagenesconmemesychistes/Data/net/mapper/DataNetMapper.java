/*
 * Turns JSON text from the network into Post objects. getItem parses one object into a Post,
 * filling each missing string key with null and missing likes or views with 0. getList walks a
 * JSON array and sends each element back through getItem as text, keeping only the posts that
 * parse.
 */
package com.cymelio.imagenesconmemesychistes.Data.net.mapper;

import android.support.annotation.Nullable;

import com.cymelio.imagenesconmemesychistes.Model.Post;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataNetMapper {

    public Post getItem(String itemJsonResponse){
        Post post = null;
        try {
            JSONObject _post = new JSONObject(itemJsonResponse);
            // The argument order follows the Post constructor: "mediatype" becomes the type and
            // "media" becomes the content, with pubdate and pubtime placed before description.
            post = new Post(
                    _post.has("id") ? _post.getString("id") : null,
                    _post.has("title") ? _post.getString("title") : null,
                    _post.has("mediatype") ? _post.getString("mediatype") : null,
                    _post.has("media") ? _post.getString("media") : null,
                    _post.has("pubdate") ? _post.getString("pubdate") : null,
                    _post.has("pubtime") ? _post.getString("pubtime") : null,
                    _post.has("description") ? _post.getString("description") : null,
                    _post.has("likes") ? _post.getInt("likes") : 0,
                    _post.has("views") ? _post.getInt("views") : 0
            );

        } catch (JSONException jsonException){
            // post is assigned only after the constructor returns, so any parse error here yields
            // null.
            return post;

        }
        return post;
    }

    @Nullable
    public ArrayList<Post> getList(JSONArray jsonItems){
        ArrayList<Post> postEntityCollection = new ArrayList<>();
        try {
            for (int i=0; i< jsonItems.length(); i++){
                JSONObject jsonItem = jsonItems.getJSONObject(i);
                // Each element is turned back into text so that the single-item parser does all
                // the field mapping.
                Post post = this.getItem(jsonItem.toString());
                if (post != null){
                    postEntityCollection.add(post);
                }
            }
        } catch (JSONException jsonException){
            // One bad element makes the whole result null rather than a partial list, which is why
            // the method is marked @Nullable.
            postEntityCollection = null;
        }
        return postEntityCollection;
    }
}
