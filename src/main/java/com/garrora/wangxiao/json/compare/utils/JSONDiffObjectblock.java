/*
 * Compares an expected JSON document with an actual one through fastjson and collects the
 * differences into a single JSONCompareResult. A constructor parses or accepts both sides, then
 * startCompare, or selfStartCompare for a nested run under a given path, dispatches on object or
 * array. compareJSON(Object, Object, String) is the recursive hub: it checks runtime classes, then
 * routes to the object walker, to the array walker compareNode, or to the optional scalar check.
 * Object keys are judged by the JSONDiffKeyMode flags, while arrays are pruned, size-checked and
 * then matched element to element, either by position or by key-shape search. The result, the mode
 * and the mutable isDiffValue flag are shared by the whole walk, and each array strategy ends by
 * throwing JSONException, which compareNode catches.
 */
package com.garrora.wangxiao.json.compare.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.garrora.wangxiao.json.compare.constants.UtilsConstans;
import com.garrora.wangxiao.json.compare.entity.FieldComparisonFailure;
import com.garrora.wangxiao.json.compare.entity.JSONChildren;
import com.garrora.wangxiao.json.compare.handler.IgnoreFieldHandler;
import com.garrora.wangxiao.json.compare.mode.IgnoreAndPruneFieldsModel;
import com.garrora.wangxiao.json.compare.mode.JSONDiffKeyMode;
import com.garrora.wangxiao.json.compare.result.JSONCompareResult;
import com.garrora.wangxiao.json.compare.result.SimpleJSONKeyCompareResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

/**
 * One instance holds a single comparison: the two parsed sides, the mode, the ignore/prune model
 * and the result that every recursive call appends to. The result is never reset, so a second
 * startCompare on the same instance adds to the first run's failures. isDiffValue starts false, so
 * scalar values are skipped unless a caller turns it on. isDepthDiff starts true, so checking goes
 * on after the first key failure.
 */
@Slf4j
@Data
public class JSONDiffObjectblock {

    /**
     * 全局忽略/修剪字段
     */
    private IgnoreAndPruneFieldsModel ignoreAndPruneFieldsModel;
    /**
     * json对比模型
     */
    private JSONDiffKeyMode jsonDiffKeyMode;
    /**
     * 预期json对象
     */
    private Object expectedJSON;
    /**
     * 实际json对象
     */
    private Object actualJSON;

    /**
     * json比较结果对象
     */
    private JSONCompareResult jsonCompareResult = new JSONCompareResult();
    /**
     * 是否对比值
     */
    private boolean isDiffValue = false;

    /**
     * 是否深度对比
     */
    private boolean isDepthDiff = true;

    /**
     * Uses a freshly constructed IgnoreAndPruneFieldsModel. The nested per-element comparisons in
     * the array strategies are built this way, so this instance's ignore and prune settings do not
     * reach inside them.
     */
    public JSONDiffObjectblock(Object expectedJSON, Object actualJSON, JSONDiffKeyMode jsonDiffKeyMode) throws JSONException {
        this.checkJSON(expectedJSON, actualJSON);
        this.ignoreAndPruneFieldsModel = new IgnoreAndPruneFieldsModel();
        this.jsonDiffKeyMode = jsonDiffKeyMode;
    }

    /**
     * Same as the three-argument form, but keeps the caller's ignore/prune model. compareNode
     * checks its prune map for null, but it calls getIgnoreFields on the model without a check.
     */
    public JSONDiffObjectblock(Object expectedJSON, Object actualJSON, JSONDiffKeyMode jsonDiffKeyMode, IgnoreAndPruneFieldsModel ignoreAndPruneFieldsModel) throws JSONException {
        this.checkJSON(expectedJSON, actualJSON);
        this.ignoreAndPruneFieldsModel = ignoreAndPruneFieldsModel;
        this.jsonDiffKeyMode = jsonDiffKeyMode;
    }

    /**
     * Both sides must be Strings or both must be fastjson JSON instances; a mixed pair such as a
     * String and a JSONObject is rejected. Strings are parsed with JSON.parse, and any parse
     * exception is rethrown as JSONException. The parsed values may still be scalars, which
     * startCompare then reports as a type mismatch.
     */
    private void checkJSON(Object expectedJSON, Object actualJSON) throws JSONException {
        if (expectedJSON instanceof String && actualJSON instanceof String) {
            try {
                this.expectedJSON = JSON.parse(expectedJSON.toString());
                this.actualJSON = JSON.parse(actualJSON.toString());
            } catch (Exception e) {
                log.error("Parameter type error, please check！");
                throw new JSONException("Parameter type error, please check！");
            }
        } else if (expectedJSON instanceof JSON && actualJSON instanceof JSON) {
            this.expectedJSON = expectedJSON;
            this.actualJSON = actualJSON;
        } else {
            log.error("Parameter type error, please check！");
            throw new JSONException("Parameter type error, please check！");
        }
    }

