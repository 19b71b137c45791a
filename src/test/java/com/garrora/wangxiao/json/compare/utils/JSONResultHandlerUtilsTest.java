/*
 * Checks that JSONResultHandlerUtils merges several maps of flow index to result into one summary.
 * Failures are grouped per category by a path with its indexes removed, and each group records how
 * many flows hit that path and which ones.
 */
package com.garrora.wangxiao.json.compare.utils;

import com.alibaba.fastjson.JSONObject;
import com.garrora.wangxiao.json.compare.comparator.JSONKeyCompare;
import com.garrora.wangxiao.json.compare.comparator.JSONKeyCompareTest;
import com.garrora.wangxiao.json.compare.comparator.JSONValueCompare;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class JSONResultHandlerUtilsTest {

    /**
     * Finds the entry for a path in one category's list, or returns null when none matches.
     */
    static Map<?, ?> entry(JSONObject summary, String category, String path) {
        for (Object entry : (List<?>) summary.get(category)) {
            if (path.equals(((Map<?, ?>) entry).get("path"))) {
                return (Map<?, ?>) entry;
            }
        }
        return null;
    }

    @Test
    void groupsFailuresByPathAcrossFlows() throws Exception {
        String expected = "{\"list\":[{\"id\":1},{\"id\":2}]}";
        // Flows 0 and 2 differ in list ids and flow 1 matches exactly; flow 3, in a second map,
        // has one missing key and one added key.
        HashMap<Integer, Object> flows = new HashMap<>();
        flows.put(0, JSONValueCompare.compareJSON_FFFFT(expected, "{\"list\":[{\"id\":3},{\"id\":4}]}"));
        flows.put(1, JSONValueCompare.compareJSON_FFFFT(expected, expected));
        flows.put(2, JSONValueCompare.compareJSON_FFFFT(expected, "{\"list\":[{\"id\":1},{\"id\":5}]}"));
        HashMap<Integer, Object> moreFlows = new HashMap<>();
        moreFlows.put(3, JSONKeyCompare.compareJSON_FFTTF(JSONKeyCompareTest.EXPECTED, JSONKeyCompareTest.ACTUAL));

        JSONObject summary = JSONResultHandlerUtils.getSimpleCompareResultJSONObject(Arrays.asList(flows, moreFlows));

        assertEquals(1, ((List<?>) summary.get("fieldVlueFailures")).size());
        // Failures at list[0].id and list[1].id in flow 0 and at list[1].id in flow 2 share one
        // entry, and its count is 2 although three failures fall under it.
        Map<?, ?> values = entry(summary, "fieldVlueFailures", "list.id.value不一致");
        assertEquals(2, values.get("count"));
        assertEquals(new HashSet<>(Arrays.asList(0, 2)), values.get("flowIndex"));
        Map<?, ?> missing = entry(summary, "keyMissing", "data.havePayOrder");
        assertEquals(Collections.singleton(3), missing.get("flowIndex"));
        // A category with no failures is absent from the summary rather than empty.
        assertNull(summary.get("arrayMissing"));
    }
}
