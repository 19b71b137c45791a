/*
 * Compares an expected fastjson value with an actual one, each given as JSON text or as a parsed
 * JSON instance, and collects the differences into one JSONCompareResult held by the instance. The
 * constructors parse and type-check both inputs. startCompare or selfStartCompare then walks
 * objects key by key and hands arrays to compareNode, with paths starting at "$" and growing by
 * child segments from JSONPathHandlerUtils and by "[i]" for array elements. Unless strict order is
 * set, array elements are paired by their key sets rather than by position. Nested instances in a
 * key-only mode test candidate pairs, and only their success flag and missing-key lists reach this
 * result. The isDiffValue and isDepthDiff flags, set through the Lombok setters before a compare,
 * decide whether leaf values are compared and whether a failing object stops its walk early.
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
import java.util.Set;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

/**
 * JSON 比较对象补充
 * equals and hashCode include the mutable result and both flags. The hash changes while a
 * comparison runs, so an instance should not be kept as a hash key across a compare.
 */
@Slf4j
@Data
public class JSONDiffObjectv2 {

    /**
     * Supplies the ignored paths, checked on entry to each object and array compare, and the prune
     * rules for array elements; the three-argument constructor always creates a fresh one.
     */
    private IgnoreAndPruneFieldsModel ignoreAndPruneFieldsModel;
    /**
     * Mode flags read throughout: objectExtensible and objectLsof govern object keys, while
     * arrayExtensible, arraytLsof and strictOrder govern arrays.
     */
    private JSONDiffKeyMode jsonDiffKeyMode;

    /**
     * Set only by checkJSON, either parsed from strings or kept as given; startCompare picks the
     * root comparison from their runtime types.
     */
    private Object expectedJSON;
    private Object actualJSON;

    /**
     * One result shared by every pass of this instance and never reset, so a second startCompare
     * call appends to the failures of the first. Nested instances created for array matching keep
     * their own results.
     */
    private JSONCompareResult jsonCompareResult = new JSONCompareResult();


    /**
     * Off by default, so leaf values and null-versus-value pairs go unchecked unless
     * setDiffValue(true) is called first; only keys, types and array counts are compared.
     * IsArrayExtensibleAndisArraytLsofExecute clears it for the duration of one array.
     */
    private boolean isDiffValue =false;
    /**
     * When false, an object walk returns at its first added-key or missing-key failure, and the
     * extensible-plus-Lsof array pass exits before matching anything.
     */
    private boolean isDepthDiff=true;

    /**
     * checkJSON runs before any other field is assigned; if it throws, no instance is made.
     */
    public JSONDiffObjectv2(Object expectedJSON, Object actualJSON, JSONDiffKeyMode jsonDiffKeyMode) throws JSONException {
        //校验参数
        checkJSON(expectedJSON, actualJSON);
        // The caller supplies no ignore or prune rules here, so the model starts with whatever
        // IgnoreAndPruneFieldsModel holds on construction.
        this.ignoreAndPruneFieldsModel=new IgnoreAndPruneFieldsModel();
        this.jsonDiffKeyMode = jsonDiffKeyMode;
    }

    /**
     * 自定义忽略字段
     *
     * @param expectedJSON
     * @param actualJSON
     * @param jsonDiffKeyMode
     * @param ignoreAndPruneFieldsModel
     */
    public JSONDiffObjectv2(Object expectedJSON, Object actualJSON,
                            JSONDiffKeyMode jsonDiffKeyMode,
                            IgnoreAndPruneFieldsModel ignoreAndPruneFieldsModel) throws JSONException {
        // Same checks as the three-argument constructor; the given model is stored as is and read
        // by every later object and array compare.
        checkJSON(expectedJSON, actualJSON);
        this.ignoreAndPruneFieldsModel=ignoreAndPruneFieldsModel;
        this.jsonDiffKeyMode = jsonDiffKeyMode;
    }

    /**
     * 校验入参的参数类型
     * @param expectedJSON
     * @param actualJSON
     * @throws JSONException
     */
    private void checkJSON(Object expectedJSON, Object actualJSON) throws JSONException {
        //传入的格式为 str 或者直接传入json对象,String类型则转为 object
        if (expectedJSON instanceof String && actualJSON instanceof String){
            // Both strings go through JSON.parse, so text such as "[1,2]" becomes a JSONArray and
            // a bare number becomes a boxed number, which startCompare then reports as a type
            // mismatch. Any parse failure is replaced by one generic JSONException.
            try {
                this.expectedJSON = JSON.parse(expectedJSON.toString());
                this.actualJSON = JSON.parse(actualJSON.toString());
            } catch (Exception e) {
                log.error("Parameter type error, please check！");
                throw new JSONException("Parameter type error, please check！");
            }
        }else if (expectedJSON instanceof JSON && actualJSON instanceof JSON){
            // Both must be fastjson JSON instances; a string paired with a parsed object, or any
            // null argument, falls through to the error below.
            this.expectedJSON = expectedJSON;
            this.actualJSON = actualJSON;
        }else {
            log.error("Parameter type error, please check！");
            throw new JSONException("Parameter type error, please check！");
        }
    }