    /**
     * Roots a comparison at "$" and returns the shared result once the whole tree has been walked.
     * Both sides must be objects or both must be arrays.
     */
    public JSONCompareResult startCompare() throws JSONException {
        if (this.expectedJSON instanceof JSONObject && this.actualJSON instanceof JSONObject) {
            this.compareJSON((JSONObject) this.expectedJSON, (JSONObject) this.actualJSON);
        } else if (this.expectedJSON instanceof JSONArray && this.actualJSON instanceof JSONArray) {
            this.compareJSON((JSONArray) this.expectedJSON, (JSONArray) this.actualJSON);
        } else {
            // Reached for an object against an array, or when a parsed string gave a scalar. In
            // that case only this message is recorded and nothing is walked.
            this.jsonCompareResult.setSuccess(false);
            this.jsonCompareResult.setMessage(new StringBuilder("JSON 类型不一致"));
        }
        this.jsonCompareResult.arrangementJSONCompareResult();
        return this.jsonCompareResult;
    }

    //自递归
    public JSONCompareResult selfStartCompare(String currentPath) throws JSONException {
        // Same dispatch as startCompare, but it starts at the caller's path. This lets the
        // failures of a nested element comparison carry the element's real path, such as "$[2]",
        // instead of "$".
        if (this.expectedJSON instanceof JSONObject && this.actualJSON instanceof JSONObject) {
            this.compareJSON((JSONObject) this.expectedJSON, (JSONObject) this.actualJSON, currentPath);
        } else if (this.expectedJSON instanceof JSONArray && this.actualJSON instanceof JSONArray) {
            // The static types are Object here, so this goes through the class check in the hub
            // before reaching compareNode.
            this.compareJSON(this.expectedJSON, this.actualJSON, currentPath);
        } else {
            this.jsonCompareResult.setSuccess(false);
            this.jsonCompareResult.setMessage(new StringBuilder("JSON 类型不一致"));
        }
        this.jsonCompareResult.arrangementJSONCompareResult();
        return this.jsonCompareResult;
    }

    /**
     * Recursive hub used by every walker. A null on both sides gives two equal null class names,
     * so the pair passes the check and falls into the scalar branch.
     */
    public void compareJSON(Object expectedJSON, Object actualJSON, String currentPath) throws JSONException {
        String expectedClassName = expectedJSON == null ? null : expectedJSON.getClass().getName();
        String actualClassName = actualJSON == null ? null : actualJSON.getClass().getName();
        // Runtime classes must match exactly, so Integer 1 against Long 1 is a type mismatch, as
        // is an object against an array or a null against a value. No value comparison follows a
        // mismatch.
        if (!Objects.equals(expectedClassName, actualClassName)) {
            this.jsonCompareResult.setSuccess(false);
            FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("value类型不一致", expectedJSON, actualJSON, currentPath);
            this.jsonCompareResult.getFieldUnexpected().add(fieldComparisonFailure);
            return;
        }
        if (expectedJSON instanceof JSONObject && actualJSON instanceof JSONObject) {
            this.compareJSON((JSONObject) expectedJSON, (JSONObject) actualJSON, currentPath);
        } else if (expectedJSON instanceof JSONArray && actualJSON instanceof JSONArray) {
            this.compareNode((JSONArray) expectedJSON, (JSONArray) actualJSON, currentPath);
        } else {
            // Only scalars reach this branch, and they are compared only when isDiffValue is on.
            // Otherwise matching runtime classes are enough, so "a" against "b" records nothing.
            if (this.isDiffValue) {
                JSONValueEquals.compareValues(expectedJSON, actualJSON, currentPath, this.jsonCompareResult, this.ignoreAndPruneFieldsModel);
            }
        }
    }


    /**
     * "$" is the root segment onto which every child path is built.
     */
    public void compareJSON(JSONObject expectedJSON, JSONObject actualJSON) throws JSONException {
        //json顶级对象起始路径为$
        this.compareJSON(expectedJSON, actualJSON, "$");
    }

    public void compareJSON(JSONArray expectedJSON, JSONArray actualJSON) throws JSONException {
        // There is no (JSONArray, JSONArray, String) overload, so this resolves to the Object hub,
        // which routes to compareNode.
        this.compareJSON(expectedJSON, actualJSON, "$");
    }

