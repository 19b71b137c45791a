/*
 * Compares two JSON strings by structure and by value through static methods. Each method picks a
 * JSONDiffKeyMode, builds a fresh JSONDiffObject, calls setDiffValue(true) on it and returns the
 * result of startCompare. The _NoDepth methods also call setDepthDiff(false), while the rest leave
 * the depth flag at the JSONDiffObject default. Each method has a twin in JSONKeyCompare with the
 * same name and the same mode, and the twins differ only in the value flag.
 */
package com.garrora.wangxiao.json.compare.comparator;

import com.garrora.wangxiao.json.compare.exception.JSONException;
import com.garrora.wangxiao.json.compare.mode.JSONDiffKeyMode;
import com.garrora.wangxiao.json.compare.result.JSONCompareResult;
import com.garrora.wangxiao.json.compare.utils.JSONDiffObject;

/**
 * The class holds no state, and each call creates and discards its own JSONDiffObject, so calls do
 * not affect one another. Only static methods are declared, so nothing here depends on an
 * instance.
 */
public class JSONValueCompare {
    
    /**
     * 通用化对比方式，除了比较结构外额外比较Value
     * 数组值顺序和数量可以不等，数组值顺序为key[0],key[1],不会比较key[2]及以后<br>
     * {"code":200,"data":{"havePayOrder":false},"success":true}<br>
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * @param strJson1
     * @param strJson2
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSON_FFTTF(String strJson1,String strJson2) throws JSONException {
        // The mode is bound at construction, before any flag is set.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, JSONDiffKeyMode.CURRENCY_FFTTF);
        // The value true asks JSONDiffObject to compare values as well as keys. It is set before
        // startCompare, which produces the returned result.
        jsonDiffObject.setDiffValue(true);
    	// Neither the constructor nor startCompare is wrapped in a try block, so a JSONException
    	// reaches the caller unchanged.
    	return jsonDiffObject.startCompare();
    }
    
    /**
     * 简单对比方式，除了比较结构外额外比较Value，
     * 数组值顺序和数量可以不等，数组值比较key[i],如果json深度相同，不会比较key[i]的value<br>
     * {"code":200,"data":{"havePayOrder":false},"success":true}  <br>
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * @param strJson1
     * @param strJson2
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSON_TFTTF(String strJson1,String strJson2) throws JSONException {
        // Same steps as compareJSON_FFTTF, with SIMPLE_TFTTF as the mode.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, JSONDiffKeyMode.SIMPLE_TFTTF);
        jsonDiffObject.setDiffValue(true);
    	return jsonDiffObject.startCompare();
    }
    
    /**
     * 严格顺序对比方式，除了比较结构外额外比较Value,
     * 数组值顺序和数量严格一致, 数组值比较key[i]，如果json深度相同，不会比较key[i]的value<br>
     * {"code":200,"data":{"havePayOrder":false},"success":true}<br>  
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * @param strJson1
     * @param strJson2
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSON_FFFFF(String strJson1,String strJson2) throws JSONException {
        // Same steps with the STRONG_FFFFF mode. Any strict order and count rules come from that
        // constant, not from code in this method.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, JSONDiffKeyMode.STRONG_FFFFF);
        jsonDiffObject.setDiffValue(true);
    	return jsonDiffObject.startCompare();
    }
    
    /**
     * 可以扩展的数组对比方式，除了比较结构外额外比较Value,(从数量少的数组key提取模板和结构作为基准)
     * 数组值顺序和数量可以不等，如果数组A的第2个元素key[1]与另一个数组B的key[0]相同，会把B的key[1]及以后的值归为同一个资源下<br>
     * {"code":200,"data":{"havePayOrder":false},"success":true}<br>  
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * @param strJson1
     * @param strJson2
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSON_TFFTF(String strJson1,String strJson2) throws JSONException {
        // Same steps with the ARRAY_NOT_EXTEND_TFFTF mode.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, JSONDiffKeyMode.ARRAY_NOT_EXTEND_TFFTF);
        jsonDiffObject.setDiffValue(true);
    	return jsonDiffObject.startCompare();
    }
    
    /**
     * 高度耦合除了比较结构外额外比较Value
     * 数组值顺序和数量可以不等, 数组值比较key[i]的结构并且比较key[i]的Value，如果json深度不同，则比较methodName对应的value<br>
     * {"code":200,"data":{"havePayOrder":false},"success":true}<br>  
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * @param strJson1
     * @param strJson2
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSON_FFFFT(String strJson1,String strJson2) throws JSONException {
        // Same steps with the HIGHLY_COUPLED_FFFFT mode, and the value flag still on.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, JSONDiffKeyMode.HIGHLY_COUPLED_FFFFT);
        jsonDiffObject.setDiffValue(true);
    	return jsonDiffObject.startCompare();
    }
    
    /**
     * 按传入的对比模式对比，除了比较结构外额外比较Value<br>
     * {"code":200,"data":{"havePayOrder":false},"success":true}<br>  
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * @param strJson1
     * @param strJson2
     * @param jsonDiffKeyMode
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSONStrictOrder(String strJson1,String strJson2, JSONDiffKeyMode jsonDiffKeyMode) throws JSONException {
        // The mode is the caller's argument, passed through unchanged, so the ordering rules
        // depend on it rather than on the method name. A null mode is not checked here.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, jsonDiffKeyMode);
        // The flag is true whatever mode the caller passes, so no argument to this method turns
        // value comparison off.
        jsonDiffObject.setDiffValue(true);
    	return jsonDiffObject.startCompare();
    }

    /**
     * 通用化对比方式，除了比较结构外额外比较Value
     * 数组值顺序和数量可以不等，数组值顺序为key[0],key[1],不会比较key[2]及以后<br>
     * {"code":200,"data":{"havePayOrder":false},"success":true}<br>
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * @param strJson1
     * @param strJson2
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSON_FFTTF_NoDepth(String strJson1, String strJson2) throws JSONException {
        // Same mode as compareJSON_FFTTF; the setDepthDiff(false) call below is the only addition.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, JSONDiffKeyMode.CURRENCY_FFTTF);
        jsonDiffObject.setDiffValue(true);
        // Only the _NoDepth methods set this flag. It is applied after the value flag and, like
        // it, before startCompare so that it affects the result.
        jsonDiffObject.setDepthDiff(false);
        return jsonDiffObject.startCompare();
    }



    /**
     * 简单对比方式，除了比较结构外额外比较Value，
     * 数组值顺序和数量可以不等，数组值比较key[i],如果json深度相同，不会比较key[i]的value<br>
     * {"code":200,"data":{"havePayOrder":false},"success":true}  <br>
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * @param strJson1
     * @param strJson2
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSON_NoDepth(String strJson1, String strJson2) throws JSONException {
        // Pairs with compareJSON_TFTTF. The name omits the mode suffix, but the constant is
        // SIMPLE_TFTTF, matching JSONKeyCompare.compareJSON_NoDepth.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, JSONDiffKeyMode.SIMPLE_TFTTF);
        jsonDiffObject.setDiffValue(true);
        jsonDiffObject.setDepthDiff(false);
        return jsonDiffObject.startCompare();
    }

    /**
     * 严格顺序对比方式，除了比较结构外额外比较Value,
     * 数组值顺序和数量严格一致, 数组值比较key[i]，如果json深度相同，不会比较key[i]的value<br>
     * {"code":200,"data":{"havePayOrder":false},"success":true}<br>
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * @param strJson1
     * @param strJson2
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSON_FFFFF_NoDepth(String strJson1, String strJson2) throws JSONException {
        // _NoDepth form of compareJSON_FFFFF, with mode STRONG_FFFFF.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, JSONDiffKeyMode.STRONG_FFFFF);
        jsonDiffObject.setDiffValue(true);
        jsonDiffObject.setDepthDiff(false);
        return jsonDiffObject.startCompare();
    }

    /**
     * 可以扩展的数组对比方式，除了比较结构外额外比较Value,(从数量少的数组key提取模板和结构作为基准)
     * 数组值顺序和数量可以不等，如果数组A的第2个元素key[1]与另一个数组B的key[0]相同，会把B的key[1]及以后的值归为同一个资源下<br>
     * {"code":200,"data":{"havePayOrder":false},"success":true}<br>
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * @param strJson1
     * @param strJson2
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSON_TFFTF_NoDepth(String strJson1, String strJson2) throws JSONException {
        // _NoDepth form of compareJSON_TFFTF, with mode ARRAY_NOT_EXTEND_TFFTF.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, JSONDiffKeyMode.ARRAY_NOT_EXTEND_TFFTF);
        jsonDiffObject.setDiffValue(true);
        jsonDiffObject.setDepthDiff(false);
        return jsonDiffObject.startCompare();
    }

    /**
     * 高度耦合除了比较结构外额外比较Value
     * 数组值顺序和数量可以不等, 数组值比较key[i]的结构并且比较key[i]的Value，如果json深度不同，则比较methodName对应的value<br>
     * {"code":200,"data":{"havePayOrder":false},"success":true}<br>
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * @param strJson1
     * @param strJson2
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSON_FFFFT_NoDepth(String strJson1, String strJson2) throws JSONException {
        // _NoDepth form of compareJSON_FFFFT, with mode HIGHLY_COUPLED_FFFFT.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, JSONDiffKeyMode.HIGHLY_COUPLED_FFFFT);
        jsonDiffObject.setDiffValue(true);
        jsonDiffObject.setDepthDiff(false);
        return jsonDiffObject.startCompare();
    }

    /**
     * 按传入的对比模式对比，除了比较结构外额外比较Value<br>
     * {"code":200,"data":{"havePayOrder":false},"success":true}<br>
     * {"data":{"haveOrder":false},"code":200,"success":true}
     * @param strJson1
     * @param strJson2
     * @param jsonDiffKeyMode
     * @return JSONCompareResult
     * @throws JSONException
     */
    public static JSONCompareResult compareJSONStrictOrder_NoDepth(String strJson1, String strJson2, JSONDiffKeyMode jsonDiffKeyMode) throws JSONException {
        // Uses the caller-chosen mode, as in compareJSONStrictOrder, with the depth flag turned
        // off.
        JSONDiffObject jsonDiffObject = new JSONDiffObject(strJson1, strJson2, jsonDiffKeyMode);
        jsonDiffObject.setDiffValue(true);
        // Values are still compared here, because the value flag set just above stays true;
        // turning depth off is the only change from compareJSONStrictOrder, and the two flags are
        // set by separate calls.
        jsonDiffObject.setDepthDiff(false);
        return jsonDiffObject.startCompare();
    }
    
}
