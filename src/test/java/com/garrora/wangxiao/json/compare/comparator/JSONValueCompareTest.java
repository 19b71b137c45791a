/*
 * Checks that JSONValueCompare reports differing values by their full path, array indexes
 * included, and that fields after an array compared without order are still reached.
 */
package com.garrora.wangxiao.json.compare.comparator;

import com.garrora.wangxiao.json.compare.entity.FieldComparisonFailure;
import com.garrora.wangxiao.json.compare.mode.JSONDiffKeyMode;
import com.garrora.wangxiao.json.compare.result.JSONCompareResult;
import com.garrora.wangxiao.json.compare.utils.JSONDiffObjectv2;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JSONValueCompareTest {

    /**
     * Returns the paths in the order they were recorded, so the assertions also fix the order in
     * which failures are found.
     */
    static List<String> valuePaths(JSONCompareResult result) {
        return result.getFieldVlueFailures().stream().map(FieldComparisonFailure::getPath).collect(Collectors.toList());
    }

    @Test
    void reportsValueDifferencesWithTheirPaths() throws Exception {
        JSONCompareResult result = JSONValueCompare.compareJSON_FFFFT("{\"code\":200,\"list\":[1,2,3]}", "{\"code\":500,\"list\":[1,5,3]}");

        assertEquals(Arrays.asList("$.code", "$.list[1]"), valuePaths(result));
        // The actual side is kept as the parsed number 500, not as text.
        assertEquals(500, result.getFieldVlueFailures().get(0).getActual());
    }

    @Test
    void valuesAfterAnOrderFreeArrayAreStillCompared() throws Exception {
        String expected = "{\"a\":[{\"x\":1}],\"b\":1,\"c\":\"p\"}";
        String actual = "{\"a\":[{\"x\":1}],\"b\":2,\"c\":\"q\"}";

        assertEquals(Arrays.asList("$.b", "$.c"), valuePaths(JSONValueCompare.compareJSON_FFTTF(expected, actual)));

        // The same documents run directly through JSONDiffObjectv2 with value comparison on must
        // give the same two paths.
        JSONDiffObjectv2 diff = new JSONDiffObjectv2(expected, actual, JSONDiffKeyMode.CURRENCY_FFTTF);
        diff.setDiffValue(true);
        assertEquals(Arrays.asList("$.b", "$.c"), valuePaths(diff.startCompare()));
    }
}