    /**
     * 执行比较任务
     * @return
     * @throws JSONException
     */
    public JSONCompareResult startCompare() throws JSONException {
        // The root pair is compared only when both sides are objects or both are arrays; any other
        // mix records a single type failure with no per-field detail.
        if (expectedJSON instanceof JSONObject && actualJSON instanceof JSONObject){
            compareJSON((JSONObject) expectedJSON,(JSONObject) actualJSON);
        }else if (expectedJSON instanceof JSONArray && actualJSON instanceof JSONArray){
            // Goes through the Object overload with path "$", which routes the pair to
            // compareNode.
            compareJSON((JSONArray)expectedJSON,(JSONArray)actualJSON);
        }else {
            jsonCompareResult.setSuccess(false);
            jsonCompareResult.setMessage(new StringBuilder("JSON 类型不一致"));
        }
        // Runs on the accumulated result after all passes; the field itself is returned, so later
        // calls on this instance keep changing it.
        jsonCompareResult.arrangementJSONCompareResult();
        return jsonCompareResult;
    }


    /**
     * 执行比较任务
     * @return
     * @throws JSONException
     */
    public JSONCompareResult selfStartCompare(String currentPath) throws JSONException {
        // Used by nested instances during array matching: the root path is the parent's element
        // path, so any failure they record already carries its location in the outer document.
        if (expectedJSON instanceof JSONObject && actualJSON instanceof JSONObject){
            compareJSON((JSONObject) expectedJSON,(JSONObject) actualJSON,currentPath);
        }else if (expectedJSON instanceof JSONArray && actualJSON instanceof JSONArray){
            // Both arguments are typed Object here, so this resolves to the Object overload and
            // reaches compareNode with the given path.
            compareJSON(expectedJSON,actualJSON,currentPath);
        }else {
            jsonCompareResult.setSuccess(false);
            jsonCompareResult.setMessage(new StringBuilder("JSON 类型不一致"));
        }
        jsonCompareResult.arrangementJSONCompareResult();
        return jsonCompareResult;
    }
    /**
     * 比较 JSON 对象
     * @param expectedJSON
     * @param actualJSON
     * @throws JSONException
     */
    public void compareJSON(Object expectedJSON,Object actualJSON,String currentPath) throws JSONException {

        if (null != expectedJSON && null != actualJSON){
            // Type equality uses exact runtime classes, so an Integer and a BigDecimal holding the
            // same number, or a JSONObject and a JSONArray, count as a mismatch and the pair is
            // not descended into.
            String expectedClassName = expectedJSON.getClass().getName();
            String actualClassName = actualJSON.getClass().getName();
            //如果value类型就不一致,就直接返回,不需要执行后续逻辑 此处需要执行先执行特殊类型的判断,随后再执行正常类型流程
            if (!expectedClassName.equals(actualClassName)){
                jsonCompareResult.setSuccess(false);
                //当前层级的失败原因
                FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("value类型不一致", expectedJSON, actualJSON, currentPath);
                // Recorded in fieldUnexpected with both values and the path; returning here skips
                // the value check and any recursion.
                jsonCompareResult.getFieldUnexpected().add(fieldComparisonFailure);
                return;
            }
            // The classes already match, so objects recurse key by key, arrays go to compareNode,
            // and anything else is a leaf.
            if (expectedJSON instanceof JSONObject && actualJSON instanceof JSONObject) {
                compareJSON((JSONObject) expectedJSON, (JSONObject) actualJSON,currentPath);
            } else if (expectedJSON instanceof JSONArray && actualJSON instanceof JSONArray){
                //对象输入数组
                compareNode((JSONArray)expectedJSON, (JSONArray)actualJSON,currentPath);
            } else {
                //只校验value
                if (isDiffValue){
                    //当前层级的失败原因
                    JSONValueEquals.compareValues(expectedJSON,actualJSON,currentPath,jsonCompareResult,ignoreAndPruneFieldsModel);
                }
            }
        }else {
            // At least one side is null. Only with isDiffValue set is the pair passed to
            // compareValues; otherwise a null against a value leaves no record.
            if (isDiffValue) {
                //当前层级的失败原因
                JSONValueEquals.compareValues(expectedJSON, actualJSON, currentPath, jsonCompareResult, ignoreAndPruneFieldsModel);
            }
        }
    }

    /**
     * 比较 JSON 对象
     * @param expectedJSON
     * @param actualJSON
     * @throws JSONException
     */
    public void compareJSON(JSONObject expectedJSON,JSONObject actualJSON) throws JSONException {
        // Root entry point for objects, starting the path at "$".
        compareJSON(expectedJSON,actualJSON,"$");
    }
    /**
     * 递归时才需要用到
     * @param expectedJSON
     * @param actualJSON
     * @throws JSONException
     */
    public void compareJSON(JSONArray expectedJSON, JSONArray actualJSON) throws JSONException {
        // Resolves to the Object overload, since no JSONArray-typed three-argument compareJSON
        // exists, and so reaches compareNode.
        compareJSON(expectedJSON,actualJSON,"$");
    }

