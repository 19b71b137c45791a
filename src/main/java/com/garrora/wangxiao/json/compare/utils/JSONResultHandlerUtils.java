/*
 * Merges the comparison results of many numbered flows into one summary JSONObject grouped by
 * failure category. getSimpleCompareResultJSONObject walks each map of flow index to
 * JSONCompareResult and skips passing results. For each of seven failure lists it calls
 * resultMapHandler with that category's output list and its path-to-flow-index map, and both are
 * shared across every flow. resultMapHandler asks calculation for grouped path keys and folds each
 * one into an entry holding path, count and flowIndex, so a path reported by several flows ends up
 * as one entry. resultJSONObjectHandler then adds only the non-empty categories to the result.
 */
package com.garrora.wangxiao.json.compare.utils;

import com.alibaba.fastjson.JSONObject;
import com.garrora.wangxiao.json.compare.entity.FieldComparisonFailure;
import com.garrora.wangxiao.json.compare.result.JSONCompareResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class JSONResultHandlerUtils {


    /**
     * Description :  简化 arrayCompare
     *
     */
    public static JSONObject getSimpleCompareResultJSONObject(List<HashMap> jsonCompareResultList) {
        //value 不一致
        ArrayList<HashMap<String, Object>> fieldVlueFailuresList = new ArrayList<HashMap<String, Object>>();
        //类型
        ArrayList<HashMap<String, Object>> fieldTypeFailuresList = new ArrayList<HashMap<String, Object>>();
        //key 缺失
        ArrayList<HashMap<String, Object>> keyMissingList = new ArrayList<HashMap<String, Object>>();
        //array 缺失
        ArrayList<HashMap<String, Object>> arrayMissingList = new ArrayList<HashMap<String, Object>>();
        //新增key
        ArrayList<HashMap<String, Object>> newlyAddedList = new ArrayList<HashMap<String, Object>>();
        //新增array
        ArrayList<HashMap<String, Object>> arrayNewlyAddedList = new ArrayList<HashMap<String, Object>>();
        //预期外
        ArrayList<HashMap<String, Object>> fieldUnexpectedList = new ArrayList<HashMap<String, Object>>();
        //value 不一致
        HashMap<String, HashSet<Integer>> fieldVlueFailuresFlowIndexMap = new HashMap<String, HashSet<Integer>>();
        //类型
        HashMap<String, HashSet<Integer>> fieldTypeFailuresFlowIndexMap = new HashMap<String, HashSet<Integer>>();
        //key 缺失
        HashMap<String, HashSet<Integer>> keyMissingFlowIndexMap = new HashMap<String, HashSet<Integer>>();
        //array 缺失
        HashMap<String, HashSet<Integer>> arrayMissingFlowIndexMap = new HashMap<String, HashSet<Integer>>();
        //新增key
        HashMap<String, HashSet<Integer>> newlyAddedFlowIndexMap = new HashMap<String, HashSet<Integer>>();
        //新增array
        HashMap<String, HashSet<Integer>> arrayNewlyAddedFlowIndexMap = new HashMap<String, HashSet<Integer>>();
        //预期外
        HashMap<String, HashSet<Integer>> fieldUnexpectedFlowIndexMap = new HashMap<String, HashSet<Integer>>();
        //检索
        for (HashMap jsonMap : jsonCompareResultList) {
            for (Object indexObject : jsonMap.keySet()) {
                // The key is turned into an Integer through its string form, and that Integer is
                // used for the lookup, so results are found only when the map is keyed by Integer
                // values.
                Integer index = Integer.parseInt(indexObject + "");
                JSONCompareResult jsonCompareResult = (JSONCompareResult) jsonMap.get(index);
                // Results that passed, or that failed with no message, add nothing to any
                // category.
                if (jsonCompareResult.isSuccess() || jsonCompareResult.getMessage() == null) {
                    continue;
                }
                // Every flow feeds the same seven list and map pairs, so failures at one path from
                // different flows merge into one entry instead of being listed once per flow.
                resultMapHandler(fieldVlueFailuresList, index, fieldVlueFailuresFlowIndexMap, jsonCompareResult.getFieldVlueFailures());
                resultMapHandler(fieldTypeFailuresList, index, fieldTypeFailuresFlowIndexMap, jsonCompareResult.getFieldTypeFailures());
                resultMapHandler(keyMissingList, index, keyMissingFlowIndexMap, jsonCompareResult.getKeyMissing());
                resultMapHandler(arrayMissingList, index, arrayMissingFlowIndexMap, jsonCompareResult.getArrayMissing());
                resultMapHandler(newlyAddedList, index, newlyAddedFlowIndexMap, jsonCompareResult.getNewlyAdded());
                resultMapHandler(arrayNewlyAddedList, index, arrayNewlyAddedFlowIndexMap, jsonCompareResult.getArrayNewlyAdded());
                resultMapHandler(fieldUnexpectedList, index, fieldUnexpectedFlowIndexMap, jsonCompareResult.getFieldUnexpected());
            }

        }
        JSONObject jsonObject = new JSONObject();
        //value 不一致
        resultJSONObjectHandler(jsonObject, "fieldVlueFailures", fieldVlueFailuresList);
        //类型
        resultJSONObjectHandler(jsonObject, "fieldTypeFailures", fieldTypeFailuresList);
        //key 缺失
        resultJSONObjectHandler(jsonObject, "keyMissing", keyMissingList);
        //array 缺失
        resultJSONObjectHandler(jsonObject, "arrayMissing", arrayMissingList);
        //新增key
        resultJSONObjectHandler(jsonObject, "newlyAdded", newlyAddedList);
        //新增array
        resultJSONObjectHandler(jsonObject, "ArrayNewlyAdded", arrayNewlyAddedList);
        //预期外
        resultJSONObjectHandler(jsonObject, "fieldUnexpected", fieldUnexpectedList);
        return jsonObject;
    }


    /**
     * Description :  返回结果map 转换为 jsonObject
     *
     */
    private static void resultJSONObjectHandler(JSONObject jsonObject, String category, ArrayList<HashMap<String, Object>> fieldFailures) {
        // Empty categories are left out, so a missing key in the returned object means no flow had
        // failures of that kind; with no failures at all the result is an empty object.
        if (fieldFailures.size() > 0) {
            jsonObject.put(category, fieldFailures);
        }
    }

    /**
     * Description :  fieldComparisonFailureList 结果过滤计算
     *
     */
    private static void resultMapHandler(ArrayList<HashMap<String, Object>> fieldFailures, Integer index, HashMap<String, HashSet<Integer>> flowIndexMap, List<FieldComparisonFailure> fieldComparisonFailureList) {
        // An empty failure list leaves both the category list and its flow-index map untouched.
        if (fieldComparisonFailureList.size() < 1) {
            return;
        }
        // Only the keys of this map are read, not its counts, so an entry's count rises by one per
        // call, that is per flow, however many failures in that flow share the key.
        HashMap<String, Integer> calculation = calculation(fieldComparisonFailureList);
        //处理map
        for (String key : calculation.keySet()) {
            //如果是第一个放入map数据
            if (fieldFailures.size() < 1) {
                // Seeds an entry without "path" so the loop below visits at least one element and
                // can reach the append branch for the first key. It is removed after the keys.
                HashMap<String, Object> seedEntry = new HashMap<String, Object>();
                fieldFailures.add(seedEntry);
            }
            int count = 0;
            // A key already in flowIndexMap is updated in whichever entry has the same path; a new
            // key falls to the else branch on every entry and is appended only once the last entry
            // has been passed. Example: an empty list and key a.b from flow 0 give the seed and
            // then {path a.b, count 1, flowIndex [0]}; the same key from flow 3 later finds that
            // entry and makes it count 2, flowIndex [0, 3].
            for (HashMap<String, Object> failureEntry : fieldFailures) {
                count++;
                //判断 key是否存在
                if (failureEntry.get("path") != null && flowIndexMap.get(key) != null) {
                    if (flowIndexMap.get(key) != null && key.equals(failureEntry.get("path"))) {
                        failureEntry.put("path", key);
                        failureEntry.put("count", Integer.parseInt(failureEntry.get("count") + "") + 1);
                        HashSet<Integer> flowIndexes = flowIndexMap.get(key);
                        // The set is the one held in flowIndexMap, so adding here also updates the
                        // map; because it is a set, a flow index reported twice is kept once.
                        flowIndexes.add(index);
                        failureEntry.put("flowIndex", flowIndexes);
                    }
                } else {
                    // The break is required because adding to the list and then letting the
                    // for-each loop continue would make its iterator throw
                    // ConcurrentModificationException.
                    if (count == fieldFailures.size()) {
                        HashMap<String, Object> newFailureEntry = new HashMap<String, Object>();
                        newFailureEntry.put("path", key);
                        newFailureEntry.put("count", 1);
                        HashSet<Integer> newFlowIndexes = new HashSet<Integer>();
                        // Recording the key in flowIndexMap makes later calls for this category
                        // take the update branch for the same path, instead of appending a second
                        // entry for it.
                        flowIndexMap.put(key, newFlowIndexes);
                        newFlowIndexes.add(index);
                        newFailureEntry.put("flowIndex", newFlowIndexes);
                        fieldFailures.add(newFailureEntry);
                        break;
                    }
                }
            }
        }
        // Runs once after all keys, so the seed stays in place through the whole key loop and
        // never reaches the caller; any other entry without a path is dropped too.
        fieldFailures.removeIf(failureEntry -> failureEntry.get("path") == null);
    }


    /**
     * Description :  fieldComparisonFailureList 根据数字前面的path进行归类汇总
     *
     */
    private static HashMap<String, Integer> calculation(List<FieldComparisonFailure> fieldComparisonFailureList) {
        // Builds a grouping key for each failure from its processed path, plus a dot and its key
        // unless isNull reports the key empty, and counts the failures per grouping key.
        HashMap<String, Integer> map = new HashMap<String, Integer>(fieldComparisonFailureList.size());
        // 根据数字前面的path进行归类汇总
        for (FieldComparisonFailure fieldComparisonFailure : fieldComparisonFailureList) {
            // Only paths containing '[' are passed through pathChage before trimeSplit; other
            // paths get trimeSplit alone.
            if (fieldComparisonFailure.getPath().contains("[")) {
                String groupPath = JSONPathHandlerUtils.pathChage(fieldComparisonFailure.getPath());
                groupPath = StringHandlerUtils.trimeSplit(groupPath);
                String key = fieldComparisonFailure.getKey();
                if (StringHandlerUtils.isNull(key)) {
                    key = groupPath;
                } else {
                    key = groupPath + "." + key;
                }
                if (map.get(key) == null) {
                    map.put(key, 1);
                } else {
                    map.put(key, map.get(key) + 1);
                }
                continue;
            }
            String groupPath = StringHandlerUtils.trimeSplit(fieldComparisonFailure.getPath());
            String key = fieldComparisonFailure.getKey();
            if (StringHandlerUtils.isNull(key)) {
                key = groupPath;
            } else {
                key = groupPath + "." + key;
            }
            if (map.get(key) == null) {
                map.put(key, 1);
            } else {
                map.put(key, map.get(key) + 1);
            }
        }
        return map;
    }

}
