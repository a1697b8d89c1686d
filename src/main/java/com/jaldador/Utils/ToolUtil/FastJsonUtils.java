package com.jaldador.Utils.ToolUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;

import java.util.List;

/**
 * @function:  fastjson解析工具类: 取出json中某个key的值并转换
 * Non-public fields are filled too: some beans have no setters (see VideoBean).
 */

public class FastJsonUtils {

    /**
     * Parses json, takes the object under key and converts it to clazz (null when absent).
     */
    public static <T> T getJsonToBean(Class<T> clazz, String key, String json) {
        String value = JSON.parseObject(json).getString(key);
        return value == null ? null : JSON.parseObject(value, clazz, Feature.SupportNonPublicField);
    }

    /**
     * Parses json, takes the array under key and converts each item to clazz (null when absent).
     */
    public static <T> List<T> getJsonToList(Class<T> clazz, String json, String key) {
        String value = JSON.parseObject(json).getString(key);
        return value == null ? null : JSON.parseObject(value, new TypeReference<List<T>>(clazz) {}.getType(), Feature.SupportNonPublicField);
    }
}
