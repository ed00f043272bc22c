/*
 * Wraps one shared Gson instance for object-to-JSON and JSON-to-object conversion. toArray uses
 * fresh Gson instances per call. It also provides a non-empty string check and a reader that
 * concatenates a text file from the app's assets.
 */
package com.lantario.sxb.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Description : Json解析工具
 */
public class JsonUtil {

    private static Gson mGson = new Gson();

    public static String toJsonString(Object clazz) {
        return mGson.toJson(clazz);
    }

    /**
     * The TypeToken carries the element type, so Gson builds T objects. Passing List.class alone
     * would yield generic maps.
     */
    public static <T> List<T> parseArray(String jsonStr, TypeToken<List<T>> TypeToken) {
        List<T> clazz = mGson.fromJson(jsonStr, TypeToken.getType());
        return clazz;
    }

    public static <T> T parseArray(JsonElement jsonStr, TypeToken<T> TypeToken) {
        T clazz = mGson.fromJson(jsonStr, TypeToken.getType());
        return clazz;
    }

    public static <T> T parse(String jsonStr, Class<T> classType) {
        return mGson.fromJson(jsonStr, classType);
    }

    /*
   将JSON数组字符串转为list数组
     */
    public static <T>ArrayList<T> toArray(String jsonString,Class<T> classOfT){
        // Parses first into a list of JsonObject, then converts each one with classOfT. A plain
        // Class cannot express ArrayList<T>.
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(jsonString, type);
        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            arrayList.add(new Gson().fromJson(jsonObject, classOfT));
        }
        return arrayList;
    }

    public static boolean isJson(String json) {
        // Returns true for any non-null, non-empty string. The text is not parsed, so its syntax
        // is not checked.
        if (json != null && json != null && !json.isEmpty() && json.length() != 0 && !json.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /*
    读取本地json文件的方法
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager am = context.getAssets();
        // readLine strips line breaks, so lines are joined with no separator. On IOException,
        // whatever was read so far is returned, which is empty if the asset cannot be opened.
        // Try-with-resources closes the reader.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(am.open(fileName)))) {
            String next = "";
            while (null != (next = bufferedReader.readLine())) {
                    stringBuilder.append(next);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