    /**
     * Walks one object pair. An ignored path returns before anything is recorded, which also skips
     * every descendant of that path.
     */
    public void compareJSON(JSONObject expectedJSON, JSONObject actualJSON, String currentPath) throws JSONException {
        if (IgnoreFieldHandler.pathIsIgnoreField(this.ignoreAndPruneFieldsModel.getIgnoreFields(), currentPath)) {
            return;
        }

        // The joined key strings only serve as context in failure entries.
        Set<String> expectedJSONKeys = OftenJSONUtils.getKey(expectedJSON);
        Set<String> actualJSONKeys = OftenJSONUtils.getKey(actualJSON);
        String expectedString = SetOffAlgorithmUtils.setToString(expectedJSONKeys);
        String actualString = SetOffAlgorithmUtils.setToString(actualJSONKeys);

        // Extra actual keys are reported only when the mode forbids extension. Example: expected
        // keys {a}, actual keys {a, b} gives one newlyAdded entry listing b. When isDepthDiff is
        // false, the walk of this object stops right there.
        if (!this.jsonDiffKeyMode.isObjectExtensible()) {
            final Map<String, Set> setMap = SetOffAlgorithmUtils.setOffAlgorithm(expectedJSONKeys, actualJSONKeys);
            //新增项 actual比source多的值
            if (setMap.get(UtilsConstans.ACTUAL).size() > 0) {
                this.jsonCompareResult.setSuccess(false);
                this.jsonCompareResult.setHaveNewlyAdded(true);
                FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("新增字段:" + SetOffAlgorithmUtils.setToString(setMap.get(UtilsConstans.ACTUAL)),
                        expectedString, actualString, currentPath);
                this.jsonCompareResult.getNewlyAdded().add(fieldComparisonFailure);
                if (!this.isDepthDiff) {
                    return;
                }
            }
        }

        // Only expected keys are walked, so keys that exist only on the actual side are never
        // recursed into. They are reported only by the check above.
        for (String expectedKey : expectedJSONKeys) {
            Object expectedJSONValue = expectedJSON.get(expectedKey);
            // get returns null both for an absent key and for a key holding JSON null. So {"a":
            // null} on the actual side counts as a missing "a".
            Object actualJSONValue = actualJSON.get(expectedKey);

            //丢失项 source比actual多的值，且expectedJSON只判断有key 不判断value不能为null
            if (!this.jsonDiffKeyMode.isObjectLsof() && actualJSONValue == null) {
                this.jsonCompareResult.setSuccess(false);
                FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure(
                        "丢失字段:" + expectedKey, expectedString, actualString, currentPath);
                this.jsonCompareResult.getKeyMissing().add(fieldComparisonFailure);
                if (!this.isDepthDiff) {
                    return;
                }
                continue;
            }
            // When missing keys are allowed, a null actual value is skipped silently. A null
            // expected value against a non-null actual value goes to the hub and is recorded as a
            // type mismatch.
            if (actualJSONValue != null) {
                this.compareJSON(expectedJSONValue, actualJSONValue, JSONPathHandlerUtils.getChildPath(currentPath, expectedKey));
            }
        }
    }