    /**
     * 递归比较 JSON 对象
     * @param expectedRootJSON      预期 JSON 数据
     * @param actualRootJSON        实际 JSON 数据
     */
    public void compareJSON(JSONObject expectedRootJSON, JSONObject actualRootJSON,String currentPath) throws JSONException {
        //通过路径判断是否忽略的字段，如果是则结束该方法
        if (IgnoreFieldHandler.pathIsIgnoreField(ignoreAndPruneFieldsModel.getIgnoreFields(),currentPath)){
            // An ignored path skips the whole subtree: no key check and no recursion below it.
            return;
        }

        // Key sets come from OftenJSONUtils; the two strings built next serve only as context in
        // failure records.
        Set<String> expectedJSONKeys = OftenJSONUtils.getKey(expectedRootJSON);
        Set<String> actualJSONKeys = OftenJSONUtils.getKey(actualRootJSON);
        String expectedString = SetOffAlgorithmUtils.setToString(expectedJSONKeys);
        String actualString = SetOffAlgorithmUtils.setToString(actualJSONKeys);
        //比较 key 值 预期如果适用非严格模式,非扩展模式 如果得到存在多余的值 就直接返回即可,确保值为未新增的值
        if (!jsonDiffKeyMode.isObjectExtensible()){
            // Only in non-extensible object mode: the key sets are split by setOffAlgorithm, and a
            // non-empty ACTUAL entry is recorded as newly added keys for this object.
            Map<String, Set> setMap = SetOffAlgorithmUtils.setOffAlgorithm(expectedJSONKeys, actualJSONKeys);
            //此预期模式的结果就存在值不一致 需要本层级的失败原因
            if (setMap.get(UtilsConstans.ACTUAL).size()>0){
                jsonCompareResult.setSuccess(false);
                jsonCompareResult.setHaveNewlyAdded(true);
                FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure(SetOffAlgorithmUtils.setToString(setMap.get(UtilsConstans.ACTUAL)), expectedString, actualString, currentPath);
                jsonCompareResult.getNewlyAdded().add(fieldComparisonFailure);
                // With isDepthDiff off, the first added-key failure ends this object, so its
                // children are never compared.
                if (!isDepthDiff){
                    return;
                }
            }
        }

        //标准则循环递归即可
        for (String expectedKey : expectedJSONKeys) {
            //递归调用校验字段,并获取子值中是否存在异常
            Object expectedJSONValue = expectedRootJSON.get(expectedKey);
            //实际值中不存在 key 但是值为null的 表示为一致
            Object actualJSONValue = actualRootJSON.get(expectedKey);
            //都为null开始下次循环
            if (expectedJSONValue==null && actualJSONValue==null){
                // A key that is null on both sides, or null in expected and absent in actual,
                // counts as equal, since get returns null in either case.
                continue;
            }
            //非严格模式+不存在该字段 实际值确实该 key,不需要进行递归操作
            if (!jsonDiffKeyMode.isObjectLsof() && actualJSONValue==null){
                // Reached only when objectLsof is off and the actual value is missing or null; the
                // key name goes to keyMissing. With objectLsof on, the same case is passed over by
                // the check below.
                jsonCompareResult.setSuccess(false);
                FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure(expectedKey, expectedString, actualString, currentPath);
                jsonCompareResult.getKeyMissing().add(fieldComparisonFailure);
                // Without depth checking, the first missing key ends the loop and later keys of
                // this object stay unchecked.
                if (!isDepthDiff){
                    return;
                }
                continue;
            }
            // An expected null against a non-null actual also recurses, and the Object overload
            // reaches compareValues only if isDiffValue is set. Keys present only in the actual
            // object are never visited by this loop.
            if (actualJSONValue !=null){
                //以子路径递归比较
                compareJSON(expectedJSONValue,actualJSONValue, JSONPathHandlerUtils.getChildPath(currentPath,expectedKey));
            }
        }
    }

    /**
     * 比较 JSONArray 对象 数组元素
     * @param expectedJSON
     * @param actualJSON
     * @throws JSONException
     */
    public void compareNode(JSONArray expectedJSON, JSONArray actualJSON,String currentPath) throws JSONException {
        //通过路径判断是否忽略的字段，如果是则结束该方法
        if (IgnoreFieldHandler.pathIsIgnoreField(ignoreAndPruneFieldsModel.getIgnoreFields(),currentPath)){
            // Ignored array paths end here, before pruning or any count check.
            return;
        }

        // Every later pass works on these lists, so pruned elements are invisible to counts and
        // matching.
        JSONChildren childrenExpectedJSON = OftenJSONUtils.getChildList(expectedJSON);
        JSONChildren childrenActualJSON = OftenJSONUtils.getChildList(actualJSON);

        // 裁剪不想要的匹配字段 需要前置操作，不可让后续的逻辑都拿到不想的的实现
        if (ignoreAndPruneFieldsModel.getPruneFields()!=null && !ignoreAndPruneFieldsModel.getPruneFields().isEmpty()){
            // Pruning both sides first means counts, matches and index paths all refer to the
            // pruned lists; if the element at [0] is removed, the next one appears as [0] in later
            // failure paths.
            prune(childrenExpectedJSON, currentPath, "source");
            prune(childrenActualJSON, currentPath, "comparate");
        }

        // Snapshot taken before any pass can change the flag.
        boolean diffValue = isDiffValue;
        // The count check returns normally even after recording a failure. Strict order and each
        // branch of the mode chain end by throwing, so the last call runs only when
        // arrayExtensible is off and arraytLsof is on.
        try {
            //容器元素数量的检查
            compareArrayCheck(childrenExpectedJSON,childrenActualJSON,currentPath);
            //有序模式比较
            isStrictOrderExecute(childrenExpectedJSON,childrenActualJSON,currentPath);
            //数组扩容+实际值多余,可以忽略 需要key 兼容数组嵌套json的情况
            if (jsonDiffKeyMode.isArrayExtensible() && jsonDiffKeyMode.isArraytLsof()){
                // With both flags on, elements are matched on keys only, and no values are
                // compared anywhere inside this array.
                IsArrayExtensibleAndisArraytLsofExecute(childrenExpectedJSON,childrenActualJSON,currentPath);
            }else if (!jsonDiffKeyMode.isArrayExtensible() && !jsonDiffKeyMode.isArraytLsof()){
                //数组非扩容+实际值多余,可以忽略
                notIsArrayExtensibleAndisArraytLsofExecute(childrenExpectedJSON,childrenActualJSON,currentPath);
            }else if (jsonDiffKeyMode.isArrayExtensible() && !jsonDiffKeyMode.isArraytLsof() ){
                //数组扩容+实际值少
                IsArrayExtensibleAndNotIsArraytLsofExecute(childrenExpectedJSON,childrenActualJSON,currentPath);
            }
            //数组非扩容+实际值少
            notIsArrayExtensibleAndIsArraytLsofExecute(childrenExpectedJSON,childrenActualJSON,currentPath);
        } catch (JSONException e) {
            // Every mode-specific pass ends by throwing, and this catch turns that into a normal
            // return. Any JSONException raised deeper in the array pass, such as one from a nested
            // constructor, also ends here silently. The value check turned off by the order-free
            // pass is given back here.
            isDiffValue = diffValue;
            return;
        }
    }

