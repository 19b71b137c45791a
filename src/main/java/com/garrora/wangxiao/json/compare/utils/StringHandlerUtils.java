/*
 * Small string helpers for empty-value checks and for turning absolute paths into root-relative
 * ones.
 */
package com.garrora.wangxiao.json.compare.utils;

import com.garrora.wangxiao.json.compare.constants.JSONModelConstants;

/**
 * 字符串处理
 */
public class StringHandlerUtils {

    /**
     * null、空白文本或文本 "null" 都视为空
     */
    public static boolean isNull(Object value) {
        if (value == null) {
            return true;
        }
        // Any object is judged by its trimmed toString text, so the string " null " also counts as
        // empty.
        String text = value.toString().trim();
        return text.isEmpty() || "null".equals(text);
    }

    /**
     * 去掉 path 开头的 "$."，如 $.data 得到 data
     */
    public static String trimeSplit(String path) {
        String prefix = JSONModelConstants.ROOT_NAME + JSONModelConstants.NODE_SEPARATOR;
        return path.startsWith(prefix) ? path.substring(prefix.length()) : path;
    }
}
