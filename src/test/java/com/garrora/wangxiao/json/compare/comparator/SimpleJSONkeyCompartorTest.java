/*
 * Tests the pass-or-fail key comparator. Keys are compared and values are not, input that is not
 * JSON gives a fixed error message instead of an exception, and modes apply on nested levels the
 * same way as at the top.
 */
package com.garrora.wangxiao.json.compare.comparator;

import com.garrora.wangxiao.json.compare.mode.JSONDiffKeyMode;
import com.garrora.wangxiao.json.compare.result.SimpleJSONKeyCompareResult;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SimpleJSONkeyCompartorTest {

    @Test
    void answersWhetherTheKeysAgree() throws Exception {
        // Every value differs but the key sets match, so the comparison passes.
        assertTrue(SimpleJSONkeyCompartor.compareJSON(JSONKeyCompareTest.EXPECTED, "{\"data\":{\"havePayOrder\":true},\"code\":1,\"success\":false}").isSuccess());
        assertFalse(SimpleJSONkeyCompartor.compareJSON(JSONKeyCompareTest.EXPECTED, JSONKeyCompareTest.ACTUAL).isSuccess());
    }

    @Test
    void textThatIsNotJSONIsAParameterError() throws Exception {
        // Both broken text and a bare number are rejected as parameter errors.
        for (String text : new String[]{"{", "123"}) {
            SimpleJSONKeyCompareResult result = SimpleJSONkeyCompartor.compareJSON(text, "{}");
            assertFalse(result.isSuccess(), text);
            assertEquals("请求参数错误，请检查数据是否正确", result.getMessage().toString());
        }
    }

    @Test
    void nestedValuesKeepTheirSides() throws Exception {
        assertTrue(SimpleJSONkeyCompartor.compareJSONStrictOrder("{\"o\":{\"a\":1,\"b\":2}}", "{\"o\":{\"a\":1}}", JSONDiffKeyMode.FTFFF).isSuccess());
        assertTrue(SimpleJSONkeyCompartor.compareJSONStrictOrder("{\"a\":[1,2]}", "{\"a\":[1]}", JSONDiffKeyMode.FFFTF).isSuccess());
        // FTFFF tolerates a key missing from actual but not one added to it, so swapping the sides
        // fails.
        assertFalse(SimpleJSONkeyCompartor.compareJSONStrictOrder("{\"o\":{\"a\":1}}", "{\"o\":{\"a\":1,\"b\":2}}", JSONDiffKeyMode.FTFFF).isSuccess());
    }
}