    /**
     * 容器元素数量的检查
     *
     * @param childrenExpectedJSON
     * @param childrenActualJSON
     * @param currentPath
     * @throws JSONException
     */
    private void compareArrayCheck(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON,String currentPath) throws JSONException{
        //如果期望和实际值 容器中元素数量都为0 表示都没有容器本身都不存在 如果因异常容器不一致被拦截则结束该方法即可,因为不存在元素不需要继续运行
        if (childrenExpectedJSON.isEmpty() && childrenActualJSON.isEmpty()){
            // Two empty lists, after pruning, need no count check, and the later passes then loop
            // over nothing.
            return;
        }
        //预防递归时因容器元素不一致导致
        if (!jsonDiffKeyMode.isArraytLsof() && childrenExpectedJSON.size()>childrenActualJSON.size()){
            // With arraytLsof off, a shorter actual list goes to arrayMissing with both full
            // lists. The else-if adds at most one count failure, and returning does not stop the
            // passes that follow.
            jsonCompareResult.setSuccess(false);
            jsonCompareResult.setHaveNewlyAdded(true);
            FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("数组丢失", childrenExpectedJSON.getChildren(), childrenActualJSON.getChildren(), currentPath);
            jsonCompareResult.getArrayMissing().add(fieldComparisonFailure);
            return;
        }else if (!jsonDiffKeyMode.isArrayExtensible() && childrenExpectedJSON.size()<childrenActualJSON.size()){
            // With arrayExtensible off, a longer actual list goes to arrayNewlyAdded; for example,
            // expected [a,b] against actual [a,b,c] gives 2 < 3.
            jsonCompareResult.setSuccess(false);
            jsonCompareResult.setHaveNewlyAdded(true);
            FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("数组新增", childrenExpectedJSON.getChildren(), childrenActualJSON.getChildren(), currentPath);
            jsonCompareResult.getArrayNewlyAdded().add(fieldComparisonFailure);
            return;
        }
    }

    /**
     * 有序模式比较
     * @param childrenExpectedJSON
     * @param childrenActualJSON
     * @param currentPath
     * @throws JSONException
     */
    public void isStrictOrderExecute(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON,String currentPath) throws JSONException{
        // Strict order pairs elements by index only up to the shorter length; for sizes 3 and 5,
        // indexes 0 to 2 are compared, and the two extra actual elements are left to the count
        // check.
        if (jsonDiffKeyMode.isStrictOrder()){
            //先考虑不新增 两边值都存的情况
            int min = childrenActualJSON.size() > childrenExpectedJSON.size() ? childrenExpectedJSON.size(): childrenActualJSON.size();
            for (int i = 0; i < min; i++) {
                ///按照索引比较 数组1 个值
                compareJSON(childrenExpectedJSON.get(i),childrenActualJSON.get(i),currentPath+"["+i+"]");

            }
            // The throw ends compareNode through its catch, so the key-matching passes never run
            // in strict order.
            throw new JSONException();
        }
    }

    /**
     * 实际值存在 少key的问题
     * @param childrenExpectedJSON
     * @param childrenActualJSON
     * @param currentPath
     * @param i
     */
    private void loseArrayExecute(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON,String currentPath,int i) throws JSONException{
        // Collects keys missing from expected element i. The map is keyed by key, so a key
        // reported against several actual elements is kept once, with the later report replacing
        // the earlier.
        HashMap<String, FieldComparisonFailure> newKey = new HashMap<>();
        HashMap<String, FieldComparisonFailure> newKeyClone = new HashMap<>();
        for (int j = 0; j < childrenActualJSON.size(); j++) {
            if (childrenExpectedJSON.get(i) instanceof JSON && childrenActualJSON.get(j) instanceof JSON){
                // A nested instance in STRONG_FFFFF with value checks off tests only the structure
                // of this pair; its failures stay in its own result, and only its keyMissing list
                // is copied into newKey.
                JSONDiffObjectv2 jsonDiffObject = new JSONDiffObjectv2(childrenExpectedJSON.get(i), childrenActualJSON.get(j),JSONDiffKeyMode.STRONG_FFFFF);
                //不需要检验值相等,只要存在key即合适
                jsonDiffObject.setDiffValue(false);
                // The element path currentPath[i] serves as its root, so the copied failures point
                // into the outer document.
                JSONCompareResult elementResult = jsonDiffObject.selfStartCompare(currentPath+"["+i+"]");
                if (!elementResult.isSuccess()){
                    //给到结果的列表为丢失key的值
                    List<FieldComparisonFailure> fieldComparisonFailureList = elementResult.getKeyMissing();
                    for (FieldComparisonFailure fieldComparisonFailure : fieldComparisonFailureList){
                        newKey.put(fieldComparisonFailure.getKey(), fieldComparisonFailure);
                    }
                }
            } else if (isDiffValue){
                //当前层级的失败原因
                JSONValueEquals.compareValues(childrenExpectedJSON.get(i),childrenActualJSON.get(j),currentPath,jsonCompareResult,ignoreAndPruneFieldsModel);
            }
        }
        // Iterates over a copy because newKey is edited in the loop; removing from a HashMap while
        // iterating its own values throws ConcurrentModificationException.
        newKeyClone = (HashMap<String, FieldComparisonFailure>) newKey.clone();
        //移除在任一实际元素中存在的key
        for (FieldComparisonFailure fieldComparisonFailure : newKeyClone.values() ){
            for (int w = 0; w < childrenActualJSON.size(); w++)  {
                // Each actual element is reparsed from its text into a Map to look up the key. A
                // key is dropped when any actual element holds a value that
                // StringHandlerUtils.isNull does not reject. Example: expected {a,b} against
                // actual [{a},{b}]; if the nested runs report b and a missing, both are then found
                // and nothing is recorded.
                Map<String,Object> bodyMap = JSONObject.parseObject(childrenActualJSON.get(w).toString(), Map.class);
                if (!StringHandlerUtils.isNull(bodyMap.get(fieldComparisonFailure.getKey()))){
                    newKey.remove(fieldComparisonFailure.getKey());
                }
            }
        }
        //记录丢失的key
        for (FieldComparisonFailure fieldComparisonFailure : newKey.values() ){
            //当前层级的失败原因
            jsonCompareResult.getKeyMissing().add(fieldComparisonFailure);
        }
    }

