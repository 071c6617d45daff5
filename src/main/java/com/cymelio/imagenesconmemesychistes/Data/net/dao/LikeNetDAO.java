/*
 * Records a like by sending a POST with no body to "/post/{id}/like" on the configured base URL
 * and reports to an OnPostRequestListener. The base URL is Config's wrapper unless it reads "null"
 * in any letter case, otherwise the host. Success gives a fixed text and ignores the response
 * content; failure passes the VolleyError's message through. The request carries the App-Number
 * header, allows three retries and is queued through Net.
 */
package com.cymelio.imagenesconmemesychistes.Data.net.dao;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cymelio.imagenesconmemesychistes.Config.Config;
import com.cymelio.imagenesconmemesychistes.Data.net.Net;
import com.cymelio.imagenesconmemesychistes.Listeners.OnPostRequestListener;
import com.cymelio.imagenesconmemesychistes.Model.Post;
import com.cymelio.imagenesconmemesychistes.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LikeNetDAO {

    String TAG = "LIKE_NET_DAO";

    Context mContext;

    public LikeNetDAO(Context context){ mContext = context; }

    public void postLike(Post post, final OnPostRequestListener listener){

        Config config = Config.getInstance(mContext);
        String url = (!config.getWrapper().equalsIgnoreCase("null"))? config.getWrapper() : config.getHost();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                url + "/post/" + post.getId() + "/like",
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The server's reply is not inspected; because this is a
                        // JsonObjectRequest, a reply that does not parse as a JSON object reaches
                        // the error listener instead.
                        listener.onResponseOk("like posted!");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The message is passed on unchanged, so it is whatever the VolleyError
                        // holds.
                        listener.onResponseKo(error.getMessage());
                    }
                }
        ) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("App-Number", mContext.getResources().getString(R.string.APP_NUMBER));
                return headers;
            }
        };


        // Each retry re-sends the same POST, so the server can receive the like up to four times.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The tag allows pending like requests to be cancelled together through the queue's
        // cancelAll.
        jsonObjectRequest.setTag(TAG);

        Net.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
    }
}
