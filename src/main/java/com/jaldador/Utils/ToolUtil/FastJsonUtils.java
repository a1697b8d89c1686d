package com.jaldador.Utils.ToolUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * @function:  fastjson解析工具类: 取出json中某个key的值并转换
 */

public class FastJsonUtils {

    /**
     * Parses json, takes the object under key and converts it to clazz (null when absent).
     */
    public static <T> T getJsonToBean(Class<T> clazz, String key, String json) {
        return JSON.parseObject(json).getObject(key, clazz);
    }

    /**
     * Parses json, takes the array under key and converts each item to clazz (null when absent).
     */
    public static <T> List<T> getJsonToList(Class<T> clazz, String json, String key) {
        JSONObject object = JSON.parseObject(json);
        return object.getJSONArray(key) == null ? null : object.getJSONArray(key).toJavaList(clazz);
    }
}