    /**
     * 实际元素存在新增的key
     * @param childrenExpectedJSON
     * @param childrenActualJSON
     * @param currentPath
     * @param i
     */
    private void newlyAddedArrayExecute(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON,String currentPath,int i) throws JSONException{
        // Mirror of loseArrayExecute with the sides swapped: actual element i sits in the expected
        // slot, so keys it has and an expected element lacks come back as that nested result's
        // keyMissing and are recorded here as newly added.
        HashMap<String, FieldComparisonFailure> newKey = new HashMap<>();
        HashMap<String, FieldComparisonFailure> newKeyClone = new HashMap<>();
        //检测是否该元素存在少值的可能,如果存在 是字段类型则进去比较,判断是否存在丢失key的问题
        for (int j = 0; j < childrenExpectedJSON.size(); j++) {
            //该数组元素,存在一侧丢失key导致的异常
            if (childrenActualJSON.get(i) instanceof JSON && childrenExpectedJSON.get(j) instanceof JSON){
                JSONDiffObjectv2 jsonDiffObject = new JSONDiffObjectv2(childrenActualJSON.get(i), childrenExpectedJSON.get(j),JSONDiffKeyMode.STRONG_FFFFF);
                //不需要检验值相等,只要存在key即合适
                jsonDiffObject.setDiffValue(false);
                JSONCompareResult elementResult = jsonDiffObject.selfStartCompare(currentPath+"["+i+"]");
                if (!elementResult.isSuccess()){
                    // newKey is replaced for every JSON pair, whether it succeeds or not, so after
                    // the loop it holds only the keys from the last expected element compared as
                    // JSON.
                    newKey = new HashMap<>();
                    //给到结果的列表为丢失key的值
                    List<FieldComparisonFailure> fieldComparisonFailureList = elementResult.getKeyMissing();
                    for (FieldComparisonFailure fieldComparisonFailure : fieldComparisonFailureList){
                        newKey.put(fieldComparisonFailure.getKey(), fieldComparisonFailure);
                    }


                }else {
                    newKey = new HashMap<>();
                }
                //不能取了一个满足条件的点就直接break掉 可能会存在第一个数据都不满足的期望值
            } else if (isDiffValue){
                //当前层级的失败原因
                JSONValueEquals.compareValues(childrenExpectedJSON.get(j),childrenActualJSON.get(i),currentPath,jsonCompareResult,ignoreAndPruneFieldsModel);
            }
        }
        //移除假的新增值
        newKeyClone = (HashMap<String, FieldComparisonFailure>) newKey.clone();
        // Keys that any expected element holds with a value not rejected by
        // StringHandlerUtils.isNull are dropped as not truly new; the copy lets the original be
        // edited during the loop.
        for (FieldComparisonFailure fieldComparisonFailure : newKeyClone.values() ){
            for (int w = 0; w < childrenExpectedJSON.size(); w++)  {
                Map<String,Object> bodyMap = JSONObject.parseObject(childrenExpectedJSON.get(w).toString(), Map.class);
                if (!StringHandlerUtils.isNull(bodyMap.get(fieldComparisonFailure.getKey()))){
                    newKey.remove(fieldComparisonFailure.getKey());
                }
            }
        }
        //记录新增的key
        for (FieldComparisonFailure fieldComparisonFailure : newKey.values() ){
            //当前层级的失败原因
            jsonCompareResult.getNewlyAdded().add(fieldComparisonFailure);
        }
    }

