/*
 * Fetches the remote app config with a GET to the base URL plus "/config", maps the response's
 * "results" object through ConfigMapper, and hands the map or an error text to a
 * ConfigRequestListener. The base URL comes from the Config singleton: the wrapper address, unless
 * it reads "null" in any letter case, in which case it is the host. The request is placed on Net's
 * shared Volley queue with an App-Number header and up to three retries, so the result arrives
 * later through the listener, never as a return value.
 */
package com.cymelio.imagenesconmemesychistes.Config.dao;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cymelio.imagenesconmemesychistes.Config.Config;
import com.cymelio.imagenesconmemesychistes.Config.listener.ConfigRequestListener;
import com.cymelio.imagenesconmemesychistes.Config.mapper.ConfigMapper;
import com.cymelio.imagenesconmemesychistes.Data.net.Net;
import com.cymelio.imagenesconmemesychistes.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigDAO {

    /**
     * Key of the response's inner object that ConfigMapper receives; the envelope around it is not
     * read.
     */
    private static String RESULTSKEY = "results";

    String TAG = "CONFIG_DAO";
    private final String API_URL_CONFIG = "/config";
    Context mContext;
    ConfigMapper mConfigMapper;

    public ConfigDAO(Context context){
        mContext = context;
        mConfigMapper = new ConfigMapper();
    }

    public void request(final ConfigRequestListener listener){
        Config config = Config.getInstance(mContext);
        String url = (!config.getWrapper().equalsIgnoreCase("null"))? config.getWrapper() : config.getHost();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url + API_URL_CONFIG,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Only the lookup of "results" can land in the catch; ConfigMapper catches
                        // its own JSON errors and returns null, so onResponseOk can receive a null
                        // map.
                        try {

                            //RESPONSE
                            JSONObject results = response.getJSONObject(RESULTSKEY);

                            //MAPPING
                            HashMap data = mConfigMapper.getData(mContext, results);

                            //NOTIFY
                            listener.onResponseOk(data);

                        } catch (JSONException e) {
                            // A fixed text replaces the exception detail, so callers see the same
                            // message for any shape error.
                            listener.onResponseKo("Error parsing JSON");
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The listener gets whatever message the VolleyError carries, which can
                        // differ from the fixed parse-error text above.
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
                // The header value is read from a string resource each time Volley builds the
                // request's headers.
                headers.put("App-Number", mContext.getResources().getString(R.string.APP_NUMBER));
                return headers;
            }
        };

        // Three retries after the first attempt means up to four tries, each with the default
        // timeout scaled by the default backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The tag lets every pending config request be cancelled together through the queue's
        // cancelAll.
        jsonObjectRequest.setTag(TAG);

        Net.getInstance(mContext).addToRequestQueue(jsonObjectRequest);

    }
}