    /**
     * Walks one array pair. An ignored path returns before pruning or any check. isDiffValue is
     * saved first and restored in the catch, because one strategy switches it off.
     */
    public void compareNode(JSONArray expectedJSON, JSONArray actualJSON, String currentPath) throws JSONException {
        if (IgnoreFieldHandler.pathIsIgnoreField(this.ignoreAndPruneFieldsModel.getIgnoreFields(), currentPath)) {
            return;
        }
        // Each side's elements are copied into a JSONChildren, so pruning changes these lists
        // rather than the parsed arrays.
        JSONChildren childrenExpectedJSON = OftenJSONUtils.getChildList(expectedJSON);
        JSONChildren childrenActualJSON = OftenJSONUtils.getChildList(actualJSON);

        //判断是否开启了忽略字段修剪功能
        if (this.ignoreAndPruneFieldsModel.getPruneFields() != null && !this.ignoreAndPruneFieldsModel.getPruneFields().isEmpty()) {
            // Pruning runs whenever prune fields are given. Both sides are pruned before the size
            // checks, so pruned elements are not counted.
            this.prune(childrenExpectedJSON, currentPath, "source");
            this.prune(childrenActualJSON, currentPath, "comparate");
        }
        // Every array strategy below ends by throwing JSONException, and this catch only stops
        // work on the current array. So strict order runs alone, and the last call is reached only
        // when no earlier step threw: in the lose-only mode. Any other JSONException raised inside
        // is swallowed here too.
        boolean diffValue = this.isDiffValue;
        try {

            //数组对比前置校验
            this.compareArrayCheck(childrenExpectedJSON, childrenActualJSON, currentPath);

            //全等，必须完全一致，位置对位置比较  比较结束结束方法
            this.isStrictOrderExecute(childrenExpectedJSON, childrenActualJSON, currentPath);

            //新增、有可能丢失----- 丢失、有可能新增key
            if (this.jsonDiffKeyMode.isArrayExtensible() && this.jsonDiffKeyMode.isArraytLsof()) {
                //新增+丢失
                this.IsArrayExtensibleAndisArraytLsofExecute(childrenExpectedJSON, childrenActualJSON, currentPath);
            } else if (!this.jsonDiffKeyMode.isArrayExtensible() && !this.jsonDiffKeyMode.isArraytLsof()) {
                //不可新增、不可丢失
                this.notIsArrayExtensibleAndisArraytLsofExecute(childrenExpectedJSON, childrenActualJSON, currentPath);
            } else if (this.jsonDiffKeyMode.isArrayExtensible() && !this.jsonDiffKeyMode.isArraytLsof()) {
                //新增----- 新增、有可能丢失key
                this.IsArrayExtensibleAndNotIsArraytLsofExecute(childrenExpectedJSON, childrenActualJSON, currentPath);
            }
            //丢失、有可能新增key，新增模式无丢失模式
            this.notIsArrayExtensibleAndIsArraytLsofExecute(childrenExpectedJSON, childrenActualJSON, currentPath);
        } catch (JSONException e) {
            //各对比方法以抛出JSONException结束当前数组的对比
            this.isDiffValue = diffValue;
        }
    }

    //数组对比前置校验
    private void compareArrayCheck(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON, String currentPath) throws JSONException {
        // If both sides are empty, both size checks are skipped.
        if (childrenExpectedJSON.isEmpty() && childrenActualJSON.isEmpty()) {
            return;
        }
        //丢失
        if (!this.jsonDiffKeyMode.isArraytLsof() && childrenExpectedJSON.size() > childrenActualJSON.size()) {
            this.jsonCompareResult.setSuccess(false);
            this.jsonCompareResult.setHaveNewlyAdded(true);
            FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("数组丢失",
                    childrenExpectedJSON.getChildren(), childrenActualJSON.getChildren(), currentPath);
            this.jsonCompareResult.getArrayMissing().add(fieldComparisonFailure);
            // Returning here skips the growth check, so one array records at most one size failure
            // from this method.
            return;
        }

        //新增
        if (!this.jsonDiffKeyMode.isArrayExtensible() && childrenExpectedJSON.size() < childrenActualJSON.size()) {
            this.jsonCompareResult.setSuccess(false);
            this.jsonCompareResult.setHaveNewlyAdded(true);
            FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("数组新增",
                    childrenExpectedJSON.getChildren(), childrenActualJSON.getChildren(), currentPath);
            this.jsonCompareResult.getArrayNewlyAdded().add(fieldComparisonFailure);
        }
    }

    /**
     * Strict order compares by position and then always throws, so no key-search strategy runs for
     * this array.
     */
    public void isStrictOrderExecute(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON, String currentPath) throws JSONException {
        if (this.jsonDiffKeyMode.isStrictOrder()) {
            // Example: sizes 3 and 5 compare indices 0 to 2 only. Elements past the shorter side
            // are reported only by the earlier size check, and only when the mode forbids that
            // case.
            int min = childrenActualJSON.size() > childrenExpectedJSON.size() ? childrenExpectedJSON.size() : childrenActualJSON.size();
            for (int i = 0; i < min; i++) {
                this.compareJSON(childrenExpectedJSON.get(i), childrenActualJSON.get(i), currentPath + "[" + i + "]");
            }
            throw new JSONException();
        }
    }