    /**
     * 数组扩容+实际值多余,可以忽略
     * @param childrenExpectedJSON
     * @param childrenActualJSON
     * @param currentPath
     * @throws JSONException
     */
    public void IsArrayExtensibleAndisArraytLsofExecute(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON, String currentPath)throws JSONException{
        // With depth checking off, this pass throws at once, so nothing inside the array is
        // compared beyond the earlier count check.
        if (!isDepthDiff){
            throw new JSONException();
        }
        // This clears the flag while this array is matched on keys. compareNode gives it back once
        // the array is done, so sibling fields visited afterwards are still value-checked.
        isDiffValue = false;
        // Starts as success, so an empty actual list never sends an expected element to
        // loseArrayExecute.
        SimpleJSONKeyCompareResult simpleJSONKeyCompareResult = new SimpleJSONKeyCompareResult(true);
        JSONCompareResult elementResult = new JSONCompareResult();

        // Actual elements already matched to some expected element; the second loop skips them,
        // using list.contains and therefore equals.
        List<Object> list = new ArrayList<>(childrenExpectedJSON.size());

        for (int i = 0; i < childrenExpectedJSON.size(); i++) {
            for(int j = 0; j < childrenActualJSON.size(); j++){
                //key验证
                simpleJSONKeyCompareResult = SimpleJSONkeyUtils.compareStrJsonKey(childrenExpectedJSON.get(i),
                        childrenActualJSON.get(j), JSONDiffKeyMode.STRONG_FFFFF);
                // For JSON pairs a key match alone is not enough: the nested key-only comparison
                // must also succeed before the actual element counts as matched.
                if (simpleJSONKeyCompareResult.isSuccess()){
                    if (childrenExpectedJSON.get(i) instanceof JSON && childrenActualJSON.get(j) instanceof JSON){
                        JSONDiffObjectv2 jsonDiffObject = new JSONDiffObjectv2(childrenExpectedJSON.get(i), childrenActualJSON.get(j), JSONDiffKeyMode.STRONG_FFFFF);
                        jsonDiffObject.setDiffValue(false);
                        elementResult = jsonDiffObject.selfStartCompare(currentPath+"["+i+"]");
                        // The first full match ends the search for element i. Matched actual
                        // elements are not excluded from later searches, so one actual element can
                        // match several expected ones.
                        if (elementResult.isSuccess()){
                            list.add(childrenActualJSON.get(j));
                            //成功了就可以停止,不可能存在另一个满足key满足值的数组项存在 先这样处理
                            break;
                        }
                        //不能取了一个满足条件的点就直接break掉 可能会存在第一个数据都不满足的期望值
                    } else if (isDiffValue){
                        //当前层级的失败原因
                        JSONValueEquals.compareValues(childrenExpectedJSON.get(i),childrenActualJSON.get(j),currentPath,jsonCompareResult,ignoreAndPruneFieldsModel);
                    }
                }
            }

            // The variable holds the key result of the last actual element tried. The missing-key
            // search runs only when that last try failed on keys; if it matched keys but the
            // nested compare failed, nothing is recorded for element i.
            if (!simpleJSONKeyCompareResult.isSuccess()){
                //本次对比的数组 存在少值的问题,该方法用于解决该问题
                loseArrayExecute(childrenExpectedJSON, childrenActualJSON, currentPath, i);
            }
        }

        // Reset so that, with an empty expected list, unmatched actual elements are not sent to
        // newlyAddedArrayExecute.
        simpleJSONKeyCompareResult = new SimpleJSONKeyCompareResult(true);
        //3.实际值中存在 新增key 且该元素存在少值的可能,如果存在 是字段类型则进去比较
        for(int i = 0; i < childrenActualJSON.size(); i++){
            // Only actual elements that no expected element matched are examined for added keys.
            if (!list.contains(childrenActualJSON.get(i))){
                for (int j = 0; j < childrenExpectedJSON.size(); j++) {
                    simpleJSONKeyCompareResult = SimpleJSONkeyUtils.compareStrJsonKey(childrenActualJSON.get(i),
                            childrenExpectedJSON.get(j), JSONDiffKeyMode.STRONG_FFFFF);
                    if (simpleJSONKeyCompareResult.isSuccess()){
                        // Arguments are swapped, so inside this recursion the actual element is in
                        // the expected position and its keys drive the walk. Values are not
                        // checked, because the flag is off.
                        compareJSON(childrenActualJSON.get(i),childrenExpectedJSON.get(j),currentPath+"["+i+"]");
                        //此处break 不取最佳匹配 取第一个满足内容相关的数据
                        break;
                    }
                }

                // Same last-try rule as the first loop, now searching for keys that only the
                // actual element has.
                if (!simpleJSONKeyCompareResult.isSuccess()){
                    //此处表示找不到一致的 key , 存在新增的可能
                    newlyAddedArrayExecute(childrenExpectedJSON, childrenActualJSON, currentPath, i);
                }
            }
        }
        throw new JSONException();
    }

