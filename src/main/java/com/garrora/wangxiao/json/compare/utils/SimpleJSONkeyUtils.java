/*
 * Checks whether two JSON documents share a compatible key structure under the flags of a
 * JSONDiffKeyMode, ignoring leaf values. Both compareStrJsonKey overloads validate their input and
 * hand it to compareJsonKey, which recurses through compareJSONObject and compareJSONArray. Every
 * level shares one SimpleJSONKeyCompareResult, and its success flag is the outcome; once the flag
 * turns false, further recursion returns at once. Any-order array matching tries candidates
 * against separate scratch results, so a rejected candidate does not fail the shared one.
 */
package com.garrora.wangxiao.json.compare.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrora.wangxiao.json.compare.mode.JSONDiffKeyMode;
import com.garrora.wangxiao.json.compare.result.SimpleJSONKeyCompareResult;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleJSONkeyUtils {

    private static final Logger log = LoggerFactory.getLogger(SimpleJSONkeyUtils.class);

    /**
     * @param baseJson
     * @param compareJson
     * @return
     * @Description : 比较string类型的json的key
     */
    public static SimpleJSONKeyCompareResult compareStrJsonKey(String baseJson, String compareJson, JSONDiffKeyMode jsonDiffKeyMode) {

        SimpleJSONKeyCompareResult simpleJSONKeyCompareResult = new SimpleJSONKeyCompareResult(true);
        // Text that is not valid JSON fails with a message and is never parsed.
        if (!(JSONCheckUtils.isJSONValidByalibaba(baseJson) && JSONCheckUtils.isJSONValidByalibaba(compareJson))) {
            log.info("比对发现 JSON 格式错误");
            simpleJSONKeyCompareResult.setSuccess(false);
            simpleJSONKeyCompareResult.setMessage(new StringBuilder("请求参数错误，请检查数据是否正确"));
            return simpleJSONKeyCompareResult;
        }
        JSON baseJsonInfo = (JSON) JSON.parse(baseJson);
        JSON compareJSONInfo = (JSON) JSON.parse(compareJson);
        // Top-level values must be both objects or both arrays; a mix fails without setting a
        // message.
        if (baseJsonInfo instanceof JSONObject && compareJSONInfo instanceof JSONObject) {
            compareJsonKey(baseJsonInfo, compareJSONInfo, simpleJSONKeyCompareResult, jsonDiffKeyMode);
        } else if (baseJsonInfo instanceof JSONArray && compareJSONInfo instanceof JSONArray) {
            compareJsonKey(baseJsonInfo, compareJSONInfo, simpleJSONKeyCompareResult, jsonDiffKeyMode);
        } else {
            simpleJSONKeyCompareResult.setSuccess(false);
        }
        return simpleJSONKeyCompareResult;
    }

    /**
     * @param baseJson
     * @param compareJson
     * @return
     * @Description : 比较 Object 类型的json的key
     */
    public static SimpleJSONKeyCompareResult compareStrJsonKey(Object baseJson, Object compareJson, JSONDiffKeyMode jsonDiffKeyMode) {
        SimpleJSONKeyCompareResult simpleJSONKeyCompareResult = new SimpleJSONKeyCompareResult(true);
        // Inputs that are not fastjson JSON instances fail with a message; otherwise the walk
        // starts with success set to true.
        if (!(baseJson instanceof JSON && compareJson instanceof JSON)) {
            simpleJSONKeyCompareResult.setSuccess(false);
            simpleJSONKeyCompareResult.setMessage(new StringBuilder("请求参数错误，请检查数据是否正确"));
        } else {
            simpleJSONKeyCompareResult.setSuccess(true);
            compareJsonKey(baseJson, compareJson, simpleJSONKeyCompareResult, jsonDiffKeyMode);
        }
        return simpleJSONKeyCompareResult;
    }

    /**
     * @param baseJson
     * @param compareJson
     * @param simpleJSONKeyCompareResult
     * @param jsonDiffKeyMode
     * @Description : 比较 Object 类型的json的key
     */
    private static void compareJsonKey(Object baseJson, Object compareJson, SimpleJSONKeyCompareResult simpleJSONKeyCompareResult,
                                       JSONDiffKeyMode jsonDiffKeyMode) {
        // A null on either side is accepted and leaves the flag unchanged.
        if (null == baseJson || null == compareJson) {
            return;
        }
        if ("".equals(baseJson) && "".equals(compareJson)) {
            // 判断是否忽略内容
            return;
        }
        // Values with identical text match without further work, which also settles equal scalars.
        if (baseJson.toString().equals(compareJson.toString())) {
            return;

        }
        // Once a failure is recorded, nothing more is compared.
        if (!simpleJSONKeyCompareResult.isSuccess()) {
            return;
        }
        // Two numbers always match whatever their types or values, for example 1 against 2.5,
        // since only structure is checked.
        if (baseJson instanceof Number && compareJson instanceof Number) {
            return;
        }

        // Differing runtime classes fail, for example a String against a Boolean or an object
        // against an array. Two different values of the same scalar class fall through both
        // branches below and still pass.
        String baseClassName = baseJson.getClass().getName();
        String compareClassName = compareJson.getClass().getName();
        if (!baseClassName.equals(compareClassName)) {
            simpleJSONKeyCompareResult.setSuccess(false);
            return;
        }
        if (baseJson instanceof JSONObject) {
            SimpleJSONkeyUtils.compareJSONObject(((JSONObject) baseJson), ((JSONObject) compareJson), simpleJSONKeyCompareResult, jsonDiffKeyMode);
        } else if (baseJson instanceof JSONArray) {
            SimpleJSONkeyUtils.compareJSONArray(((JSONArray) baseJson), ((JSONArray) compareJson), simpleJSONKeyCompareResult, jsonDiffKeyMode);
        }

    }

    /**
     * @param baseJson
     * @param compareJson
     * @param simpleJSONKeyCompareResult
     * @param jsonDiffKeyMode
     * @Description : 比较 Object类型的json的key
     */
    private static void compareJSONObject(JSONObject baseJson, JSONObject compareJson, SimpleJSONKeyCompareResult simpleJSONKeyCompareResult,
                                          JSONDiffKeyMode jsonDiffKeyMode) {

        Set<String> baseJsonKeys = OftenJSONUtils.getKey(baseJson);
        // 接口实际返回数量可大于用例断言里面数量(开启数据) 0、1 1、2 lsof(开启结构)1、2 1、2、3
        if (!jsonDiffKeyMode.isObjectExtensible()) {
            // When objects are not extensible, the actual side may not have more keys than the
            // base, and any key it holds with a value must also be in the base.
            if (compareJson.size() > baseJson.size()) {
                simpleJSONKeyCompareResult.setSuccess(false);
                return;
            }
            Set<String> compareJsonKeys = OftenJSONUtils.getKey(compareJson);
            for (String key : compareJsonKeys) {
                Object baseJsonKeysValue = baseJson.get(key);
                Object compareJsonKeysValue = compareJson.get(key);
                // get also returns null for an absent key, so a key whose value is null or missing
                // on both sides, or an empty string on both sides, is skipped.
                if (((baseJsonKeysValue == null && compareJsonKeysValue == null) || ("".equals(baseJsonKeysValue) && "".equals(compareJsonKeysValue)))) {
                    continue;  // 判断是否忽略内容
                }
                if (baseJson.containsKey(key)) {
                    SimpleJSONkeyUtils.compareJsonKey(baseJsonKeysValue, compareJsonKeysValue, simpleJSONKeyCompareResult, jsonDiffKeyMode);
                    if (!simpleJSONKeyCompareResult.isSuccess()) {
                        return;
                    }
                } else {
                    // A key missing from the base marks a failure but the loop goes on; later
                    // calls then return at the success check.
                    simpleJSONKeyCompareResult.setSuccess(false);
                }
            }
        }

        //接口实际返回数量可小于用例断言里面数量， jsonArray数量遍历注意，0、1 1、2、3
        for (String key : baseJsonKeys) {
            // This pass always runs, and every base key is checked against the actual side.
            Object baseJsonValue = baseJson.get(key);
            Object compareJsonValue = compareJson.get(key);
            if ((baseJsonValue == null && compareJsonValue == null) || ("".equals(baseJsonValue) && "".equals(compareJsonValue))) {
                continue;
            }
            // A key present with a null value counts as missing here. Example: base {a: 1} against
            // actual {a: null} fails unless isObjectLsof is set.
            if (compareJson.get(key) != null) {
                SimpleJSONkeyUtils.compareJsonKey(baseJsonValue, compareJsonValue, simpleJSONKeyCompareResult, jsonDiffKeyMode);
                if (!simpleJSONKeyCompareResult.isSuccess()) {
                    return;
                }
            } else {
                if (!jsonDiffKeyMode.isObjectLsof()) {
                    simpleJSONKeyCompareResult.setSuccess(false);
                    return;
                }
            }
        }

    }

    /**
     * @param baseJson
     * @param compareJson
     * @param simpleJSONKeyCompareResult
     * @param jsonDiffKeyMode
     * @Description : 比较 JSON Array 的key
     */
    private static void compareJSONArray(JSONArray baseJson, JSONArray compareJson, SimpleJSONKeyCompareResult simpleJSONKeyCompareResult,
                                         JSONDiffKeyMode jsonDiffKeyMode) {
        // The size rules come first: fewer actual elements than base fail unless isArraytLsof is
        // set, and more fail unless isArrayExtensible is set. Example: a base of 3 against an
        // actual of 2 without lsof fails here.
        if (!jsonDiffKeyMode.isArraytLsof() && baseJson.size() > compareJson.size()) {
            simpleJSONKeyCompareResult.setSuccess(false);
            return;
        }
        if (!jsonDiffKeyMode.isArrayExtensible() && baseJson.size() < compareJson.size()) {
            simpleJSONKeyCompareResult.setSuccess(false);
            return;
        }
        // In strict order, elements are compared pairwise by index up to the shorter length; any
        // extra elements were already allowed or rejected by the size rules.
        if (jsonDiffKeyMode.isStrictOrder()) {
            // 判断用例与实际数据的非数量型jsonArray数量如何处理
            int min;
            if (compareJson.size() > baseJson.size()) {
                min = baseJson.size();
            } else {
                min = compareJson.size();
            }
            for (int i = 0; i < min; i++) {
                SimpleJSONkeyUtils.compareJsonKey(baseJson.get(i), compareJson.get(i), simpleJSONKeyCompareResult, jsonDiffKeyMode);
                if (!simpleJSONKeyCompareResult.isSuccess()) {
                    return;
                }
            }
            return;
        }
        // 数量可扩展 且 可少于用例数量，不用处理任意匹配
        if (jsonDiffKeyMode.isArrayExtensible() && jsonDiffKeyMode.isArraytLsof()) {
            // With both flags set, elements are not compared at all once the size rules pass.
            return;
        }
        // 任意匹配
        if (!jsonDiffKeyMode.isArrayExtensible() && !jsonDiffKeyMode.isArraytLsof()) {
            // 任意匹配，不可扩展不可最少 实际数 必须 = 预期数
            if (baseJson.size() != compareJson.size()) {
                simpleJSONKeyCompareResult.setSuccess(false);
                return;
            }
            // Each base element must match at least one actual element. The scratch flag is reset
            // before each candidate because compareJsonKey does nothing once it is false. One
            // actual element may satisfy several base elements, so base [{a}, {a}] against actual
            // [{a}, {b}] passes.
            SimpleJSONKeyCompareResult simpleJSONKeyCompareIsExtendAndIsLostResult = new
                    SimpleJSONKeyCompareResult(true);
            for (int i = 0; i < baseJson.size(); i++) {
                for (int j = 0; j < compareJson.size(); j++) {
                    simpleJSONKeyCompareIsExtendAndIsLostResult.setSuccess(true);
                    SimpleJSONkeyUtils.compareJsonKey(baseJson.get(i), compareJson.get(j),
                            simpleJSONKeyCompareIsExtendAndIsLostResult, jsonDiffKeyMode);
                    if (simpleJSONKeyCompareIsExtendAndIsLostResult.isSuccess()) {
                        break;
                    }
                }
                // After the inner loop the flag holds the last attempt, so it is true only if some
                // candidate matched and broke out.
                if (!simpleJSONKeyCompareIsExtendAndIsLostResult.isSuccess()) {
                    simpleJSONKeyCompareResult.setSuccess(false);
                    return;
                }
            }
            return;
        }
        // 实际数据可以扩展 且 不可少于用例数量
        if (jsonDiffKeyMode.isArrayExtensible() && !jsonDiffKeyMode.isArraytLsof()) {
            // Same search as above; actual elements that no base element needed are allowed to
            // remain.
            SimpleJSONKeyCompareResult simpleJSONKeyCompareIsExtendAndNotIsLostResult = new SimpleJSONKeyCompareResult(true);
            for (int i = 0; i < baseJson.size(); i++) {
                for (int j = 0; j < compareJson.size(); j++) {
                    simpleJSONKeyCompareIsExtendAndNotIsLostResult.setSuccess(true);
                    SimpleJSONkeyUtils.compareJsonKey(baseJson.get(i), compareJson.get(j),
                            simpleJSONKeyCompareIsExtendAndNotIsLostResult, jsonDiffKeyMode);
                    if (simpleJSONKeyCompareIsExtendAndNotIsLostResult.isSuccess()) {
                        break;
                    }
                }
                if (!simpleJSONKeyCompareIsExtendAndNotIsLostResult.isSuccess()) {
                    simpleJSONKeyCompareResult.setSuccess(false);
                    return;
                }
            }
            return;
        }
        // In the remaining case, not extensible but lsof, the direction is reversed: each actual
        // element must match some base element. The actual element is passed as the first
        // argument, so object key rules apply from the actual side. Base elements may go
        // unmatched, and an empty actual array passes.
        SimpleJSONKeyCompareResult simpleJSONKeyCompareNotIsExtendAndIsLostResult = new SimpleJSONKeyCompareResult(true);
        // 实际数据不可以扩展 且 不计较用例数量
        for (int i = 0; i < compareJson.size(); i++) {
            for (int j = 0; j < baseJson.size(); j++) {
                simpleJSONKeyCompareNotIsExtendAndIsLostResult.setSuccess(true);
                SimpleJSONkeyUtils.compareJsonKey(compareJson.get(i), baseJson.get(j),
                        simpleJSONKeyCompareNotIsExtendAndIsLostResult, jsonDiffKeyMode);
                if (simpleJSONKeyCompareNotIsExtendAndIsLostResult.isSuccess()) {
                    break;
                }
            }
            if (!simpleJSONKeyCompareNotIsExtendAndIsLostResult.isSuccess()) {
                simpleJSONKeyCompareResult.setSuccess(false);
                return;
            }
        }
    }

}
