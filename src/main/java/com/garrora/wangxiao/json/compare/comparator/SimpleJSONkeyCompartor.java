/*
 * Compares only the keys of two JSON strings by passing each call to
 * SimpleJSONkeyUtils.compareStrJsonKey with a JSONDiffKeyMode and returning its
 * SimpleJSONKeyCompareResult as received. Unlike JSONKeyCompare and JSONValueCompare, this class
 * builds no JSONDiffObject and sets no value or depth flag. That leaves the mode as the only
 * setting passed along with the two strings. The methods differ only in which mode they pass, and
 * none keeps state between calls.
 */
package com.garrora.wangxiao.json.compare.comparator;

import com.garrora.wangxiao.json.compare.exception.JSONException;
import com.garrora.wangxiao.json.compare.mode.JSONDiffKeyMode;
import com.garrora.wangxiao.json.compare.result.SimpleJSONKeyCompareResult;
import com.garrora.wangxiao.json.compare.utils.SimpleJSONkeyUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 比较json结构key的简单实现，不考虑深度、兼容Object和Array的key比较
 */
public class SimpleJSONkeyCompartor {
	/**
	 * One static SLF4J logger for the class, shared by every static method.
	 */
	private static final Logger log = LoggerFactory.getLogger(SimpleJSONkeyCompartor.class);

	/**
	 * Its name carries no mode, but it passes STRONG_FFFFF, so it makes exactly the same call as
	 * compareJSON_FFFFF.
	 */
	public static SimpleJSONKeyCompareResult compareJSON(String strJson1, String strJson2) throws JSONException {
		// No try block surrounds the call, so a JSONException from compareStrJsonKey reaches the
		// caller directly.
		SimpleJSONKeyCompareResult simpleJSONKeyCompareResult = SimpleJSONkeyUtils.compareStrJsonKey(strJson1, strJson2,
			JSONDiffKeyMode.STRONG_FFFFF);
		// The result is returned exactly as compareStrJsonKey built it; this class never inspects
		// or logs it.
		return simpleJSONKeyCompareResult;
	}

	/**
	 * 通用化对比方式，
	 * 数组值顺序和数量可以不等，数组值顺序为key[0],key[1],不会比较key[2]及以后   
	 * {"code":200,"data":{"havePayOrder":false},"success":true}  
	 * {"data":{"haveOrder":false},"code":200,"success":true}
	 * @param strJson1
	 * @param strJson2
	 * @return SimpleJSONKeyCompareResult
	 * @throws JSONException
	 */
	public static SimpleJSONKeyCompareResult compareJSON_FFTTF(String strJson1, String strJson2) throws JSONException {
		// Passes CURRENCY_FFTTF, the same mode that JSONKeyCompare.compareJSON_FFTTF gives to
		// JSONDiffObject.
		SimpleJSONKeyCompareResult simpleJSONKeyCompareResult = SimpleJSONkeyUtils.compareStrJsonKey(strJson1, strJson2,
			JSONDiffKeyMode.CURRENCY_FFTTF);
		return simpleJSONKeyCompareResult;
	}

	/**
	 * 简单对比方式，
	 * 数组值顺序和数量可以不等，数组值比较key[i],如果json深度相同，不会比较key[i]的value
	 * {"code":200,"data":{"havePayOrder":false},"success":true}  
	 * {"data":{"haveOrder":false},"code":200,"success":true}
	 * @param strJson1
	 * @param strJson2
	 * @return SimpleJSONKeyCompareResult
	 * @throws JSONException
	 */
	public static SimpleJSONKeyCompareResult compareJSON_TFTTF(String strJson1, String strJson2) throws JSONException {
		// Passes SIMPLE_TFTTF.
		SimpleJSONKeyCompareResult simpleJSONKeyCompareResult = SimpleJSONkeyUtils.compareStrJsonKey(strJson1, strJson2,
			JSONDiffKeyMode.SIMPLE_TFTTF);
		return simpleJSONKeyCompareResult;
	}