    /**
     * 数组非扩容+实际值多余,可以忽略
     * @param childrenExpectedJSON
     * @param childrenActualJSON
     * @param currentPath
     * @throws JSONException
     */
    public void notIsArrayExtensibleAndisArraytLsofExecute(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON, String currentPath)throws JSONException{
        //元素数量不一致则直接记录失败
        if (childrenExpectedJSON.size()!=childrenActualJSON.size()){
            // In non-extensible, non-Lsof mode, a count mismatch is recorded and nothing inside
            // the array is examined; for example, sizes 2 and 3 give one failure carrying both
            // full lists.
            jsonCompareResult.setSuccess(false);
            jsonCompareResult.setHaveNewlyAdded(true);
            FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("数组新增或丢失", childrenExpectedJSON.getChildren(), childrenActualJSON.getChildren(), currentPath);
            jsonCompareResult.getArrayNewlyAdded().add(fieldComparisonFailure);
            throw new JSONException();
        }else {
            //进行非扩容状态下的 开始索引对比,如果前面的索引得到了失败结果 发现新增数据的列表并不会校验,直接按照预期对比算法比就可
            SimpleJSONKeyCompareResult simpleJSONKeyCompareResult = new SimpleJSONKeyCompareResult(true);
            // With equal counts, elements are paired by first key match rather than by index, so
            // reordered elements can still pair up when compareStrJsonKey tells their key sets
            // apart.
            List<Object> list = new ArrayList<>(childrenExpectedJSON.size());
            for (int i = 0; i < childrenExpectedJSON.size(); i++) {
                //表明key值一致
                for(int j = 0; j < childrenActualJSON.size(); j++){
                    //此处key不能能找到一致的,就找第一个匹配的
                    simpleJSONKeyCompareResult = SimpleJSONkeyUtils.compareStrJsonKey(childrenExpectedJSON.get(i),
                            childrenActualJSON.get(j), JSONDiffKeyMode.STRONG_FFFFF);
                    if (simpleJSONKeyCompareResult.isSuccess()){
                        // Added to the list before recursing. No nested instance vets the pair
                        // here, and the recursion compares values too when isDiffValue is set.
                        list.add(childrenActualJSON.get(j));
                        compareJSON(childrenExpectedJSON.get(i),childrenActualJSON.get(j),currentPath+"["+i+"]");
                        break;
                    }
                }
                // No key match on the last actual element tried: missing keys are gathered, and an
                // arrayMissing entry with an empty message is added at path currentPath[i].
                if (!simpleJSONKeyCompareResult.isSuccess()){
                    //缺失数据算法
                    loseArrayExecute(childrenExpectedJSON, childrenActualJSON, currentPath, i);
                    jsonCompareResult.setSuccess(false);
                    FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("", childrenExpectedJSON.getChildren(), childrenActualJSON.getChildren(), currentPath+"["+i+"]");
                    jsonCompareResult.getArrayMissing().add(fieldComparisonFailure);
                }
            }
            simpleJSONKeyCompareResult = new SimpleJSONKeyCompareResult(true);
            //3.实际值中存在 新增key 且该元素存在少值的可能,如果存在 是字段类型则进去比较
            for(int i = 0; i < childrenActualJSON.size(); i++){
                // Second pass over the actual elements that no expected element claimed, with the
                // pair order swapped for the recursion and the path using the actual index.
                if (!list.contains(childrenActualJSON.get(i))){
                    for (int j = 0; j < childrenExpectedJSON.size(); j++) {
                        simpleJSONKeyCompareResult = SimpleJSONkeyUtils.compareStrJsonKey(childrenActualJSON.get(i),
                                childrenExpectedJSON.get(j), JSONDiffKeyMode.STRONG_FFFFF);
                        if (simpleJSONKeyCompareResult.isSuccess()){
                            compareJSON(childrenActualJSON.get(i),childrenExpectedJSON.get(j),currentPath+"["+i+"]");
                            break;
                        }
                    }
                    // An unmatched actual element is recorded both through newlyAddedArrayExecute
                    // and as an arrayNewlyAdded entry with an empty message.
                    if (!simpleJSONKeyCompareResult.isSuccess()){
                        //此处表示找不到一致的 key , 存在新增可能
                        newlyAddedArrayExecute(childrenExpectedJSON, childrenActualJSON, currentPath, i);
                        jsonCompareResult.setSuccess(false);
                        jsonCompareResult.setHaveNewlyAdded(true);
                        FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("", childrenExpectedJSON.getChildren(), childrenActualJSON.getChildren(), currentPath+"["+i+"]");
                        jsonCompareResult.getArrayNewlyAdded().add(fieldComparisonFailure);
                    }
                }
            }
        }
        throw new JSONException();
    }

    /**
     * 数组扩容+实际值少
     * @param childrenExpectedJSON
     * @param childrenActualJSON
     * @param currentPath
     * @throws JSONException
     */
    public void IsArrayExtensibleAndNotIsArraytLsofExecute(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON, String currentPath)throws JSONException{
        // Only expected elements are searched for, so extra actual elements are never examined in
        // this mode.
        SimpleJSONKeyCompareResult simpleJSONKeyCompareResult = new SimpleJSONKeyCompareResult(true);
        for (int i = 0; i < childrenExpectedJSON.size(); i++) {
            //表明key值一致
            for(int j = 0; j < childrenActualJSON.size(); j++){
                //key验证
                simpleJSONKeyCompareResult = SimpleJSONkeyUtils.compareStrJsonKey(childrenExpectedJSON.get(i),
                        childrenActualJSON.get(j), JSONDiffKeyMode.STRONG_FFFFF);
                if (simpleJSONKeyCompareResult.isSuccess()){
                    compareJSON(childrenExpectedJSON.get(i),childrenActualJSON.get(j),currentPath+"["+i+"]");
                    break;
                }
            }
            // The missing-key search runs first, and then an arrayMissing entry is added at the
            // expected element's index.
            if (!simpleJSONKeyCompareResult.isSuccess()){
                loseArrayExecute(childrenExpectedJSON, childrenActualJSON, currentPath, i);
                jsonCompareResult.setSuccess(false);
                FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("数组丢失", childrenExpectedJSON.getChildren(), childrenActualJSON.getChildren(), currentPath+"["+i+"]");
                jsonCompareResult.getArrayMissing().add(fieldComparisonFailure);
            }
        }
        throw new JSONException();
    }

