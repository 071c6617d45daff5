/*
 * Loads the post list with a GET to the configured base URL plus "/list" and passes the posts from
 * the response's "results" array, mapped by DataNetMapper, to an OnDataRequestListener. The base
 * URL is Config's wrapper unless it reads "null" in any letter case, otherwise the host. Every
 * failure, network or parsing, reaches the listener as the same localized connection-error string.
 * The request carries an App-Number header, is tagged, and goes onto Net's shared Volley queue;
 * unlike the config, like and view requests, it sets no retry policy, so Volley's default applies.
 */
package com.cymelio.imagenesconmemesychistes.Data.net.dao;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cymelio.imagenesconmemesychistes.Config.Config;
import com.cymelio.imagenesconmemesychistes.Data.net.Net;
import com.cymelio.imagenesconmemesychistes.Data.net.mapper.DataNetMapper;
import com.cymelio.imagenesconmemesychistes.Listeners.OnDataRequestListener;
import com.cymelio.imagenesconmemesychistes.Model.Post;
import com.cymelio.imagenesconmemesychistes.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataNetDAO {

    String TAG = "DATA_NET_DAO";
    String API_URL_GET_DATA_LIST = "/list";

    Context mContext;
    DataNetMapper mDataNetMapper;

    public DataNetDAO(Context context){
        mContext = context;
        mDataNetMapper = new DataNetMapper();
    }

    /**
     * Requests the post list and passes the mapped posts to the listener
     * @param listener receives the posts or an error message
     */
    public void getData(final OnDataRequestListener listener){

        Config config = Config.getInstance(mContext);
        // Same base-URL rule as the config request, so list and config calls always hit the same
        // server.
        String url = (!config.getWrapper().equalsIgnoreCase("null"))? config.getWrapper() : config.getHost();


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url + API_URL_GET_DATA_LIST,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // Any JSONException inside this block, from a missing or non-array
                        // "results" entry or from the mapping, skips onResponseOk.
                        try {

                            //RESPONSE
                            JSONArray jsonPosts = response.getJSONArray("results");

                            //MAPPING
                            List<Post> posts = mDataNetMapper.getList(jsonPosts);

                            //NOTIFY
                            listener.onResponseOk(posts);

                        } catch (JSONException e) {

                            // The message matches the network-error branch, so the listener cannot
                            // tell a malformed response from a failed connection.
                            listener.onResponseKo(mContext.getResources().getString(R.string.msg_error_fail_connection));

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The VolleyError's own message is dropped in favour of the localized
                        // text.
                        listener.onResponseKo(mContext.getResources().getString(R.string.msg_error_fail_connection));
                    }
                }
        ) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The header value is read from a string resource each time Volley asks for the
                // headers.
                headers.put("App-Number", mContext.getResources().getString(R.string.APP_NUMBER));
                return headers;
            }
        };


        // The tag groups pending list requests so they can be cancelled together with the queue's
        // cancelAll.
        jsonObjectRequest.setTag(TAG);

        // The call returns at once; the listener is invoked later, when Volley delivers the
        // response.
        Net.getInstance(mContext).addToRequestQueue(jsonObjectRequest);

    }
}
