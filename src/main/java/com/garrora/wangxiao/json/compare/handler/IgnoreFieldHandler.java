/*
 * Tests a JSON path against a set of ignore entries, matching each one through
 * JSONPathHandlerUtils.pathEquals rather than plain string equality.
 */
package com.garrora.wangxiao.json.compare.handler;

import com.garrora.wangxiao.json.compare.utils.JSONPathHandlerUtils;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IgnoreFieldHandler {
    private static final Logger log = LoggerFactory.getLogger(IgnoreFieldHandler.class);

    public static final boolean pathIsIgnoreField(Set<String> ignoreFields, String currentPath) {
        // A null or empty set means nothing is ignored.
        if (null == ignoreFields || ignoreFields.isEmpty()) {
            return false;
        }
        // The first match returns, so set iteration order does not change the answer.
        for (String ignoreField : ignoreFields) {
            if (JSONPathHandlerUtils.pathEquals(currentPath, ignoreField)) {
                return true;
            }
        }
        return false;
    }
}