    //新增-丢失
    private void loseArrayExecute(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON, String currentPath, int i) throws JSONException {
        // Explains why expected element i matched no actual element. The element is compared
        // against every actual element in turn with a nested block, under the fixed mode
        // JSONDiffKeyMode.STRONG_FFFFF and with values off. The keyMissing failures from all those
        // runs are gathered.
        HashMap<String, FieldComparisonFailure> newKey = new HashMap<>();
        HashMap<String, FieldComparisonFailure> newKeyClone = new HashMap<>();
        for (int j = 0; j < childrenActualJSON.size(); j++) {
            final JSONDiffObjectblock jsonDiffObject = new JSONDiffObjectblock(childrenExpectedJSON.get(i), childrenActualJSON.get(j), JSONDiffKeyMode.STRONG_FFFFF);
            jsonDiffObject.setDiffValue(false);
            final JSONCompareResult elementResult = jsonDiffObject.selfStartCompare(currentPath + "[" + i + "]");
            if (!elementResult.isSuccess()) {
                List<FieldComparisonFailure> fieldComparisonFailureList = elementResult.getKeyMissing();
                for (FieldComparisonFailure fieldComparisonFailure : fieldComparisonFailureList) {
                    // Keying by the failure key removes duplicates, so a field missing from
                    // several actual elements is kept once.
                    newKey.put(fieldComparisonFailure.getKey(), fieldComparisonFailure);
                }
            }
        }

        // The removal loop walks this copy so that entries can be removed from newKey without
        // changing the map being iterated.
        newKeyClone = (HashMap<String, FieldComparisonFailure>) newKey.clone();

        for (FieldComparisonFailure fieldComparisonFailure : newKeyClone.values()) {
            for (int w = 0; w < childrenActualJSON.size(); w++) {
                // Each actual element is parsed again as a Map to test whether it holds the field
                // at all. This assumes every actual element is a JSON object.
                Map<String, Object> bodyMap = JSONObject.parseObject(childrenActualJSON.get(w).toString(), Map.class);
                // The field name is taken from the key's second ':'-separated part. For
                // "丢失字段:name" this gives "name".
                String[] keys = fieldComparisonFailure.getKey().split(":");
                if (!StringHandlerUtils.isNull(bodyMap.get(keys[1]))) {
                    newKey.remove(fieldComparisonFailure.getKey());
                }
            }
        }

        // Only fields that no actual element holds with a value that StringHandlerUtils.isNull
        // does not treat as null remain. They are relabelled and appended to this instance's
        // keyMissing list.
        for (FieldComparisonFailure fieldComparisonFailure : newKey.values()) {
            String[] keys = fieldComparisonFailure.getKey().split(":");
            fieldComparisonFailure.setKey("丢失字段:" + keys[1]);
            this.jsonCompareResult.getKeyMissing().add(fieldComparisonFailure);
        }
    }

    //新增-丢失
    private void newlyAddedArrayExecute(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON, String currentPath, int i) throws JSONException {
        // Mirror of loseArrayExecute for an actual element i with no key match. Its failures end
        // up in newlyAdded.
        HashMap<String, FieldComparisonFailure> newKey = new HashMap<>();
        for (int j = 0; j < childrenExpectedJSON.size(); j++) {
            // The roles are swapped, with the actual element passed as the expected side. The
            // nested keyMissing failures are therefore keys that the actual element has and an
            // expected element lacks, which are added fields.
            final JSONDiffObjectblock jsonDiffObject = new JSONDiffObjectblock(childrenActualJSON.get(i), childrenExpectedJSON.get(j), JSONDiffKeyMode.STRONG_FFFFF);
            jsonDiffObject.setDiffValue(false);
            final JSONCompareResult elementResult = jsonDiffObject.selfStartCompare(currentPath + "[" + i + "]");
            if (!elementResult.isSuccess()) {
                newKey = new HashMap<>();
                List<FieldComparisonFailure> fieldComparisonFailureList = elementResult.getKeyMissing();
                for (FieldComparisonFailure fieldComparisonFailure : fieldComparisonFailureList) {
                    newKey.put(fieldComparisonFailure.getKey(), fieldComparisonFailure);
                }
            } else {
                newKey = new HashMap<>();
            }
        }

        // The copy lets entries be removed from newKey while the loop runs. A field is dropped if
        // any expected element holds it with a value.
        for (FieldComparisonFailure fieldComparisonFailure : new ArrayList<>(newKey.values())) {
            for (int w = 0; w < childrenExpectedJSON.size(); w++) {
                final Map<String, Object> bodyMap = JSONObject.parseObject(childrenExpectedJSON.get(w).toString(), Map.class);
                final String[] keys = fieldComparisonFailure.getKey().split(":");
                if (!StringHandlerUtils.isNull(bodyMap.get(keys[1]))) {
                    newKey.remove(fieldComparisonFailure.getKey());
                }
            }
        }

        // The surviving names are relabelled "新增字段:" and recorded as added fields of this array.
        for (FieldComparisonFailure fieldComparisonFailure : newKey.values()) {
            final String[] keys = fieldComparisonFailure.getKey().split(":");
            fieldComparisonFailure.setKey("新增字段:" + keys[1]);
            this.jsonCompareResult.getNewlyAdded().add(fieldComparisonFailure);
        }
    }

