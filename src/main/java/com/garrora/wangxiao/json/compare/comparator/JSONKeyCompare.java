/*
 * Compares two JSON strings by keys and structure without comparing values, through static entry
 * points that each fix a JSONDiffKeyMode. Every method runs the same steps: build a new
 * JSONDiffObject from both strings and the mode, call setDiffValue(false), and in the _NoDepth
 * methods also call setDepthDiff(false), then return whatever startCompare produces. The methods
 * without _NoDepth never touch the depth flag, so they run with whatever default JSONDiffObject
 * holds. The class has no fields, so each result depends only on the arguments and on the object
 * built inside that call.
 */
package com.garrora.wangxiao.json.compare.comparator;

import com.garrora.wangxiao.json.compare.exception.JSONException;
import com.garrora.wangxiao.json.compare.mode.JSONDiffKeyMode;
import com.garrora.wangxiao.json.compare.result.JSONCompareResult;
import com.garrora.wangxiao.json.compare.utils.JSONDiffObject;

/**
 * Every method is static and builds its own JSONDiffObject, so nothing is shared between calls.
 * JSONValueCompare has a method with the same name and mode for each one here, and the only
 * difference is that it passes true to setDiffValue.
 */
public class JSONKeyCompare {
    
    /**
     * 通用化对比方式，
     * 数组值顺序和数量可以不等，数组值顺序为key[0],key[1],不会比较key[2]及以后   
     * {"code":200,"data":{"havePayOrder":false},"success":true}  
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * @param strJson1
     * @param strJson2
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSON_FFTTF(String strJson1,String strJson2) throws JSONException {
        // The mode is fixed at construction. The five named methods hard-code it as a constant,
        // and the two methods that take a JSONDiffKeyMode argument pass the caller's choice
        // instead.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, JSONDiffKeyMode.CURRENCY_FFTTF);
        // The flags are set before startCompare because that call produces the returned result.
        // The value false is the only setting that separates this method from
        // JSONValueCompare.compareJSON_FFTTF.
        jsonDiffObject.setDiffValue(false);
    	// No exception is caught here, so a JSONException from the constructor or from
    	// startCompare propagates to the caller.
    	return jsonDiffObject.startCompare();
    }
    
    /**
     * 简单对比方式，
     * 数组值顺序和数量可以不等，数组值比较key[i],如果json深度相同，不会比较key[i]的value
     * {"code":200,"data":{"havePayOrder":false},"success":true}  
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * @param strJson1
     * @param strJson2
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSON_TFTTF(String strJson1,String strJson2) throws JSONException {
        // Identical to compareJSON_FFTTF apart from the mode, which here is SIMPLE_TFTTF.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, JSONDiffKeyMode.SIMPLE_TFTTF);
        jsonDiffObject.setDiffValue(false);
    	return jsonDiffObject.startCompare();
    }
    
    /**
     * 严格顺序对比方式，
     * 数组值顺序和数量严格一致, 数组值比较key[i]，如果json深度相同，不会比较key[i]的value
     * {"code":200,"data":{"havePayOrder":false},"success":true}  
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * @param strJson1
     * @param strJson2
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSON_FFFFF(String strJson1,String strJson2) throws JSONException {
        // Only the mode differs from the methods above: it is STRONG_FFFFF.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, JSONDiffKeyMode.STRONG_FFFFF);
        jsonDiffObject.setDiffValue(false);
    	return jsonDiffObject.startCompare();
    }
    
    /**
     * 可以扩展的数组对比方式，(从数量少的数组key提取模板和结构作为基准)
     * 数组值顺序和数量可以不等，如果数组A的第2个元素key[1]与另一个数组B的key[0]相同，会把B的key[1]及以后的值归为同一个资源下
     * {"code":200,"data":{"havePayOrder":false},"success":true}  
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * @param strJson1
     * @param strJson2
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSON_TFFTF(String strJson1,String strJson2) throws JSONException {
        // Passes ARRAY_NOT_EXTEND_TFFTF. Any array grouping happens inside JSONDiffObject under
        // that mode, not in code here.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, JSONDiffKeyMode.ARRAY_NOT_EXTEND_TFFTF);
        jsonDiffObject.setDiffValue(false);
    	return jsonDiffObject.startCompare();
    }
    
    /**
     * 高度耦合
     * 数组值顺序和数量可以不等, 数组值比较key[i]的结构并且比较key[i]的Value，如果json深度不同，则比较methodName对应的value
     * {"code":200,"data":{"havePayOrder":false},"success":true}  
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * @param strJson1
     * @param strJson2
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSON_FFFFT(String strJson1,String strJson2) throws JSONException {
        // Passes HIGHLY_COUPLED_FFFFT, and the value flag is still set to false below, as in every
        // method of this class.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, JSONDiffKeyMode.HIGHLY_COUPLED_FFFFT);
        jsonDiffObject.setDiffValue(false);
    	return jsonDiffObject.startCompare();
    }
    
    
    /**
     * 按传入的对比模式对比json结构
     * {"code":200,"data":{"havePayOrder":false},"success":true}  
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * @param strJson1
     * @param strJson2
     * @param jsonDiffKeyMode
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSONStrictOrder(String strJson1,String strJson2, JSONDiffKeyMode jsonDiffKeyMode) throws JSONException {
        // The caller's mode is handed over unchanged, so the order and count rules are whatever
        // that argument selects, regardless of the method name. No null check is made here.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, jsonDiffKeyMode);
        jsonDiffObject.setDiffValue(false);
    	return jsonDiffObject.startCompare();
    }

    /**
     * 通用化对比方式，
     * 数组值顺序和数量可以不等，数组值顺序为key[0],key[1],不会比较key[2]及以后
     * {"code":200,"data":{"havePayOrder":false},"success":true}
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * 只做结构对比
     * @param strJson1
     * @param strJson2
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSON_FFTTF_NoDepth(String strJson1, String strJson2) throws JSONException {
        // Uses the same mode as compareJSON_FFTTF; the extra setDepthDiff(false) call is the whole
        // difference.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, JSONDiffKeyMode.CURRENCY_FFTTF);
        jsonDiffObject.setDiffValue(false);
        // Only the _NoDepth methods set this flag explicitly. Like the value flag, it comes before
        // startCompare so that it takes part in the returned result.
        jsonDiffObject.setDepthDiff(false);
        return jsonDiffObject.startCompare();
    }



    /**
     * 简单对比方式，
     * 数组值顺序和数量可以不等，数组值比较key[i],如果json深度相同，不会比较key[i]的value
     * {"code":200,"data":{"havePayOrder":false},"success":true}
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * 只做结构对比
     * @param strJson1
     * @param strJson2
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSON_NoDepth(String strJson1, String strJson2) throws JSONException {
        // This is the NoDepth counterpart of compareJSON_TFTTF, even though its name lacks the
        // mode suffix: it passes SIMPLE_TFTTF.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, JSONDiffKeyMode.SIMPLE_TFTTF);
        jsonDiffObject.setDiffValue(false);
        jsonDiffObject.setDepthDiff(false);
        return jsonDiffObject.startCompare();
    }

    /**
     * 严格顺序对比方式，
     * 数组值顺序和数量严格一致, 数组值比较key[i]，如果json深度相同，不会比较key[i]的value
     * {"code":200,"data":{"havePayOrder":false},"success":true}
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * 只做结构对比
     * @param strJson1
     * @param strJson2
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSON_FFFFF_NoDepth(String strJson1, String strJson2) throws JSONException {
        // NoDepth counterpart of compareJSON_FFFFF, using STRONG_FFFFF.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, JSONDiffKeyMode.STRONG_FFFFF);
        jsonDiffObject.setDiffValue(false);
        jsonDiffObject.setDepthDiff(false);
        return jsonDiffObject.startCompare();
    }

    /**
     * 可以扩展的数组对比方式，(从数量少的数组key提取模板和结构作为基准)
     * 数组值顺序和数量可以不等，如果数组A的第2个元素key[1]与另一个数组B的key[0]相同，会把B的key[1]及以后的值归为同一个资源下
     * {"code":200,"data":{"havePayOrder":false},"success":true}
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * 只做结构对比
     * @param strJson1
     * @param strJson2
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSON_TFFTF_NoDepth(String strJson1, String strJson2) throws JSONException {
        // NoDepth counterpart of compareJSON_TFFTF, using ARRAY_NOT_EXTEND_TFFTF.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, JSONDiffKeyMode.ARRAY_NOT_EXTEND_TFFTF);
        jsonDiffObject.setDiffValue(false);
        jsonDiffObject.setDepthDiff(false);
        return jsonDiffObject.startCompare();
    }

    /**
     * 高度耦合
     * 数组值顺序和数量可以不等, 数组值比较key[i]的结构并且比较key[i]的Value，如果json深度不同，则比较methodName对应的value
     * {"code":200,"data":{"havePayOrder":false},"success":true}
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * 只做结构对比
     * @param strJson1
     * @param strJson2
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSON_FFFFT_NoDepth(String strJson1, String strJson2) throws JSONException {
        // NoDepth counterpart of compareJSON_FFFFT, using HIGHLY_COUPLED_FFFFT.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, JSONDiffKeyMode.HIGHLY_COUPLED_FFFFT);
        jsonDiffObject.setDiffValue(false);
        jsonDiffObject.setDepthDiff(false);
        return jsonDiffObject.startCompare();
    }

    /**
     * 按传入的对比模式对比json结构
     * {"code":200,"data":{"havePayOrder":false},"success":true}
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * 只做结构对比
     * @param strJson1
     * @param strJson2
     * @param jsonDiffKeyMode
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSONStrictOrder_NoDepth(String strJson1, String strJson2, JSONDiffKeyMode jsonDiffKeyMode) throws JSONException {
        // As in compareJSONStrictOrder, the mode is the caller's argument and is passed through
        // without checks. This version only adds the depth flag.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, jsonDiffKeyMode);
        jsonDiffObject.setDiffValue(false);
        jsonDiffObject.setDepthDiff(false);
        return jsonDiffObject.startCompare();
    }
}
