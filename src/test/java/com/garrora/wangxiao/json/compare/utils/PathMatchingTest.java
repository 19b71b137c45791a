/*
 * A table of ignore patterns checked against paths, run through IgnoreFieldHandler with a single
 * pattern each.
 */
package com.garrora.wangxiao.json.compare.utils;

import com.garrora.wangxiao.json.compare.handler.IgnoreFieldHandler;
import org.junit.jupiter.api.Test;

import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PathMatchingTest {

    static boolean ignored(String pattern, String path) {
        return IgnoreFieldHandler.pathIsIgnoreField(Collections.singleton(pattern), path);
    }

    @Test
    void patternsMatchSegmentBySegment() {
        // A wildcard layer matches exactly one layer, a pattern without an index accepts any
        // index, and a pattern with [*] still needs an index in the path. Nested indexes are
        // matched one by one, and $[*] shows the root layer can carry an index too.
        String[][] cases = {
                // pattern, path, whether it matches
                {"$.data.id", "$.data.id", "true"},
                {"$.*.id", "$.data.id", "true"},
                {"$.*.id", "$.data.x.id", "false"},
                {"$.list[*].id", "$.list[3].id", "true"},
                {"$.list[0].id", "$.list[1].id", "false"},
                {"$.list.id", "$.list[2].id", "true"},
                {"$.list[*]", "$.list", "false"},
                {"$.a[*][1]", "$.a[0][1]", "true"},
                {"$.a[*][1]", "$.a[0][2]", "false"},
                {"$[*]", "$[1]", "true"},
        };
        for (String[] c : cases) {
            assertEquals(Boolean.parseBoolean(c[2]), ignored(c[0], c[1]), c[0] + " / " + c[1]);
        }
    }
}
