/*
 * Turns a list of strings into a JSON array string with Gson and back again. The anonymous
 * TypeToken subclass keeps the ArrayList<String> element type, which a plain class literal loses.
 */
package com.bellera.app.top.utility.local_db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Converters {
    public static ArrayList<String> fromString(String value) {
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        return new Gson().fromJson(value, listType);
    }

    public static String fromArrayList(ArrayList<String> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;
    }
}
