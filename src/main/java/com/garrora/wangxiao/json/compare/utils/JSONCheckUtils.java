/*
 * Checks text by parsing it with fastjson; parse errors and scalar results such as 123 both give
 * false.
 */
package com.garrora.wangxiao.json.compare.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON 格式校验
 */
public class JSONCheckUtils {

    /**
     * fastjson 能把文本解析为 JSON 对象或数组时为 true
     */
    public static boolean isJSONValidByalibaba(String text) {
        try {
            return JSON.parse(text) instanceof JSON;
        } catch (Exception e) {
            return false;
        }
    }
}
