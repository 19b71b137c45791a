/*
 * Thin helpers over fastjson: getKey copies an object's keys into an insertion-ordered set that
 * callers can change without touching the object, and getChildList wraps an array as a
 * JSONChildren.
 */
package com.garrora.wangxiao.json.compare.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrora.wangxiao.json.compare.entity.JSONChildren;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 常用的 JSON 取值方法
 */
public class OftenJSONUtils {

    /**
     * 获取 JSONObject 的全部 key
     */
    public static Set<String> getKey(JSONObject jsonObject) {
        return new LinkedHashSet<>(jsonObject.keySet());
    }

    /**
     * 获取 JSONArray 的元素及其类型
     */
    public static JSONChildren getChildList(JSONArray jsonArray) {
        return new JSONChildren(jsonArray);
    }
}
