package com.veldevia.vikslib;

import com.google.gson.Gson;
import com.veldevia.vikslib.model.HouseAd;

import org.json.JSONArray;

import java.util.Arrays;
import java.util.List;

/**
 * Keys are named as HouseAd's fields; a key left out keeps the value HouseAd() gives it.
 */
public class JsonContentParser {

    public static List<HouseAd> parseHouseAds(JSONArray jsonArray) {
        return Arrays.asList(new Gson().fromJson(jsonArray.toString(), HouseAd[].class));
    }
}
