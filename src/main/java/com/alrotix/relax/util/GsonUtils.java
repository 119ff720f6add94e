/*
 * Wraps Gson to turn JSON text into objects or lists and objects back into JSON. fromJson and
 * toJson share one Gson that the nested holder class creates on first use.
 */
package com.alrotix.relax.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class GsonUtils {

    private static Gson getGson() {
        return GsonHolder.gson;
    }

    /**
     * 把json字符串转化成任意类型对象
     *
     * @param jsonStr
     * @param type
     * @param <T>
     * @return
     * @throws com.google.gson.JsonIOException
     * @throws com.google.gson.JsonSyntaxException
     */
    public static <T> T fromJson(String jsonStr, Class<T> type) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(jsonStr, type);
    }

    /**
     * 把JSONArray的内容转化为List，空数组或解析失败时返回null
     *
     * @param result
     * @param correspondClass
     * @param <T>
     * @return
     */
    public static <T> List<T> fromJsonList(String result, Class<T> correspondClass) {
        List<T> lType = null;
        try {
            // Only the exact text "[]" takes this path, while "[ ]" is parsed and gives an empty
            // list. A null result throws here, and the catch returns null.
            if (result.equals("[]")) {
                return lType;
            }
            Gson gson = new Gson();
            lType = new ArrayList<T>();
            // Each element is mapped on its own with a fresh Gson. For example, "[{...},{...}]"
            // gives a two-element list. A top level that is not an array, or one element that
            // fails to map, makes the whole call return null.
            for (JsonElement elem : new JsonParser().parse(result).getAsJsonArray()) {
                lType.add(gson.fromJson(elem, correspondClass));
            }
        } catch (Exception e) {
            return null;
        }
        return lType;
    }

    /**
     * 把object转化成Json字符串
     *
     * @param src
     * @return
     */
    public static String toJson(Object src) {
        return getGson().toJson(src);
    }


    /**
     * The JVM initialises this holder, and so creates the Gson, once, on the first call to
     * getGson.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }
}
