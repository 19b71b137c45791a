/*
 * Checks whether two fastjson-parsed values are of the same kind: both null, both strings, both
 * numbers, both booleans, both objects, both arrays, or the same runtime class.
 * typeIsLikeExcuteResult records any mismatch as a FieldComparisonFailure in the given result and
 * then throws JSONException. typeIsLike applies the same rules but only returns a boolean.
 * notJSONExcute answers the question for scalar pairs and returns false when both sides are JSON
 * containers.
 */
package com.garrora.wangxiao.json.compare.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrora.wangxiao.json.compare.entity.FieldComparisonFailure;
import com.garrora.wangxiao.json.compare.exception.JSONException;
import com.garrora.wangxiao.json.compare.result.JSONCompareResult;

import java.util.Objects;

public class TypeCheckeUtils {
	
	/**
	 * 深层次的比较已存在的两个值类型是否一致
	 * @throws JSONException 
	 */
	public static void typeIsLikeExcuteResult(Object baseJSON, Object actualJSON,
			String key, String path, JSONCompareResult jsonCompareResult) throws JSONException {
		// A null on only one side goes to the unexpected-field list, not the type failures, with
		// the literal text "null" shown for the missing side.
		if (baseJSON == null && actualJSON != null) {
			FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure(key,"null",actualJSON.toString(),path);
			jsonCompareResult.getFieldUnexpected().add(fieldComparisonFailure);
			throw new JSONException("type error");
		}
		if (actualJSON == null && baseJSON != null) {
			FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure(key,baseJSON.toString(),"null",path);
			jsonCompareResult.getFieldUnexpected().add(fieldComparisonFailure);
			throw new JSONException("type error");
		}
		// Both null counts as the same type, so nothing is recorded.
		if (baseJSON == null && actualJSON == null) {
			return;
		}
		if ((baseJSON instanceof String && actualJSON instanceof String)) {
			return;
		}
		// Any two Number subclasses match, so Integer 1 and BigDecimal 1.5 pass without a failure.
		if ((baseJSON instanceof Number && actualJSON instanceof Number)) {
			return;
		}
		if ((baseJSON instanceof Float && actualJSON instanceof Float)) {
			return;
		}
		if ((baseJSON instanceof Boolean && actualJSON instanceof Boolean)) {
			return;
		}
		if ((baseJSON instanceof JSONObject && actualJSON instanceof JSONObject)) {
			return;
		}
		if ((baseJSON instanceof JSONArray && actualJSON instanceof JSONArray)) {
			return;
		}
		
		// Every remaining pair is judged by class name. For String "1" against Integer 1, or
		// JSONObject against JSONArray, the names differ, so a type failure is recorded and
		// thrown. Pairs of the same class pass.
		String baseClassName = baseJSON.getClass().getName();
		String actualClassName = actualJSON.getClass().getName();
		if (!baseClassName.equals(actualClassName)) {
			FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure(key,baseJSON.toString(),actualJSON.toString(),path);
			jsonCompareResult.getFieldTypeFailures().add(fieldComparisonFailure);
			throw new JSONException("type error");
		}
		
	}

	/**
	 * 深层次的比较已存在的两个值类型是否一致
	 */
	public static boolean typeIsLike(Object baseJSON, Object actualJSON,JSONCompareResult jsonCompareResult) {
		// Follows the same order of checks as typeIsLikeExcuteResult, but a mismatch is only
		// reported by returning false and nothing is added to the result.
		if (baseJSON == null && actualJSON != null) {
			return false;
		}
		if (actualJSON == null && baseJSON != null) {
			return false;
		}
		if (baseJSON == null && actualJSON == null) {
			return true;
		}
		if ((baseJSON instanceof String && actualJSON instanceof String)) {
			return true;
		}
		if ((baseJSON instanceof Number && actualJSON instanceof Number)) {
			return true;
		}
		if ((baseJSON instanceof Float && actualJSON instanceof Float)) {
			return true;
		}
		if ((baseJSON instanceof Boolean && actualJSON instanceof Boolean)) {
			return true;
		}
		if ((baseJSON instanceof JSONObject && actualJSON instanceof JSONObject)) {
			return true;
		}
		if ((baseJSON instanceof JSONArray && actualJSON instanceof JSONArray)) {
			return true;
		}
		String baseClassName = baseJSON.getClass().getName();
		String actualClassName = actualJSON.getClass().getName();
		if (!baseClassName.equals(actualClassName)) {
			return false;
		}
		return true;
	}

	/**
	 * 非JSONObject或JSONArray时完全相同时
	 */
	public static boolean notJSONExcute(Object baseJSON, Object actualJSON) {
		// Two containers return false, so only scalar pairs can pass here. A container against a
		// scalar, such as JSONObject against String, falls through to the class-name check and
		// gives false.
		if ((baseJSON instanceof JSON && actualJSON instanceof JSON)) {
			return false;
		}
		if ((baseJSON instanceof String && actualJSON instanceof String)) {
			return true;
		}
		if ((baseJSON instanceof Number && actualJSON instanceof Number)) {
			return true;
		}
		if ((baseJSON instanceof Float && actualJSON instanceof Float)) {
			return true;
		}
		if ((baseJSON instanceof Boolean && actualJSON instanceof Boolean)) {
			return true;
		}
		// A null on one side yields a null name, so the names differ; two nulls give true.
		String baseClassName = baseJSON == null ? null : baseJSON.getClass().getName();
		String actualClassName = actualJSON == null ? null : actualJSON.getClass().getName();
		if (!Objects.equals(actualClassName, baseClassName)) {
			return false;
		}
		return true;
	}
	
}