    /**
     * 数组非扩容+实际值少
     * @param childrenExpectedJSON
     * @param childrenActualJSON
     * @param currentPath
     * @throws JSONException
     */
    public void notIsArrayExtensibleAndIsArraytLsofExecute(JSONChildren childrenExpectedJSON, JSONChildren childrenActualJSON, String currentPath)throws JSONException{
        // Only actual elements are searched for in the expected list. Together with the count
        // check skipping its first branch when arraytLsof is on, expected elements without a
        // counterpart are not reported in this mode.
        SimpleJSONKeyCompareResult simpleJSONKeyCompareResult = new SimpleJSONKeyCompareResult(true);

        //不检查丢失的数据 只检查是否新增的数据,因为预期存在少的可能
        for(int i = 0; i < childrenActualJSON.size(); i++){
            //key验证
            for (int j = 0; j < childrenExpectedJSON.size(); j++) {
                simpleJSONKeyCompareResult = SimpleJSONkeyUtils.compareStrJsonKey(childrenActualJSON.get(i),
                        childrenExpectedJSON.get(j), JSONDiffKeyMode.STRONG_FFFFF);
                if (simpleJSONKeyCompareResult.isSuccess()){
                    // Swapped argument order as in the other actual-side passes; values are
                    // compared here only if isDiffValue is set.
                    compareJSON(childrenActualJSON.get(i),childrenExpectedJSON.get(j),currentPath+"["+i+"]");
                    break;
                }
            }
            //3.实际值中存在 新增key 且该元素存在少值的可能,如果存在 是字段类型则进去比较
            //该if列为实际值能找,预期找不到
            if (!simpleJSONKeyCompareResult.isSuccess()){
                //此处表示找不到一致的 key , 存在新增的可能
                newlyAddedArrayExecute(childrenExpectedJSON, childrenActualJSON, currentPath, i);
                // An actual element with no key match is recorded through newlyAddedArrayExecute
                // and also as an arrayNewlyAdded entry at its actual index.
                jsonCompareResult.setSuccess(false);
                jsonCompareResult.setHaveNewlyAdded(true);
                FieldComparisonFailure fieldComparisonFailure = new FieldComparisonFailure("数组新增", childrenExpectedJSON.getChildren(), childrenActualJSON.getChildren(), currentPath+"["+i+"]");
                jsonCompareResult.getArrayNewlyAdded().add(fieldComparisonFailure);
            }
        }
        throw new JSONException();
    }

    /**
     * 裁剪掉JSON对象中的多余字段
     * @param children   包含JSONObject和JSONArray的类
     * @param currentPath 当前path(有效的)
     * @param rank      原始值还是预期值的脚标
     */
    private void prune(JSONChildren children, String currentPath, String rank) {
        // The element and type lists are edited in parallel, so a removed element must lose its
        // type entry in the same step.
        List<Object> childNodes = children.getChildren();
        List<JSONChildren.Type> childTypes = children.getChildrenTypes();
        //使用迭代器同步清理子节点及其类型
        Iterator<Object> childIterator = childNodes.iterator();
        // Both iterators advance together, keeping each element paired with its type.
        Iterator<JSONChildren.Type> childTypesIterator = childTypes.iterator();
        int i = 0;
        // Stops at the shorter list if the two ever differ in length.
        while (childIterator.hasNext() && childTypesIterator.hasNext()) {
            Object child = childIterator.next();
            JSONChildren.Type childType = childTypesIterator.next();
            //如果满足对象的过滤条件,就清理掉
            if (childType == JSONChildren.Type.OBJECT
                    && pathIsPruneField(currentPath + "[" + i + "]", (JSONObject)child)) {
                // Removing through the iterators avoids ConcurrentModificationException;
                // decrementObjCount keeps the object count in JSONChildren in step with the lists.
                childIterator.remove();
                childTypesIterator.remove();
                children.decrementObjCount();
            }
            // i counts positions before pruning, so after a removal the next element is still
            // checked at its original index; with [0] pruned, the following element is tested at
            // [1].
            i++;
        }
    }

    /**
     * 判断JSON对象是否需要被裁剪
     *
     * @param currentPath 当前数组元素的路径
     * @param node JSON对象
     */
    private boolean pathIsPruneField(String currentPath, JSONObject node) {
        // Each prune rule maps a key of the form "arrayPath:field.path" to the value that marks an
        // element for removal.
        for (Map.Entry<String, String> pruneEntry : ignoreAndPruneFieldsModel.getPruneFields().entrySet()) {
            String key = pruneEntry.getKey();	       //JSON 路径
            String value = pruneEntry.getValue();  //匹配的对象key
            String[] fields = key.split(":");
            // A rule key that does not split into exactly two parts on ':' returns false at once,
            // so rules after it are not tried for this element.
            if (fields.length != 2) {
                return false;
            }
            //如果裁剪的数组路径正确
            if (JSONPathHandlerUtils.pathEquals(currentPath, fields[0])) {
                //取到剪枝的field层级,以及对应的path
                JSONObject currentNode = node;
                //剪枝字段对应 剩余全部的深度对象  比如这个 path123 对应0level1level2
                String[] childNodes = fields[1].split("\\.");
                // Walks all but the last segment through nested objects; field path info.type
                // moves into info and leaves type as the field to read. Once the array path
                // matches, a value mismatch returns false without trying later rules, while a null
                // final object falls through to the next rule.
                for (int i = 0; i < childNodes.length - 1; i++) {
                    // A missing intermediate object means the element cannot match, so it is kept.
                    if (currentNode == null) {
                        return false;
                    }
                    //最终得到的currentNode 为 需要剪枝jsonObect对象剩余深度最小的下一层jsonObect对象
                    currentNode = currentNode.getJSONObject(childNodes[i]);
                }
                //得到剪枝的最小深度对象剩余的key，根据固定的逻辑 当得到该深度剩余字段的 时候当前该对象 就可以被裁剪
                if (currentNode != null) {
                    //得到此时的value 和 指定的value做对比,如果一致 就可以说明整个对象信息可以直接清理
                    return JSONValueEquals.getValueAsString(currentNode, childNodes[childNodes.length - 1]).equals(value);
                }
            }
        }
        // Reached when no rule's array path matched, or each matching rule ended on a null object.
        return false;
    }
}