	/**
	 * 严格顺序对比方式，
	 * 数组值顺序和数量严格一致, 数组值比较key[i]，如果json深度相同，不会比较key[i]的value
	 * {"code":200,"data":{"havePayOrder":false},"success":true}  
	 * {"data":{"haveOrder":false},"code":200,"success":true}
	 * @param strJson1
	 * @param strJson2
	 * @return SimpleJSONKeyCompareResult
	 * @throws JSONException
	 */
	public static SimpleJSONKeyCompareResult compareJSON_FFFFF(String strJson1, String strJson2) throws JSONException {
		// Passes STRONG_FFFFF, the same mode as compareJSON.
		SimpleJSONKeyCompareResult simpleJSONKeyCompareResult = SimpleJSONkeyUtils.compareStrJsonKey(strJson1, strJson2,
			JSONDiffKeyMode.STRONG_FFFFF);
		return simpleJSONKeyCompareResult;
	}

	/**
	 * 可以扩展的数组对比方式，(从数量少的数组key提取模板和结构作为基准)
	 * 数组值顺序和数量可以不等，如果数组A的第2个元素key[1]与另一个数组B的key[0]相同，会把B的key[1]及以后的值归为同一个资源下
	 * {"code":200,"data":{"havePayOrder":false},"success":true}  
	 * {"data":{"haveOrder":false},"code":200,"success":true}
	 * @param strJson1
	 * @param strJson2
	 * @return SimpleJSONKeyCompareResult
	 * @throws JSONException
	 */
	public static SimpleJSONKeyCompareResult compareJSON_TFFTF(String strJson1, String strJson2) throws JSONException {
		// Passes ARRAY_NOT_EXTEND_TFFTF.
		SimpleJSONKeyCompareResult simpleJSONKeyCompareResult = SimpleJSONkeyUtils.compareStrJsonKey(strJson1, strJson2,
			JSONDiffKeyMode.ARRAY_NOT_EXTEND_TFFTF);
		return simpleJSONKeyCompareResult;
	}

	/**
	 * 高度耦合
	 * 数组值顺序和数量可以不等, 数组值比较key[i]的结构并且比较key[i]的Value，如果json深度不同，则比较methodName对应的value
	 * {"code":200,"data":{"havePayOrder":false},"success":true}  
	 * {"data":{"haveOrder":false},"code":200,"success":true}
	 * @param strJson1
	 * @param strJson2
	 * @return SimpleJSONKeyCompareResult
	 * @throws JSONException
	 */
	public static SimpleJSONKeyCompareResult compareJSON_FFFFT(String strJson1, String strJson2) throws JSONException {
		// Passes HIGHLY_COUPLED_FFFFT. This path has no value flag, so the mode is the only input
		// besides the two strings.
		SimpleJSONKeyCompareResult simpleJSONKeyCompareResult = SimpleJSONkeyUtils.compareStrJsonKey(strJson1, strJson2,
			JSONDiffKeyMode.HIGHLY_COUPLED_FFFFT);
		return simpleJSONKeyCompareResult;
	}

	/**
	 * 按传入的对比模式对比json的key
	 * {"code":200,"data":{"havePayOrder":false},"success":true}  
	 * {"data":{"haveOrder":false},"code":200,"success":true}
	 * @param strJson1
	 * @param strJson2
	 * @param jsonDiffKeyMode
	 * @return SimpleJSONKeyCompareResult
	 * @throws JSONException
	 */
	public static SimpleJSONKeyCompareResult compareJSONStrictOrder(String strJson1, String strJson2,
		JSONDiffKeyMode jsonDiffKeyMode) throws JSONException {
		// The caller's mode goes to compareStrJsonKey unchanged and unchecked, so the result
		// follows that argument rather than the method name.
		SimpleJSONKeyCompareResult simpleJSONKeyCompareResult = SimpleJSONkeyUtils.compareStrJsonKey(strJson1, strJson2,
			jsonDiffKeyMode);
		return simpleJSONKeyCompareResult;
	}
}
