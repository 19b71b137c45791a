/*
 * Exercises JSONKeyCompare's entry points on small documents. The five-letter mode names switch
 * individual tolerances on, failures are reported by category under their parent path, and
 * unparseable input throws.
 */
package com.garrora.wangxiao.json.compare.comparator;

import com.garrora.wangxiao.json.compare.entity.FieldComparisonFailure;
import com.garrora.wangxiao.json.compare.exception.JSONException;
import com.garrora.wangxiao.json.compare.mode.JSONDiffKeyMode;
import com.garrora.wangxiao.json.compare.result.JSONCompareResult;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class JSONKeyCompareTest {

    /**
     * Shared with other tests; top-level key order differs from ACTUAL, and the assertions treat
     * that as no difference.
     */
    public static final String EXPECTED = "{\"code\":200,\"data\":{\"havePayOrder\":false},\"success\":true}";
    public static final String ACTUAL = "{\"data\":{\"haveOrder\":false},\"code\":200,\"success\":true}";

    @Test
    void reportsMissingAndAddedKeysWithTheirPath() throws Exception {
        JSONCompareResult result = JSONKeyCompare.compareJSON_FFTTF(EXPECTED, ACTUAL);

        assertFalse(result.isSuccess());
        // Counts follow the fixed category order, so keyMissing precedes newlyAdded.
        assertEquals("keyMissing: 1; newlyAdded: 1", result.getMessage().toString());
        FieldComparisonFailure missing = result.getKeyMissing().get(0);
        assertEquals("havePayOrder", missing.getKey());
        // A failure is recorded against the object that holds the key, $.data, not against
        // $.data.havePayOrder.
        assertEquals("$.data", missing.getPath());
        FieldComparisonFailure added = result.getNewlyAdded().get(0);
        assertEquals("haveOrder", added.getKey());
        assertEquals("$.data", added.getPath());
    }

    @Test
    void noDepthStopsAnObjectAtItsFirstFailure() throws Exception {
        JSONCompareResult result = JSONKeyCompare.compareJSON_FFTTF_NoDepth(EXPECTED, ACTUAL);

        // Without depth, the data object stops after one failure; the added key is the one
        // reported, so keyMissing stays empty.
        assertEquals(1, result.getNewlyAdded().size());
        assertTrue(result.getKeyMissing().isEmpty());
    }

    @Test
    void eachFlagOfTheModeAllowsItsOwnDifference() throws Exception {
        // Each case differs in one way only, and the letter set at that position tolerates it:
        // first extra keys, second missing keys, third extra array elements, fourth missing
        // elements.
        String[][] cases = {
                // expected, actual, the mode allowing the difference
                {"{\"a\":1}", "{\"a\":1,\"b\":2}", "TFFFF"},
                {"{\"a\":1,\"b\":2}", "{\"a\":1}", "FTFFF"},
                {"{\"l\":[1]}", "{\"l\":[1,2]}", "FFTFF"},
                {"{\"l\":[1,2]}", "{\"l\":[1]}", "FFFTF"},
        };
        for (String[] c : cases) {
            assertTrue(JSONKeyCompare.compareJSONStrictOrder(c[0], c[1], JSONDiffKeyMode.valueOf(c[2])).isSuccess(), c[2]);
            assertFalse(JSONKeyCompare.compareJSONStrictOrder(c[0], c[1], JSONDiffKeyMode.FFFFF).isSuccess(), c[2]);
        }
        // strict order pairs the elements by index, the other modes by their keys
        String ordered = "{\"l\":[{\"a\":1},{\"b\":1}]}";
        String swapped = "{\"l\":[{\"b\":1},{\"a\":1}]}";
        assertTrue(JSONKeyCompare.compareJSONStrictOrder(ordered, swapped, JSONDiffKeyMode.FFFFF).isSuccess());
        // FFFFT pairs {"a":1} with {"b":1} at index 0, so a is reported missing at $.l[0].
        JSONCompareResult strict = JSONKeyCompare.compareJSON_FFFFT(ordered, swapped);
        assertFalse(strict.isSuccess());
        assertEquals("$.l[0]", strict.getKeyMissing().get(0).getPath());
    }

    @Test
    void typeFailureRecordsBothValues() throws Exception {
        JSONCompareResult result = JSONKeyCompare.compareJSON_FFFFF("{\"a\":{}}", "{\"a\":[]}");

        assertFalse(result.isSuccess());
        FieldComparisonFailure failure = result.getFieldTypeFailures().get(0);
        // An object against an array is a type failure, and both sides are stored as their JSON
        // text.
        assertEquals("{}", failure.getExpected());
        assertEquals("[]", failure.getActual());
        assertEquals("$.a", failure.getPath());
    }

    @Test
    void mistakesInTheInput() throws Exception {
        // Unparseable text throws JSONException, while two valid documents of different kinds
        // return a failed result with a message instead.
        JSONException error = assertThrows(JSONException.class, () -> JSONKeyCompare.compareJSON_FFFFF("{\"a\":", "{}"));
        assertEquals("Parameter type error, please check！", error.getMessage());

        JSONCompareResult result = JSONKeyCompare.compareJSON_FFFFF("{\"a\":1}", "[1]");
        assertFalse(result.isSuccess());
        assertEquals("JSON 类型不一致", result.getMessage().toString());
    }
}
