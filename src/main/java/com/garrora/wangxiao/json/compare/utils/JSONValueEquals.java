/*
 * Compares two leaf JSON values, records value failures into a JSONCompareResult, and renders one
 * field of a JSONObject as text. compareValues first drops paths that the ignore list covers. It
 * then flags a mismatch only when both values are of the same checked kind (String, Integer,
 * Boolean, Float, or any pair of Numbers) and are not equal. It also flags the case where both
 * values are null. getValueAsString is a separate helper that returns the string form of a field's
 * value.
 */
package com.garrora.wangxiao.json.compare.utils;

import com.alibaba.fastjson.JSONObject;
import com.garrora.wangxiao.json.compare.entity.FieldComparisonFailure;
import com.garrora.wangxiao.json.compare.handler.IgnoreFieldHandler;
import com.garrora.wangxiao.json.compare.mode.IgnoreAndPruneFieldsModel;
import com.garrora.wangxiao.json.compare.result.JSONCompareResult;

public class JSONValueEquals {
    /**
     * @Description : JSON Value比较
     * @param expectedJSON
     * @param actualJSON
     * @param currentPath
     * @param jsonCompareResult
     * @param  ignoreAndPruneFieldsModel
     */
    public static void compareValues(Object expectedJSON, Object actualJSON, String currentPath, JSONCompareResult jsonCompareResult, IgnoreAndPruneFieldsModel ignoreAndPruneFieldsModel) {

        // Ignored paths return before any check, so they never set success to false.
        if (IgnoreFieldHandler.pathIsIgnoreField(ignoreAndPruneFieldsModel.getIgnoreFields(),currentPath)){
            return;
        }
        // Values of different kinds, such as a String against an Integer, or a null against a
        // non-null, match no branch and are not recorded here.
        if((expectedJSON instanceof  String) && (actualJSON instanceof String) && !(expectedJSON.equals(actualJSON))) {
            jsonCompareResult.setSuccess(false);
            FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure(("value不一致"),expectedJSON,actualJSON,currentPath);
            jsonCompareResult.getFieldVlueFailures().add(fieldComparisonFailure);
        } else if((expectedJSON instanceof  Integer) && (actualJSON instanceof  Integer) && !(expectedJSON.equals(actualJSON))){
            jsonCompareResult.setSuccess(false);
            FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure(("value不一致"),expectedJSON,actualJSON,currentPath);
            jsonCompareResult.getFieldVlueFailures().add(fieldComparisonFailure);
        } else if((expectedJSON instanceof  Boolean) && (actualJSON instanceof  Boolean) && !(expectedJSON.equals(actualJSON))){
            jsonCompareResult.setSuccess(false);
            FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure(("value不一致"),expectedJSON,actualJSON,currentPath);
            jsonCompareResult.getFieldVlueFailures().add(fieldComparisonFailure);
        } else if((expectedJSON instanceof  Float) && (actualJSON instanceof  Float) && !(expectedJSON.equals(actualJSON))) {
            jsonCompareResult.setSuccess(false);
            FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure(("value不一致"),expectedJSON,actualJSON,currentPath);
            jsonCompareResult.getFieldVlueFailures().add(fieldComparisonFailure);
        } else if(expectedJSON == null && actualJSON == null){
            jsonCompareResult.setSuccess(false);
            FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure(("value发现非范围正常值"),expectedJSON,actualJSON,currentPath);
            jsonCompareResult.getFieldVlueFailures().add(fieldComparisonFailure);
        } else if((expectedJSON instanceof  Number) && (actualJSON instanceof  Number) && !(expectedJSON.equals(actualJSON))) {
            jsonCompareResult.setSuccess(false);
            FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure(("value不一致"),expectedJSON,actualJSON,currentPath);
            jsonCompareResult.getFieldVlueFailures().add(fieldComparisonFailure);
        }
    }

    /**
     * @Description : 获取当前值
     * @param jsonNode
     * @param fieldName
     * @return
     */
    public static String getValueAsString(JSONObject jsonNode, String fieldName) {
        // Only String, Integer, Boolean and Float values are converted, and a Float is read back
        // through getDouble; every other value, including a Long, a nested object or an absent
        // field, yields the literal text null.
        if (jsonNode.get(fieldName) instanceof String) {
            return jsonNode.getString(fieldName);
        }else if (jsonNode.get(fieldName) instanceof Integer) {
            return Integer.toString(jsonNode.getInteger(fieldName));
        }else if (jsonNode.get(fieldName) instanceof Boolean) {
            return Boolean.toString(jsonNode.getBoolean(fieldName));
        }else if (jsonNode.get(fieldName) instanceof Float) {
            return Double.toString(jsonNode.getDouble(fieldName));
        }else {
            return "null";
        }
    }

}
