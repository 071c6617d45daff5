/*
 * Turns the "results" object of the config response into a flat HashMap keyed by Config's key
 * constants, reading an "app" object for host, app number and wrapper and an "ads" object for
 * three integer ad settings. Missing app keys map to null, missing ad keys fall back to defaults,
 * and a missing section or wrongly typed value makes the whole result null.
 */
package com.cymelio.imagenesconmemesychistes.Config.mapper;

import android.content.Context;
import android.support.annotation.Nullable;

import com.cymelio.imagenesconmemesychistes.Config.Config;
import com.cymelio.imagenesconmemesychistes.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigMapper {

    public ConfigMapper(){
    }

    /**
     * Map config JSON data into a HashMap
     * @param context used to read the default ad values
     * @param jsonItem //JSON item
     * @return the mapped config, or null if the JSON could not be parsed
     */
    @Nullable
    public HashMap getData(Context context, JSONObject jsonItem){

        HashMap configEntityObject = new HashMap();

        try {

            //APP
            JSONObject jsonApp = jsonItem.getJSONObject("app");
            // The has() check stores null for an absent key instead of throwing, so only a missing
            // "app" object aborts here.
            configEntityObject.put(Config.HOSTKEY, (jsonApp.has(Config.HOSTKEY)) ? jsonApp.getString(Config.HOSTKEY) : null);
            configEntityObject.put(Config.APPNUMBERKEY, (jsonApp.has(Config.APPNUMBERKEY)) ? jsonApp.getString(Config.APPNUMBERKEY) : null);
            configEntityObject.put(Config.WRAPPERKEY, (jsonApp.has(Config.WRAPPERKEY)) ? jsonApp.getString(Config.WRAPPERKEY) : null);

            //ADS
            JSONObject jsonAds = jsonItem.getJSONObject("ads");
            // An absent key falls back to an integer parsed from a string resource; a non-numeric
            // resource would throw NumberFormatException, which this catch does not handle.
            configEntityObject.put(Config.ADGRIDVIEWKEY, (jsonAds.has(Config.ADGRIDVIEWKEY)) ? jsonAds.getInt(Config.ADGRIDVIEWKEY) : Integer.parseInt(context.getString(R.string.adsdefault_gridview)));
            configEntityObject.put(Config.ADDETAILVIEWKEY, (jsonAds.has(Config.ADDETAILVIEWKEY)) ? jsonAds.getInt(Config.ADDETAILVIEWKEY) : Integer.parseInt(context.getString(R.string.adsdefault_detailview)));
            // With no ad-server value in the JSON, 1 is stored.
            configEntityObject.put(Config.ADSERVERKEY, (jsonAds.has(Config.ADSERVERKEY)) ? jsonAds.getInt(Config.ADSERVERKEY) : 1);

        } catch (JSONException e) {
            // Any partial map built so far is discarded, so callers get either every key or null.
            configEntityObject = null;
        }

        return configEntityObject;

    }
}