    /**
     * Used when the array may both grow and lose elements. Each expected element is paired with
     * the first actual element of the same key shape, and unmatched elements on either side get
     * field-level explanations. No whole-array failure is added here.
     */
    public void IsArrayExtensibleAndisArraytLsofExecute(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON, String currentPath) throws JSONException {
        // When depth checking is off, this mode compares no elements at all.
        if (!this.isDepthDiff) {
            throw new JSONException();
        }
        // This turns value comparison off while this array is matched on keys; compareNode gives
        // it back once the array is done.
        this.isDiffValue = false;
        // The result starts as success and is only reassigned inside the inner loop. With an empty
        // actual side, no expected element is ever treated as unmatched.
        SimpleJSONKeyCompareResult simpleJSONKeyCompareResult = new SimpleJSONKeyCompareResult(true);
        List<Object> list = new ArrayList<>(childrenExpectedJSON.size());
        for (int i = 0; i < childrenExpectedJSON.size(); i++) {
            for (int j = 0; j < childrenActualJSON.size(); j++) {
                simpleJSONKeyCompareResult = SimpleJSONkeyUtils.compareStrJsonKey(childrenExpectedJSON.get(i), childrenActualJSON.get(j), JSONDiffKeyMode.STRONG_FFFFF);
                if (simpleJSONKeyCompareResult.isSuccess()) {
                    // Records which actual elements were paired, so the second pass can skip them.
                    list.add(childrenActualJSON.get(j));
                    this.compareJSON(childrenExpectedJSON.get(i), childrenActualJSON.get(j), currentPath + "[" + i + "]");
                    break;
                }
            }
            // After the inner loop this holds the last attempt. It is a failure only when no
            // actual element matched, because a match breaks out early.
            if (!simpleJSONKeyCompareResult.isSuccess()) {
                this.loseArrayExecute(childrenExpectedJSON, childrenActualJSON, currentPath, i);
            }
        }

        SimpleJSONKeyCompareResult simpleJSONKeyCompareResult1 = new SimpleJSONKeyCompareResult(true);
        for (int i = 0; i < childrenActualJSON.size(); i++) {
            // contains uses equals, so an unpaired actual element equal to a paired one is also
            // skipped.
            if (!list.contains(childrenActualJSON.get(i))) {
                for (int j = 0; j < childrenExpectedJSON.size(); j++) {
                    simpleJSONKeyCompareResult1 = SimpleJSONkeyUtils.compareStrJsonKey(childrenActualJSON.get(i), childrenExpectedJSON.get(j), JSONDiffKeyMode.STRONG_FFFFF);
                    if (simpleJSONKeyCompareResult1.isSuccess()) {
                        // The actual element is passed first, so type mismatches in this pass list
                        // the actual value as expected. The path uses the actual index i.
                        this.compareJSON(childrenActualJSON.get(i), childrenExpectedJSON.get(j), currentPath + "[" + i + "]");
                        break;
                    }
                }

                if (!simpleJSONKeyCompareResult1.isSuccess()) {
                    this.newlyAddedArrayExecute(childrenExpectedJSON, childrenActualJSON, currentPath, i);
                }
            }
        }
        // Always throws to end this array, and compareNode then restores isDiffValue.
        throw new JSONException();
    }


