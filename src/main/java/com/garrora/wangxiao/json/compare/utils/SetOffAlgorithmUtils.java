/*
 * Splits two string sets into the elements only in expected, those only in actual and those in
 * both, returned under the UtilsConstans keys; setToString joins a set into comma-separated text.
 */
package com.garrora.wangxiao.json.compare.utils;

import com.garrora.wangxiao.json.compare.constants.UtilsConstans;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SetOffAlgorithmUtils {

    /**
     * Description : 差集  judgeStr用例集合与actualJson集合处理
     */
    public static Map<String, Set> setOffAlgorithm(Set<String> expected, Set<String> actual) {
        // Working on copies leaves the caller's sets unchanged. Example: expected {a, b} and
        // actual {b, c} give expected-only {a}, actual-only {c} and coincidence {b}.
        Set<String> expectedOnly = setDeepCopy(expected);
        Set<String> actualOnly = setDeepCopy(actual);
        Set<String> coincidence = new HashSet<String>();
        Map map = new HashMap(3);
        for (String expectedStr : expected) {
            if (actual.contains(expectedStr)) {
                expectedOnly.remove(expectedStr);
                actualOnly.remove(expectedStr);
                coincidence.add(expectedStr);
            }
        }
        map.put(UtilsConstans.EXPECTED, expectedOnly);
        map.put(UtilsConstans.ACTUAL, actualOnly);
        map.put(UtilsConstans.COINCIDENCE, coincidence);
        return map;
    }

    /**
     * Description : set 深拷贝
     */
    public static Set<String> setDeepCopy(Set<String> dataSet) {
        Set<String> deepCopy = new HashSet<String>(dataSet.size());
        for (String str : dataSet) {
            deepCopy.add(new String(str));
        }
        return deepCopy;
    }

    public static String setToString(Set<String> set) {
        StringBuilder stringBuilder = new StringBuilder();
        int count = 0;
        for (String str : set) {
            count++;
            // The comma is skipped after the last element, so {a, b} becomes a,b (in set iteration
            // order), and an empty set gives an empty string.
            if (count == set.size()) {
                stringBuilder.append(str);
            } else {
                stringBuilder.append(str).append(",");
            }
        }
        return stringBuilder.toString();
    }

}
