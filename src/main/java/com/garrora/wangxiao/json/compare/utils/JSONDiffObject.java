/*
 * Compares an expected JSON document with an actual one and collects the differences it finds into
 * one JSONCompareResult, walking both trees from the root path "$". Objects are compared key by
 * key from the expected side. Scalar values are checked only when isDiffValue is set. Arrays go
 * through compareNode, which first prunes elements and then runs one matching strategy chosen by
 * the strictOrder, arrayExtensible and arraytLsof flags of jsonDiffKeyMode. Each array strategy
 * ends by throwing JSONException; compareNode catches it as its normal exit and uses the catch to
 * restore isDiffValue. To find a partner for an array element, the code builds a throwaway
 * JSONDiffObject for each candidate pair and reads that instance's own result.
 */
package com.garrora.wangxiao.json.compare.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrora.wangxiao.json.compare.constants.UtilsConstans;
import com.garrora.wangxiao.json.compare.entity.FieldComparisonFailure;
import com.garrora.wangxiao.json.compare.entity.JSONChildren;
import com.garrora.wangxiao.json.compare.exception.JSONException;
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
import java.util.Set;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class JSONDiffObject {

    private static final Logger log = LoggerFactory.getLogger(JSONDiffObject.class);

    /**
     * Supplies the ignored paths checked at each object and array node, and the prune rules
     * applied to array elements before matching.
     */
    private IgnoreAndPruneFieldsModel ignoreAndPruneFieldsModel;  // 忽略的节点模型

    /**
     * Flags that set strictness: objectExtensible and objectLsof for object keys, and strictOrder,
     * arrayExtensible and arraytLsof for arrays. Nested element comparisons do not inherit these
     * flags; they use JSONDiffKeyMode.CURRENCY_FFTTF.
     */
    private JSONDiffKeyMode jsonDiffKeyMode;                      // 模型数据

    /**
     * Root of the expected side, set by checkJSON in the constructors. It is a parsed value when
     * the constructor got a String, otherwise the JSON instance exactly as given.
     */
    private Object expectedJSON;                                  // 预期结果 JSON || JSONArray

    private Object actualJSON;                                    // 实际结果 JSON || JSONArrayJSONArray

    /**
     * Gathers the failures found by this instance across all recursion levels. It is created once
     * per instance, so a repeated compare adds to the same lists.
     */
    private JSONCompareResult jsonCompareResult = new JSONCompareResult();   // json比较结果

    /**
     * When false, scalar and null pairs are never checked and some Number pairs are let through,
     * so only structure and keys are compared. compareNode saves and restores this flag because
     * the fully lenient array pass clears it.
     */
    private boolean isDiffValue = false;                          // 毕竟valoue 默认为不比较 value

    /**
     * When false, an object stops at its first newly added or missing key, and arrays in the fully
     * lenient mode are skipped without matching.
     */
    private boolean isDepthDiff = true;                           // 是否深度比较 比较执行到此层结束 true/false 默认执行深度比较



    /**
     * When true, nested arrays are not matched element by element. Such a pair falls through to
     * value comparison, which runs only if isDiffValue is set.
     */
    private boolean isIgnoreArray = false;                        // 是否忽略数组值

    /**
     * Uses a fresh, empty IgnoreAndPruneFieldsModel, so no path is ignored and no element is
     * pruned.
     */
    public JSONDiffObject(Object expectedJSON, Object actualJSON, JSONDiffKeyMode jsonDiffKeyMode) throws JSONException {
        checkJSON(expectedJSON, actualJSON);
        this.ignoreAndPruneFieldsModel = new IgnoreAndPruneFieldsModel();
        this.jsonDiffKeyMode = jsonDiffKeyMode;
    }

    /**
     * Takes the ignore and prune rules from the caller. The model is stored as given and is read
     * during every compare.
     */
    public JSONDiffObject(Object expectedJSON, Object actualJSON, JSONDiffKeyMode jsonDiffKeyMode
        ,IgnoreAndPruneFieldsModel ignoreAndPruneFieldsModel) throws JSONException {
        checkJSON(expectedJSON, actualJSON);
        this.ignoreAndPruneFieldsModel = ignoreAndPruneFieldsModel;
        this.jsonDiffKeyMode = jsonDiffKeyMode;
    }

    /**
     * Both inputs must be of the same kind. Two Strings are parsed with fastjson JSON.parse, and
     * two JSON instances are kept as they are. Any other mix, such as a String with a JSONObject,
     * is rejected. A parsed String may be a scalar; for example "5" becomes a number, and
     * startCompare then reports it as a type mismatch.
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
     * Json 一致性校验（控制层）
     * @return
     */
    public JSONCompareResult startCompare() throws JSONException {



        // The JSONObject casts select the JSONObject overloads, which start at path "$". The
        // JSONArray pair goes through compareJSON(Object, Object, String) by overload resolution,
        // so a root array also passes the type and class checks before it reaches compareNode.
        if (expectedJSON instanceof JSONObject && actualJSON instanceof JSONObject) {            // 情况一：对象校验
            compareJSON((JSONObject) expectedJSON, (JSONObject) actualJSON);
        } else if (expectedJSON instanceof JSONArray && actualJSON instanceof JSONArray) {       // 情况二：根节点为数组校验
            compareJSON((JSONArray) expectedJSON, (JSONArray) actualJSON);
        } else {                                                                                                 // 非解析能力范围内的校验
            // An object against an array, or a scalar root, ends here with a message and no
            // per-field entry.
            jsonCompareResult.setSuccess(false);
            jsonCompareResult.setMessage(new StringBuilder("JSON 类型不一致"));
        }
        // Runs on every branch before returning. Because jsonCompareResult is a field, a second
        // call reports the failures of both runs.
        jsonCompareResult.arrangementJSONCompareResult();
        return jsonCompareResult;
    }






    /**
     * 核心结构：key比较 （） json key 的比较
     */
    public JSONCompareResult selfStartCompare(String currentPath) throws JSONException {
        // Same dispatch as startCompare, but rooted at the caller's path, so failures found inside
        // an array element carry paths such as $.items[2]. The array strategies call it on a new
        // instance for each element pair and then read that instance's result.
        if (expectedJSON instanceof JSONObject && actualJSON instanceof JSONObject) {            // 情况一：对象校验
            compareJSON((JSONObject) expectedJSON, (JSONObject) actualJSON, currentPath);
        } else if (expectedJSON instanceof JSONArray && actualJSON instanceof JSONArray) {       // 情况二：根节点为数组校验
            compareJSON((JSONArray) expectedJSON, (JSONArray) actualJSON, currentPath);
        } else {                                                                                                 // 非解析能力范围内的校验
            jsonCompareResult.setSuccess(false);
            jsonCompareResult.setMessage(new StringBuilder("JSON 类型不一致"));
        }
        jsonCompareResult.arrangementJSONCompareResult();
        return jsonCompareResult;
    }






    /**
     * 核心结构：比较 （Node 层）
     */
    public void compareJSON(Object expectedJSON, Object actualJSON, String currentPath) throws JSONException {
        // TypeCheckeUtils is handed the result to write into. A JSONException from it ends this
        // pair, and nothing more is added here.
        try {                                                                                                         // JSON 类型排除
            TypeCheckeUtils.typeIsLikeExcuteResult(expectedJSON, actualJSON, "", currentPath, jsonCompareResult);
        } catch (JSONException e) {
            return;
        }
        // A null on either side never reaches getClass below. Without isDiffValue such a pair
        // records nothing; for example, an array element "x" against null passes in key-only mode.
        if (expectedJSON == null || actualJSON == null) {
            if (isDiffValue){
                JSONValueEquals.compareValues(expectedJSON, actualJSON, currentPath, jsonCompareResult, ignoreAndPruneFieldsModel);
            }
            return;
        }
        // In key-only mode, some number pairs are accepted before the exact-class check below. A
        // side whose string form is exactly "0" is skipped; 0.0 gives "0.0" and is not. A pair of
        // 10 (Integer) and 13000000000 (Long) is also skipped. Its class names are
        // java.lang.Integer and java.lang.Long, so the class check below would otherwise report a
        // type mismatch.
        if (!this.isDiffValue && (expectedJSON instanceof Number && actualJSON instanceof Number)) {// 数值类	(未识别为不忽略类型) 数字类型默认忽略，(具体数字值取决于 isDiffValue 值)
            if ("0".equals(actualJSON + "") || "0".equals(expectedJSON + ""))                       // 0是无效数字, 不纳入参与判断
                return;
            if (expectedJSON instanceof Integer && actualJSON instanceof Long)// 10 与 13000000000 的形式容易纳入比较，排除此类结果
                return;
            if (actualJSON instanceof Integer && expectedJSON instanceof Long)
                return;
        }

        // Classes are compared by exact name. So a JSONObject against a JSONArray, or an Integer
        // against a Long when isDiffValue is true, gives one "value类型不一致" entry, and recursion
        // stops for that pair. A decimal against an integer fails here in either mode.
        String expectedClassName = expectedJSON.getClass().getName();      // value类型必须一致,用比较的类型解决当前字段
        String actualClassName = actualJSON.getClass().getName();     // value类型必须一致,用比较的类型解决当前字段
        if (!expectedClassName.equals(actualClassName)) {              // value类型必须一致,用比较的类型解决当前字段
            jsonCompareResult.setSuccess(false);                                  // value类型必须一致,用比较的类型解决当前字段
            FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("value类型不一致", expectedJSON, actualJSON, currentPath);   // value类型必须一致,用比较的类型解决当前字段
            jsonCompareResult.getFieldUnexpected().add(fieldComparisonFailure);   // value类型必须一致,用比较的类型解决当前字段
            return;                                                               // value类型必须一致,用比较的类型解决当前字段
        }
        // This cast selects the JSONObject overload, which applies the ignore paths and the key
        // checks.
        if (expectedJSON instanceof JSONObject && actualJSON instanceof JSONObject) {                             // 情况一 嵌套 Object 对象 递归比较
            compareJSON((JSONObject) expectedJSON, (JSONObject) actualJSON, currentPath);
        } else if (expectedJSON instanceof JSONArray && actualJSON instanceof JSONArray && !isIgnoreArray) {      // 情况二 数组进行校验
            compareNode((JSONArray) expectedJSON, (JSONArray) actualJSON, currentPath);
        } else if (isDiffValue){                                                                                                              // 其他情况，基于比较策略
            JSONValueEquals.compareValues(expectedJSON, actualJSON, currentPath, jsonCompareResult, ignoreAndPruneFieldsModel);
        }
    }






    /**
     * 对象比较
     */
    public void compareJSON(JSONObject expectedJSON, JSONObject actualJSON) throws JSONException {
        // Entry point for a root object: the JSONObject overload with path "$".
        compareJSON(expectedJSON, actualJSON, "$");
    }

    /**
     * 数组比较
     */
    public void compareJSON(JSONArray expectedJSON, JSONArray actualJSON) throws JSONException {
        // JSONArray arguments cannot bind to the JSONObject overload, so this call resolves to
        // compareJSON(Object, Object, String).
        compareJSON(expectedJSON, actualJSON, "$");
    }

    /**
     * 对象比较 重载（）方法
     *
     * @param expectedJSON
     * @param actualJSON
     */
    public void compareJSON(JSONObject expectedJSON, JSONObject actualJSON, String currentPath) throws JSONException {
        // 验证当前节点是否为忽略域
        if (IgnoreFieldHandler.pathIsIgnoreField(ignoreAndPruneFieldsModel.getIgnoreFields(), currentPath)) {
            // An ignored path skips the whole subtree, including all of its keys and nested
            // arrays.
            return;
        }
        Set<String> expectedJSONKeys = OftenJSONUtils.getKey(expectedJSON);
        Set<String> actualJSONKeys = OftenJSONUtils.getKey(actualJSON);
        // These joined key strings serve only as the expected and actual texts of the failure
        // entries below.
        String expectedString = SetOffAlgorithmUtils.setToString(expectedJSONKeys);
        String actualString = SetOffAlgorithmUtils.setToString(actualJSONKeys);
        /**
         * 实际值包含新增字段的判断
         */
        if (!this.jsonDiffKeyMode.isObjectExtensible()) {
            // This runs only when objects may not grow. The ACTUAL entry holds the keys that
            // SetOffAlgorithmUtils places on the actual side. All of them go into a single
            // newlyAdded entry whose key is their joined string.
            Map<String, Set> setMap = SetOffAlgorithmUtils.setOffAlgorithm(expectedJSONKeys, actualJSONKeys);
            if (setMap.get(UtilsConstans.ACTUAL).size() > 0) {
                jsonCompareResult.setSuccess(false);
                jsonCompareResult.setHaveNewlyAdded(true);
                FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure(SetOffAlgorithmUtils.setToString(setMap.get(UtilsConstans.ACTUAL)), expectedString, actualString, currentPath);
                jsonCompareResult.getNewlyAdded().add(fieldComparisonFailure);


                // Without depth comparison the object stops here, so even its shared keys are not
                // checked.
                if (!isDepthDiff) {
                    return;
                }
            }
        }
        /**
         * 预期值包含多余字段的判断
         */
        for (String expectedKey : expectedJSONKeys) {
            // Only expected keys are walked. Keys found only in actual are handled by the newly
            // added check above or not at all. fastjson get returns null for an absent key, so an
            // absent key and a null-valued key look alike until containsKey is called.
            Object expectedJSONValue = expectedJSON.get(expectedKey);
            Object actualJSONValue = actualJSON.get(expectedKey);
            // A key whose value is null on both sides is skipped without a missing-key entry. This
            // includes a key that is absent from actual and null in expected.
            if (expectedJSONValue == null && actualJSONValue == null)
                continue;
            // A missing key is a failure only when objectLsof is false. When objectLsof is true,
            // an absent key falls through, and because its actual value is null nothing is
            // recorded.
            if (!this.jsonDiffKeyMode.isObjectLsof() && (!actualJSON.containsKey(expectedKey))) {
                jsonCompareResult.setSuccess(false);
                FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure(expectedKey, expectedString, actualString, currentPath);
                jsonCompareResult.getKeyMissing().add(fieldComparisonFailure);


                if (!isDepthDiff) {
                    return;
                }
            } else if (actualJSONValue != null) {
                // Reached only for keys present in actual with a non-null value. A key present
                // with a null value, against a non-null expected value, records nothing in this
                // method.
                compareJSON(expectedJSONValue, actualJSONValue, JSONPathHandlerUtils.getChildPath(currentPath, expectedKey));
            }
        }
    }

    /**
     * 进行数组比较
     *
     * @param expectedJSON
     */
    public void compareNode(JSONArray expectedJSON, JSONArray actualJSON, String currentPath) throws JSONException {
        // 验证当前路径是否为忽略域
        if (IgnoreFieldHandler.pathIsIgnoreField(ignoreAndPruneFieldsModel.getIgnoreFields(), currentPath)) {
            // An ignored array is left whole and skips pruning and the length checks.
            return;
        }
        // The arrays are wrapped as JSONChildren, whose child and type lists prune edits in place.
        // Pruned elements therefore disappear from every strategy below.
        JSONChildren childrenExpectedJSON = OftenJSONUtils.getChildList(expectedJSON);    // 预期结果
        JSONChildren childrenActualJSON = OftenJSONUtils.getChildList(actualJSON);        // 实际结果
        /**
         * 裁剪数组中符合裁剪条件的子元素
         */
        if (ignoreAndPruneFieldsModel.getPruneFields() != null && !ignoreAndPruneFieldsModel.getPruneFields().isEmpty()) {
            // Pruning runs on both sides, so an element that matches a prune rule is dropped
            // whether it is expected or actual.
            prune(childrenExpectedJSON, currentPath, "source");                // 裁剪预期数组中的子元素
            prune(childrenActualJSON, currentPath, "comparate");                // 裁剪实际数组中的子元素
         }


        /**
         * 进行比较
         */
        boolean diffValue = this.isDiffValue;
        // isDiffValue is saved before any strategy runs. Every normal path through this block ends
        // in a JSONException, thrown by isStrictOrderExecute, by a mode branch or by the final
        // call. The catch below is therefore the usual exit, and it restores the flag.
        try {                                                         // 如果遇到部分情况异常，则走错误处理方式；如果正常执行完成，按照业务预期的情况范围，不应该有数组比较的情况执行到此处
            // compareArrayCheck only records a length failure and returns, and matching still
            // runs. A short array can therefore report an arrayMissing entry here and element
            // entries below.
            compareArrayCheck(childrenExpectedJSON, childrenActualJSON, currentPath);
            // With strictOrder set, elements are paired by index and the method throws, so none of
            // the mode branches run.
            isStrictOrderExecute(childrenExpectedJSON, childrenActualJSON, currentPath);

            // Only the combination that is both extensible and lenient matches on keys alone, with
            // isDiffValue cleared. The other strategies recurse through compareJSON and so keep
            // their value checks.
            if (jsonDiffKeyMode.isArrayExtensible() && jsonDiffKeyMode.isArraytLsof()) {
                isArrayExtensibleAndisArraytLsofExecute(childrenExpectedJSON, childrenActualJSON, currentPath);
            } else if (!jsonDiffKeyMode.isArrayExtensible() && !jsonDiffKeyMode.isArraytLsof()) { // 数组长度明确，无新增也无缺失
                notIsArrayExtensibleAndisArraytLsofExecute(childrenExpectedJSON, childrenActualJSON, currentPath);
            } else if (jsonDiffKeyMode.isArrayExtensible() && !jsonDiffKeyMode.isArraytLsof()) {   // 缺失不宽容，过多宽容
                IsArrayExtensibleAndNotIsArraytLsofExecute(childrenExpectedJSON, childrenActualJSON, currentPath);
            }
            // This is reached only when no earlier step threw, that is when the array is not
            // extensible but may lack elements.
            notIsArrayExtensibleAndIsArraytLsofExecute(childrenExpectedJSON, childrenActualJSON, currentPath);
        } catch (JSONException e) {                                   // 当前位置危险，遇到JSONException 强制跳出执行
            // Gives back the value check that the order-free pass turns off for this array.
            this.isDiffValue = diffValue;
            return;
        }
    }


    /**
     * 数组比较是否结束
     */
    private void compareArrayCheck(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON, String currentPath) throws JSONException {
        // Two empty arrays skip the length checks.
        if (childrenExpectedJSON.isEmpty() && childrenActualJSON.isEmpty()) {
            return;
        }
        /**
         * 数组缺失检查
         */
        if (!jsonDiffKeyMode.isArraytLsof() && childrenExpectedJSON.size() > childrenActualJSON.size()) {
            jsonCompareResult.setSuccess(false);
            jsonCompareResult.setHaveNewlyAdded(true);
            FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("数组丢失", childrenExpectedJSON.getChildren(), childrenActualJSON.getChildren(), currentPath);
            jsonCompareResult.getArrayMissing().add(fieldComparisonFailure);
            return;
        }
        /**
         * 数组新增检查
         */
        if (!jsonDiffKeyMode.isArrayExtensible() && childrenExpectedJSON.size() < childrenActualJSON.size()) {
            jsonCompareResult.setSuccess(false);
            jsonCompareResult.setHaveNewlyAdded(true);
            FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("数组新增", childrenExpectedJSON.getChildren(), childrenActualJSON.getChildren(), currentPath);
            jsonCompareResult.getArrayNewlyAdded().add(fieldComparisonFailure);
            return;
        }
    }


    /**
     * 是否严格按照顺序执行此处的数组检验
     */
    public void isStrictOrderExecute(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON, String currentPath) throws JSONException {
        // Pairing stops at the shorter length. For 3 expected and 5 actual elements, indexes 0 to
        // 2 are compared with compareJSON, and the two extra actual elements are seen only by
        // compareArrayCheck.
        if (jsonDiffKeyMode.isStrictOrder()) {
            int min = childrenActualJSON.size() > childrenExpectedJSON.size() ? childrenExpectedJSON.size() : childrenActualJSON.size();
            for (int i = 0; i < min; i++) {
                compareJSON(childrenExpectedJSON.get(i), childrenActualJSON.get(i), currentPath + "[" + i + "]");
            }
            throw new JSONException();      //跳出当前方法，不再进行后续数组中的验证操作
        }
    }


    /**
     * 数组元素丢失的情况检验
     * 对象按照key进行比较，数组按照 元素 vs元素进行比较
     * 预期结果跌倒元素与数组元素挨个比较
     */
    private void loseArrayExecute(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON, String currentPath, int i) throws JSONException {
        // Finds the keys of expected element i that no actual element has. Element i is compared
        // key by key with every actual element, the keys each pairing reports missing are
        // collected, and any key that some actual element holds is then dropped. For expected
        // {a:1,b:2} against actual [{a:1},{c:3}], if a and b are reported missing, a is dropped
        // because {a:1} holds it, and b is recorded.
        HashMap<String, FieldComparisonFailure> newKey = new HashMap<>();
        HashMap<String, FieldComparisonFailure> newKeyClone = new HashMap<>();
        JSONCompareResult elementResult = null;
        for (int j = 0; j < childrenActualJSON.size(); j++) {
            if ((childrenExpectedJSON.get(i) instanceof JSON) && (childrenActualJSON.get(j) instanceof JSON)) {
                JSONDiffObject jsonDiffObject = new JSONDiffObject(childrenExpectedJSON.get(i), childrenActualJSON.get(j), JSONDiffKeyMode.CURRENCY_FFTTF);
                jsonDiffObject.setDiffValue(false);
                // Each pairing uses a throwaway instance with CURRENCY_FFTTF and value checks off.
                // Its failures go into its own result, not into jsonCompareResult.
                elementResult = jsonDiffObject.selfStartCompare(currentPath + "[" + i + "]");
                if (!elementResult.isSuccess()) {
                    List<FieldComparisonFailure> fieldComparisonFailureList = elementResult.getKeyMissing();
                    for (FieldComparisonFailure fieldComparisonFailure : fieldComparisonFailureList) {
                        // The map is keyed by field name, so a key missing against several actual
                        // elements is kept once, with the entry from the last such pairing.
                        newKey.put(fieldComparisonFailure.getKey(), fieldComparisonFailure);
                    }
                }
            } else {
                // Non-JSON pairs are value-compared into this instance's result, under the array
                // path without an index.
                if (this.isDiffValue) {
                    JSONValueEquals.compareValues(childrenExpectedJSON.get(i), childrenActualJSON.get(j), currentPath, jsonCompareResult, ignoreAndPruneFieldsModel);
                }
            }
        }
        // The loop walks a copy, so removing keys from newKey does not disturb the iteration.
        newKeyClone = (HashMap<String, FieldComparisonFailure>) newKey.clone();
        for (FieldComparisonFailure fieldComparisonFailure : newKeyClone.values()) {
            for (int w = 0; w < childrenActualJSON.size(); w++) {
                Object object = childrenActualJSON.get(w);
                String childrenActualJSONStr = childrenActualJSON.get(w).toString();
                JSONObject jsonObj = null;
                if (object instanceof JSONObject) {
                    childrenActualJSONStr = ((JSONObject) object).toJSONString();
                    jsonObj = (JSONObject) object;
                }
                // Each actual element is turned into a map through its JSON text. A key counts as
                // present when StringHandlerUtils.isNull rejects its value, when the map has the
                // key, or when the JSONObject has it.
                Map<String, Object> bodyMap = JSONObject.parseObject(childrenActualJSONStr, Map.class);
                if (!StringHandlerUtils.isNull(bodyMap.get(fieldComparisonFailure.getKey()))) {
                    newKey.remove(fieldComparisonFailure.getKey()); //移除过滤的结果集
                } else if (bodyMap.containsKey(fieldComparisonFailure.getKey())) {//当移除过滤失败时候，说明key 有值了，但是可能 value 符合 null有效性校验，则新值key 有效性不成立
                    newKey.remove(fieldComparisonFailure.getKey()); //移除过滤的结果集
                } else if (jsonObj != null && jsonObj.containsKey(fieldComparisonFailure.getKey())) {
                    newKey.remove(fieldComparisonFailure.getKey());//移除过滤的结果集
                }
            }
        }

        // The surviving keys are added to this instance's keyMissing list. The success flag is not
        // changed here.
        for (FieldComparisonFailure fieldComparisonFailure : newKey.values()) {
            jsonCompareResult.getKeyMissing().add(fieldComparisonFailure);
        }
    }


    /**
     * 数组元素newlyAdded的情况检验
     * 对象按照key进行比较，数组按照 元素 vs元素进行比较
     * 预期结果跌倒元素与数组元素挨个比较
     */
    private void newlyAddedArrayExecute(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON, String currentPath, int i) throws JSONException {
        // Mirror of loseArrayExecute for actual element i. The element is compared with every
        // expected element and is passed as the first argument, so a reported missing key is one
        // that element i has and the expected element lacks. Surviving keys go to newlyAdded.
        HashMap<String, FieldComparisonFailure> newKey = new HashMap<>();
        HashMap<String, FieldComparisonFailure> newKeyClone = new HashMap<>();
        JSONCompareResult elementResult = null;
        for (int j = 0; j < childrenExpectedJSON.size(); j++) {
            if ((childrenActualJSON.get(i) instanceof JSON) && (childrenExpectedJSON.get(j) instanceof JSON)) {
                JSONDiffObject jsonDiffObject = new JSONDiffObject(childrenActualJSON.get(i), childrenExpectedJSON.get(j), JSONDiffKeyMode.CURRENCY_FFTTF);
                jsonDiffObject.setDiffValue(false);
                elementResult = jsonDiffObject.selfStartCompare(currentPath + "[" + i + "]");
                if (!elementResult.isSuccess()) {
                    // newKey is replaced at each JSON pairing, so only the keys of the last
                    // pairing carry on. If that last pairing succeeds, the map is empty and
                    // nothing is reported.
                    newKey = new HashMap<>();
                    List<FieldComparisonFailure> fieldComparisonFailureList = elementResult.getKeyMissing();
                    for (FieldComparisonFailure fieldComparisonFailure : fieldComparisonFailureList) {
                        newKey.put(fieldComparisonFailure.getKey(), fieldComparisonFailure);
                    }
                } else {
                    newKey = new HashMap<>();
                }
            } else {
                if (this.isDiffValue) {
                    JSONValueEquals.compareValues(childrenActualJSON.get(i), childrenExpectedJSON.get(j), currentPath, jsonCompareResult, ignoreAndPruneFieldsModel);
                }
            }
        }
        // Same copy-then-remove filter as in loseArrayExecute, here checked against the expected
        // elements: a key held by any expected element is not reported.
        newKeyClone = (HashMap<String, FieldComparisonFailure>) newKey.clone();
        for (FieldComparisonFailure fieldComparisonFailure : newKeyClone.values()) {
            for (int w = 0; w < childrenExpectedJSON.size(); w++) {
                Object object = childrenExpectedJSON.get(w);
                String childrenExpectedJSONStr = childrenExpectedJSON.get(w).toString();
                JSONObject jsonObj = null;
                if (object instanceof JSONObject) {
                    childrenExpectedJSONStr = ((JSONObject) object).toJSONString();
                    jsonObj = (JSONObject) object;
                }
                Map<String, Object> bodyMap = JSONObject.parseObject(childrenExpectedJSONStr, Map.class);
                if (!StringHandlerUtils.isNull(bodyMap.get(fieldComparisonFailure.getKey()))) {
                    newKey.remove(fieldComparisonFailure.getKey()); //移除过滤的结果集
                } else if (bodyMap.containsKey(fieldComparisonFailure.getKey())) {//当移除过滤失败时候，说明key 有值了，但是可能 value 符合 null有效性校验，则新值key 有效性不成立
                    newKey.remove(fieldComparisonFailure.getKey()); //移除过滤的结果集
                } else if (jsonObj != null && jsonObj.containsKey(fieldComparisonFailure.getKey())) {
                    newKey.remove(fieldComparisonFailure.getKey());//移除过滤的结果集
                }
            }
        }

        for (FieldComparisonFailure fieldComparisonFailure : newKey.values()) {
            jsonCompareResult.getNewlyAdded().add(fieldComparisonFailure);
        }
    }


    /**
     * 预期数组允许包含多余元素  实际数组也可以包含多余元素
     *
     * @param childrenExpectedJSON
     * @param childrenActualJSON
     * @param currentPath
     */
    public void isArrayExtensibleAndisArraytLsofExecute(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON, String currentPath) throws JSONException {
        // Without depth comparison this lenient mode skips the array entirely, and the throw ends
        // compareNode.
        if (!isDepthDiff) {
            throw new JSONException();
        }
        // The elements of this array are matched on keys only. compareNode gives the flag back once
        // the array is done.
        this.isDiffValue = false;
        // simpleJSONKeyCompareResult is not reassigned in the first pass, so the check after each
        // element depends on elementResult.
        SimpleJSONKeyCompareResult simpleJSONKeyCompareResult = new SimpleJSONKeyCompareResult(true);
        JSONCompareResult elementResult = new JSONCompareResult();
        List<JSONCompareResult> list = new ArrayList<>();
        // First pass: for each expected element, actual elements are scanned for one whose
        // key-only comparison succeeds. The first success ends the scan and discards the earlier
        // failures.
        for (int i = 0; i < childrenExpectedJSON.size(); i++) {
            for (int j = 0; j < childrenActualJSON.size(); j++) {
                // Pairs that TypeCheckeUtils.notJSONExcute rejects are skipped without any entry.
                if (TypeCheckeUtils.notJSONExcute(childrenExpectedJSON.get(i), childrenActualJSON.get(j))) {
                    continue;
                }
                // 校验 JSONObject
                if ((childrenExpectedJSON.get(i) instanceof JSON) && (childrenActualJSON.get(j) instanceof JSON)) {
                    JSONDiffObject jsonDiffObject = new JSONDiffObject(childrenExpectedJSON.get(i), childrenActualJSON.get(j), JSONDiffKeyMode.CURRENCY_FFTTF);
                    jsonDiffObject.setDiffValue(false);
                    elementResult = jsonDiffObject.selfStartCompare(currentPath + "[" + i + "]");
                    if (elementResult.isSuccess()) {
                        list = new ArrayList<>();
                        break;
                    }
                    // list keeps the failed results of element i. They are copied into this
                    // result only when element i ends without a match.
                    list.add(elementResult);
                } else {
                    if (this.isDiffValue) {
                        JSONValueEquals.compareValues(childrenExpectedJSON.get(i), childrenActualJSON.get(j), currentPath, jsonCompareResult, ignoreAndPruneFieldsModel);
                    }
                }
            }
            // elementResult holds the last pairing tried. If no pair was JSON, it keeps the success
            // it started this element with, and nothing is reported.
            if (!simpleJSONKeyCompareResult.isSuccess() || !elementResult.isSuccess()) {
                // An unmatched element gets its missing keys from loseArrayExecute, plus the
                // stored failures of every pairing that was tried.
                loseArrayExecute(childrenExpectedJSON, childrenActualJSON, currentPath, i);
                for (JSONCompareResult l : list) {
                    jsonCompareResult.addErrorValueThis(l);
                }
                list = new ArrayList<>();
            }
            // Both flags are reset to true for the next element. elementResult is the last nested
            // result object, so that object itself is changed.
            simpleJSONKeyCompareResult.setSuccess(true);
            elementResult.setSuccess(true);
        }
        // Second pass, from the actual side. Each actual element must pass compareStrJsonKey
        // against an expected element before the nested comparison runs. An element left without a
        // match goes to newlyAddedArrayExecute.
        JSONCompareResult actualElementResult = new JSONCompareResult();
        SimpleJSONKeyCompareResult simpleJSONKeyCompareResult1 = new SimpleJSONKeyCompareResult(true);
        for (int i = 0; i < childrenActualJSON.size(); i++) {
            if (list.contains(childrenActualJSON.get(i))) {
                continue;
            }
            for (int j = 0; j < childrenExpectedJSON.size(); j++) {
                // 校验JSON
                if (TypeCheckeUtils.notJSONExcute(childrenActualJSON.get(i), childrenExpectedJSON.get(j))) {
                    continue;
                }
                // 校验类型一致
                simpleJSONKeyCompareResult1 = SimpleJSONkeyUtils.compareStrJsonKey(childrenActualJSON.get(i), childrenExpectedJSON.get(j), JSONDiffKeyMode.CURRENCY_FFTTF);
                if (simpleJSONKeyCompareResult1.isSuccess()) {
                    // 校验 JSONObject
                    if ((childrenActualJSON.get(i) instanceof JSON) && (childrenExpectedJSON.get(j) instanceof JSON)) {
                        JSONDiffObject jsonDiffObject = new JSONDiffObject(childrenActualJSON.get(i), childrenExpectedJSON.get(j), JSONDiffKeyMode.CURRENCY_FFTTF);
                        jsonDiffObject.setDiffValue(false);
                        actualElementResult = jsonDiffObject.selfStartCompare(currentPath + "[" + i + "]");
                        if (actualElementResult.isSuccess()) {
                            break;
                        }
                    } else {
                        if (this.isDiffValue) {
                            JSONValueEquals.compareValues(childrenActualJSON.get(i), childrenExpectedJSON.get(j), currentPath, jsonCompareResult, ignoreAndPruneFieldsModel);
                        }
                    }
                }
            }
            if (!simpleJSONKeyCompareResult1.isSuccess() || !actualElementResult.isSuccess()) {
                newlyAddedArrayExecute(childrenExpectedJSON, childrenActualJSON, currentPath, i);
            }
            // The flags are reset so the next actual element starts from success. An element whose
            // pairs are all skipped is therefore not reported.
            simpleJSONKeyCompareResult1.setSuccess(true);
            actualElementResult.setSuccess(true);
        }
        // Reaching the end still throws. compareNode treats this as completion and restores
        // isDiffValue.
        throw new JSONException();
    }




    /**
     * 预期数组与实际数组都不允许包含多余元素
     *
     * @param childrenExpectedJSON
     * @param childrenActualJSON
     * @param currentPath
     */
    public void notIsArrayExtensibleAndisArraytLsofExecute(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON, String currentPath) throws JSONException {
        // Lengths must be equal. A mismatch records one failure and ends this array.
        if (childrenExpectedJSON.size() != childrenActualJSON.size()) {
            jsonCompareResult.setSuccess(false);
            jsonCompareResult.setHaveNewlyAdded(true);
            FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("数组新增或丢失", childrenExpectedJSON.getChildren(), childrenActualJSON.getChildren(), currentPath);
            jsonCompareResult.getArrayNewlyAdded().add(fieldComparisonFailure);
            // The throw comes before element matching, so a length mismatch gives no per-element
            // entries.
            throw new JSONException();
        }
        SimpleJSONKeyCompareResult simpleJSONKeyCompareResult = new SimpleJSONKeyCompareResult(true);
        // list collects the actual elements already paired with an expected one, so the second
        // pass can skip them.
        List<Object> list = new ArrayList<>(childrenExpectedJSON.size());
        for (int i = 0; i < childrenExpectedJSON.size(); i++) {
            for (int j = 0; j < childrenActualJSON.size(); j++) {
                // 校验JSON
                if (TypeCheckeUtils.notJSONExcute(childrenExpectedJSON.get(i), childrenActualJSON.get(j))) {
                    continue;
                }
                // 校验类型一致
                simpleJSONKeyCompareResult = SimpleJSONkeyUtils.compareStrJsonKey(childrenExpectedJSON.get(i), childrenActualJSON.get(j), JSONDiffKeyMode.CURRENCY_FFTTF);
                if (simpleJSONKeyCompareResult.isSuccess()) {
                    list.add(childrenActualJSON.get(j));
                    compareJSON(childrenExpectedJSON.get(i), childrenActualJSON.get(j), currentPath + "[" + i + "]");
                    break;
                }
            }

            // The variable keeps the verdict of the last pair tried, because it is not reset
            // between elements.
            if (!simpleJSONKeyCompareResult.isSuccess()) {

                loseArrayExecute(childrenExpectedJSON, childrenActualJSON, currentPath, i);

                jsonCompareResult.setSuccess(false);
                // Each unmatched expected element adds one arrayMissing entry at its own index,
                // such as $.list[1], after loseArrayExecute has listed its missing keys.
                FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("", childrenExpectedJSON.getChildren(), childrenActualJSON.getChildren(), currentPath + "[" + i + "]");
                jsonCompareResult.getArrayMissing().add(fieldComparisonFailure);

            }
        }
        SimpleJSONKeyCompareResult simpleJSONKeyCompareResult1 = new SimpleJSONKeyCompareResult(true);
        for (int i = 0; i < childrenActualJSON.size(); i++) {
            // List.contains uses equals, so an actual element equal in content to one already
            // paired is also skipped. For actual [{a:1},{a:1}] with one of them paired, both are
            // skipped.
            if (list.contains(childrenActualJSON.get(i))) {
                continue;
            }
            for (int j = 0; j < childrenExpectedJSON.size(); j++) {
                // 校验JSON
                if (TypeCheckeUtils.notJSONExcute(childrenActualJSON.get(i), childrenExpectedJSON.get(j))) {
                    continue;
                }
                // 校验类型一致
                simpleJSONKeyCompareResult1 = SimpleJSONkeyUtils.compareStrJsonKey(childrenActualJSON.get(i), childrenExpectedJSON.get(j), JSONDiffKeyMode.CURRENCY_FFTTF);
                if (simpleJSONKeyCompareResult1.isSuccess()) {
                    // Here actual is passed first, so the actual element plays the expected role
                    // in the nested comparison, and its extra keys show up as missing keys.
                    compareJSON(childrenActualJSON.get(i), childrenExpectedJSON.get(j), currentPath + "[" + i + "]");
                    break;
                }
            }
            if (!simpleJSONKeyCompareResult1.isSuccess()) {

                newlyAddedArrayExecute(childrenExpectedJSON, childrenActualJSON, currentPath, i);

                jsonCompareResult.setSuccess(false);
                jsonCompareResult.setHaveNewlyAdded(true);
                // An unmatched actual element is counted as newly added, at its index in the
                // actual array.
                FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("", childrenExpectedJSON.getChildren(), childrenActualJSON.getChildren(), currentPath + "[" + i + "]");
                jsonCompareResult.getArrayNewlyAdded().add(fieldComparisonFailure);

            }
        }
        // Ends compareNode, so the fallback call after the branches is not reached from this mode.
        throw new JSONException();
    }


    /**
     * 实际数组允许包含多余元素  但是预期数组不允许包含多余元素
     *
     * @param childrenExpectedJSON
     * @param childrenActualJSON
     * @param currentPath
     */
    public void IsArrayExtensibleAndNotIsArraytLsofExecute(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON, String currentPath) throws JSONException {
        // Extra actual elements are allowed. Only expected elements are matched, each to the first
        // key-compatible actual element, and leftover actual elements are never examined.
        SimpleJSONKeyCompareResult simpleJSONKeyCompareResult = new SimpleJSONKeyCompareResult(true);
        for (int i = 0; i < childrenExpectedJSON.size(); i++) {
            for (int j = 0; j < childrenActualJSON.size(); j++) {
                // 校验JSON
                if (TypeCheckeUtils.notJSONExcute(childrenExpectedJSON.get(i), childrenActualJSON.get(j))) {
                    continue;
                }
                // 校验类型一致
                simpleJSONKeyCompareResult = SimpleJSONkeyUtils.compareStrJsonKey(childrenExpectedJSON.get(i), childrenActualJSON.get(j), JSONDiffKeyMode.CURRENCY_FFTTF);
                if (simpleJSONKeyCompareResult.isSuccess()) {
                    compareJSON(childrenExpectedJSON.get(i), childrenActualJSON.get(j), currentPath + "[" + i + "]");
                    break;
                }
            }
            if (!simpleJSONKeyCompareResult.isSuccess()) {
                // An expected element with no key-compatible partner gets its missing keys listed
                // and one arrayMissing entry at its own index.
                loseArrayExecute(childrenExpectedJSON, childrenActualJSON, currentPath, i);
                jsonCompareResult.setSuccess(false);
                FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("数组丢失", childrenExpectedJSON.getChildren(), childrenActualJSON.getChildren(), currentPath + "[" + i + "]");
                jsonCompareResult.getArrayMissing().add(fieldComparisonFailure);

            }
        }
        // Throws so that compareNode skips the fallback call after the branches.
        throw new JSONException();
    }

    /**
     * 预期数组允许包含多余元素  但是实际数组不允许包含多余元素
     *
     * @param childrenExpectedJSON
     * @param childrenActualJSON
     * @param currentPath
     */
    public void notIsArrayExtensibleAndIsArraytLsofExecute(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON, String currentPath) throws JSONException {
        // Missing elements are allowed. Only actual elements are matched against the expected
        // ones. An actual element with no key-compatible partner is reported as newly added, and
        // expected elements without a partner are never reported.
        SimpleJSONKeyCompareResult simpleJSONKeyCompareResult = new SimpleJSONKeyCompareResult(true);
        for (int i = 0; i < childrenActualJSON.size(); i++) {
            for (int j = 0; j < childrenExpectedJSON.size(); j++) {
                // 校验JSON
                if (TypeCheckeUtils.notJSONExcute(childrenActualJSON.get(i), childrenExpectedJSON.get(j))) {
                    continue;
                }
                // 校验类型一致
                simpleJSONKeyCompareResult = SimpleJSONkeyUtils.compareStrJsonKey(childrenActualJSON.get(i), childrenExpectedJSON.get(j), JSONDiffKeyMode.CURRENCY_FFTTF);
                if (simpleJSONKeyCompareResult.isSuccess()) {
                    // Actual is the first argument, so the nested comparison checks the actual
                    // element's keys against the expected element.
                    compareJSON(childrenActualJSON.get(i), childrenExpectedJSON.get(j), currentPath + "[" + i + "]");
                    break;
                }
            }
            if (!simpleJSONKeyCompareResult.isSuccess()) {
                newlyAddedArrayExecute(childrenExpectedJSON, childrenActualJSON, currentPath, i);
                jsonCompareResult.setSuccess(false);
                jsonCompareResult.setHaveNewlyAdded(true);
                FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("数组新增", childrenExpectedJSON.getChildren(), childrenActualJSON.getChildren(), currentPath + "[" + i + "]");
                jsonCompareResult.getArrayNewlyAdded().add(fieldComparisonFailure);
            }
        }
        // Like the other strategies, this one ends by throwing so that compareNode can restore
        // isDiffValue.
        throw new JSONException();
    }

    /**
     * 裁剪可引用类型
     *
     * @param children
     * @param currentPath
     */
    private void prune(JSONChildren children, String currentPath, String identifier) {
        // Children and their types are two parallel lists. Both iterators advance together and
        // remove together, which keeps the lists aligned, and decrementObjCount keeps the object
        // count in step.
        final List<Object> childNodes = children.getChildren();
        final List<JSONChildren.Type> childTypes = children.getChildrenTypes();

        final Iterator<Object> childIterator = childNodes.iterator();
        final Iterator<JSONChildren.Type> childTypesIterator = childTypes.iterator();

        // i counts positions in the original array, including removed elements, so prune paths use
        // the unpruned indexes. After [0] is removed, the next element is still tested as [1].
        int i = 0;
        while (childIterator.hasNext() && childTypesIterator.hasNext()) {
            final Object child = childIterator.next();
            final JSONChildren.Type childType = childTypesIterator.next();
            // Only children typed OBJECT are tested, and that type check is what allows the
            // JSONObject cast.
            if (childType == JSONChildren.Type.OBJECT && pathIsPruneField(currentPath + "[" + i + "]", (JSONObject) child)) {
                childIterator.remove();
                childTypesIterator.remove();
                children.decrementObjCount();
            }
            i++;
        }
    }

    /**
     * 可以裁剪
     *
     * @param currentPath
     * @param node
     * @return
     */
    private boolean pathIsPruneField(String currentPath, JSONObject node) {
        // Each prune rule key has the form path:dotted.field, and its value is the text to match.
        // For the rule "$.items[1]:meta.status" with value "deleted", the child is pruned when
        // JSONPathHandlerUtils.pathEquals accepts its path and meta.status reads as "deleted".
        for (Map.Entry<String, String> pruneEntry : ignoreAndPruneFieldsModel.getPruneFields().entrySet()) {
            final String key = pruneEntry.getKey();
            final String value = pruneEntry.getValue();
            String[] fields = key.split(":");
            // A key that does not split into exactly two parts on ":" ends the search with false,
            // so the rules after it are not tried.
            if (fields.length != 2) {
                return false;
            }
            if (!(JSONPathHandlerUtils.pathEquals(currentPath, fields[0]))) {
                continue;
            }
            JSONObject currentNode = node;
            final String[] childNodes = fields[1].split("\\.");
            // All segments except the last are walked as nested objects. A null met before the
            // last step returns false, while a null after the last step moves on to the next rule.
            for (int i = 0; i < childNodes.length - 1; i++) {
                if (currentNode == null) {
                    return false;
                }
                currentNode = currentNode.getJSONObject(childNodes[i]);
            }
            if (currentNode == null) {
                continue;
            }
            // The first rule whose path matches and whose parent object exists decides the result,
            // true or false, and later rules are not checked. Values are compared as strings,
            // using JSONValueEquals.getValueAsString.
            final String childNodeValue = JSONValueEquals.getValueAsString(currentNode, childNodes[childNodes.length - 1]);
            return childNodeValue.equals(value);
        }
        return false;
    }
}