    public void notIsArrayExtensibleAndisArraytLsofExecute(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON, String currentPath) throws JSONException {
        // Sizes must be equal. A mismatch records one failure under arrayNewlyAdded, whichever
        // side is longer, and ends this array.
        if (childrenExpectedJSON.size() != childrenActualJSON.size()) {
            this.jsonCompareResult.setSuccess(false);
            this.jsonCompareResult.setHaveNewlyAdded(true);
            FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("数组新增或丢失",
                    childrenExpectedJSON.getChildren(), childrenActualJSON.getChildren(), currentPath);
            this.jsonCompareResult.getArrayNewlyAdded().add(fieldComparisonFailure);
            throw new JSONException();
        }

        // Same two-pass matching as the grow-and-lose mode, but isDiffValue is left as the caller
        // set it. Each unmatched element on either side also gets an array-level entry with an
        // empty message at its own index path.
        SimpleJSONKeyCompareResult simpleJSONKeyCompareResult = new SimpleJSONKeyCompareResult(true);
        List<Object> list = new ArrayList<>(childrenExpectedJSON.size());
        for (int i = 0; i < childrenExpectedJSON.size(); i++) {
            for (int j = 0; j < childrenActualJSON.size(); j++) {
                simpleJSONKeyCompareResult = SimpleJSONkeyUtils.compareStrJsonKey(childrenExpectedJSON.get(i), childrenActualJSON.get(j), JSONDiffKeyMode.STRONG_FFFFF);
                if (simpleJSONKeyCompareResult.isSuccess()) {
                    list.add(childrenActualJSON.get(j));
                    this.compareJSON(childrenExpectedJSON.get(i), childrenActualJSON.get(j), currentPath + "[" + i + "]");
                    break;
                }
            }
            if (!simpleJSONKeyCompareResult.isSuccess()) {
                this.loseArrayExecute(childrenExpectedJSON, childrenActualJSON, currentPath, i);
                this.jsonCompareResult.setSuccess(false);
                FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("",
                        childrenExpectedJSON.getChildren(), childrenActualJSON.getChildren(), currentPath + "[" + i + "]");
                this.jsonCompareResult.getArrayMissing().add(fieldComparisonFailure);
            }
        }

        SimpleJSONKeyCompareResult simpleJSONKeyCompareResult1 = new SimpleJSONKeyCompareResult(true);
        // Second pass over actual elements that were not paired. An unmatched element adds
        // field-level newlyAdded entries plus an arrayNewlyAdded entry.
        for (int i = 0; i < childrenActualJSON.size(); i++) {
            if (!list.contains(childrenActualJSON.get(i))) {
                for (int j = 0; j < childrenExpectedJSON.size(); j++) {
                    simpleJSONKeyCompareResult1 = SimpleJSONkeyUtils.compareStrJsonKey(childrenActualJSON.get(i), childrenExpectedJSON.get(j), JSONDiffKeyMode.STRONG_FFFFF);
                    if (simpleJSONKeyCompareResult1.isSuccess()) {
                        this.compareJSON(childrenActualJSON.get(i), childrenExpectedJSON.get(j), currentPath + "[" + i + "]");
                        break;
                    }
                }

                if (!simpleJSONKeyCompareResult1.isSuccess()) {
                    this.newlyAddedArrayExecute(childrenExpectedJSON, childrenActualJSON, currentPath, i);
                    this.jsonCompareResult.setSuccess(false);
                    this.jsonCompareResult.setHaveNewlyAdded(true);
                    FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("",
                            childrenExpectedJSON.getChildren(), childrenActualJSON.getChildren(), currentPath + "[" + i + "]");
                    this.jsonCompareResult.getArrayNewlyAdded().add(fieldComparisonFailure);
                }
            }
        }
        throw new JSONException();
    }


    //新增模式强制走弱 -- 丢失
    public void IsArrayExtensibleAndNotIsArraytLsofExecute(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON, String currentPath) throws JSONException {
        // Only expected elements are searched for, so extra actual elements are never reported in
        // this mode. An unmatched expected element gets field-level missing entries and an
        // arrayMissing entry at its index.
        SimpleJSONKeyCompareResult simpleJSONKeyCompareResult = new SimpleJSONKeyCompareResult(true);
        for (int i = 0; i < childrenExpectedJSON.size(); i++) {
            for (int j = 0; j < childrenActualJSON.size(); j++) {
                simpleJSONKeyCompareResult = SimpleJSONkeyUtils.compareStrJsonKey(childrenExpectedJSON.get(i), childrenActualJSON.get(j), JSONDiffKeyMode.STRONG_FFFFF);
                if (simpleJSONKeyCompareResult.isSuccess()) {
                    this.compareJSON(childrenExpectedJSON.get(i), childrenActualJSON.get(j), currentPath + "[" + i + "]");
                    break;
                }
            }
            if (!simpleJSONKeyCompareResult.isSuccess()) {
                this.loseArrayExecute(childrenExpectedJSON, childrenActualJSON, currentPath, i);
                this.jsonCompareResult.setSuccess(false);
                FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("数组丢失",
                        childrenExpectedJSON.getChildren(), childrenActualJSON.getChildren(), currentPath + "[" + i + "]");
                this.jsonCompareResult.getArrayMissing().add(fieldComparisonFailure);
            }
        }

        throw new JSONException();
    }

    /**
     * Reached for the mode that allows losing but forbids growth. Only actual elements are
     * searched for, so expected elements that have no counterpart are never reported here.
     */
    public void notIsArrayExtensibleAndIsArraytLsofExecute(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON, String currentPath) throws JSONException {
        SimpleJSONKeyCompareResult simpleJSONKeyCompareResult = new SimpleJSONKeyCompareResult(true);
        for (int i = 0; i < childrenActualJSON.size(); i++) {
            for (int j = 0; j < childrenExpectedJSON.size(); j++) {
                // The actual element is passed as the first argument, the reverse of the
                // expected-first strategies.
                simpleJSONKeyCompareResult = SimpleJSONkeyUtils.compareStrJsonKey(childrenActualJSON.get(i), childrenExpectedJSON.get(j), JSONDiffKeyMode.STRONG_FFFFF);
                if (simpleJSONKeyCompareResult.isSuccess()) {
                    this.compareJSON(childrenActualJSON.get(i), childrenExpectedJSON.get(j), currentPath + "[" + i + "]");
                    break;
                }
            }
            if (!simpleJSONKeyCompareResult.isSuccess()) {
                this.newlyAddedArrayExecute(childrenExpectedJSON, childrenActualJSON, currentPath, i);
                this.jsonCompareResult.setSuccess(false);
                this.jsonCompareResult.setHaveNewlyAdded(true);
                FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("数组新增",
                        childrenExpectedJSON.getChildren(), childrenActualJSON.getChildren(), currentPath + "[" + i + "]");
                this.jsonCompareResult.getArrayNewlyAdded().add(fieldComparisonFailure);
            }
        }
        throw new JSONException();
    }


    /**
     * 从两个节点中删除要修剪的字段
     *
     * @param children    当前节点
     * @param currentPath 当前路径
     * @param identifier  标识符 source  / comparate
     */
    private void prune(JSONChildren children, String currentPath, String identifier) {
        // The element and type lists are walked in lockstep, and each match is removed from both
        // through their iterators so that they stay aligned.
        final List<Object> childNodes = children.getChildren();
        final List<JSONChildren.Type> childTypes = children.getChildrenTypes();
        final Iterator<Object> childIterator = childNodes.iterator();
        final Iterator<JSONChildren.Type> childTypesIterator = childTypes.iterator();

        // i counts original positions, including removed ones. If [A, B, C] has B pruned, C is
        // still tested as "[2]".
        int i = 0;
        while (childIterator.hasNext() && childTypesIterator.hasNext()) {
            final Object child = childIterator.next();
            final JSONChildren.Type childType = childTypesIterator.next();

            // Only object elements can be pruned; arrays and scalars always stay.
            if (childType == JSONChildren.Type.OBJECT) {
                if (this.pathIsPruneField(currentPath + "[" + i + "]", (JSONObject) child)) {
                    childIterator.remove();
                    childTypesIterator.remove();
                    // Keeps the JSONChildren object count in step with the removals.
                    children.decrementObjCount();
                }
            }
            ++i;
        }
    }


    /**
     * 该路径当前是否需要修剪
     *
     * @param currentPath
     * @param node
     * @return boolean
     */
    private boolean pathIsPruneField(String currentPath, JSONObject node) {
        // Each prune entry maps a "path:dotted.field" key to an expected string. An element at a
        // matching path is pruned when the named nested field, read as a string, equals that
        // value.
        Iterator<Map.Entry<String, String>> pruneIterator = this.ignoreAndPruneFieldsModel.getPruneFields().entrySet().iterator();
        while (pruneIterator.hasNext()) {
            final Map.Entry<String, String> pruneEntry = pruneIterator.next();
            String key = pruneEntry.getKey();
            String value = pruneEntry.getValue();
            String[] fields = key.split(":");
            // An entry without exactly one ':' ends the whole search with false, so the entries
            // after it are never tried.
            if (fields.length != 2) {
                return false;
            }
            // When the path does not match, the next entry is tried.
            if (JSONPathHandlerUtils.pathEquals(currentPath, fields[0])) {
                JSONObject currentNode = node;
                String[] childNodes = fields[1].split("\\.");
                // All segments but the last are followed as nested objects. For "meta.info.type"
                // this descends through meta and then info. A missing level returns false.
                for (int i = 0; i < childNodes.length - 1; ++i) {
                    if (currentNode == null) {
                        return false;
                    }
                    currentNode = currentNode.getJSONObject(childNodes[i]);
                }
                // The first entry whose path matches and whose parent object exists decides the
                // result, whether the value is equal or not.
                if (currentNode != null) {
                    return JSONValueEquals.getValueAsString(currentNode, childNodes[childNodes.length - 1]).equals(value);
                }
            }
        }
        // No entry matched the path with an existing parent object, so the element is kept.
        return false;
    }

}
