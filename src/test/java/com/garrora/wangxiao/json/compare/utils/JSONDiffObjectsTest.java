/*
 * Runs the three diff engines, JSONDiffObject, JSONDiffObjectblock and JSONDiffObjectv2, through
 * the same cases: ignore and prune models, null handling and empty arrays. comparers builds each
 * engine with STRONG_FFFFF and value diffing on, keyed by name so that assertion messages say
 * which engine failed. The first test shows the block engine also writes a label into the failure
 * key.
 */
package com.garrora.wangxiao.json.compare.utils;

import com.alibaba.fastjson.JSON;
import com.garrora.wangxiao.json.compare.comparator.JSONKeyCompare;
import com.garrora.wangxiao.json.compare.comparator.JSONKeyCompareTest;
import com.garrora.wangxiao.json.compare.entity.FieldComparisonFailure;
import com.garrora.wangxiao.json.compare.mode.IgnoreAndPruneFieldsModel;
import com.garrora.wangxiao.json.compare.mode.JSONDiffKeyMode;
import com.garrora.wangxiao.json.compare.result.JSONCompareResult;
import org.junit.jupiter.api.Test;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JSONDiffObjectsTest {

    /**
     * Lets every engine be called the same way; the model argument carries the ignore or prune
     * rules.
     */
    interface Comparer {
        JSONCompareResult compare(String expected, String actual, IgnoreAndPruneFieldsModel model) throws Exception;
    }

    static Map<String, Comparer> comparers() {
        // Insertion order keeps the engines running in a fixed order.
        Map<String, Comparer> comparers = new LinkedHashMap<>();
        comparers.put("JSONDiffObject", (e, a, m) -> {
            JSONDiffObject diff = new JSONDiffObject(e, a, JSONDiffKeyMode.STRONG_FFFFF, m);
            diff.setDiffValue(true);
            return diff.startCompare();
        });
        comparers.put("JSONDiffObjectblock", (e, a, m) -> {
            JSONDiffObjectblock diff = new JSONDiffObjectblock(e, a, JSONDiffKeyMode.STRONG_FFFFF, m);
            diff.setDiffValue(true);
            return diff.startCompare();
        });
        comparers.put("JSONDiffObjectv2", (e, a, m) -> {
            JSONDiffObjectv2 diff = new JSONDiffObjectv2(e, a, JSONDiffKeyMode.STRONG_FFFFF, m);
            diff.setDiffValue(true);
            return diff.startCompare();
        });
        return comparers;
    }

    /**
     * Joins failure keys with commas, so one assertion checks both content and order.
     */
    static String keys(java.util.List<FieldComparisonFailure> failures) {
        return failures.stream().map(FieldComparisonFailure::getKey).collect(Collectors.joining(","));
    }

    @Test
    void comparersBuiltFromTextOrFromParsedObjects() throws Exception {
        JSONCompareResult plain = new JSONDiffObject(JSONKeyCompareTest.EXPECTED, JSONKeyCompareTest.ACTUAL, JSONDiffKeyMode.STRONG_FFFFF).startCompare();
        assertEquals("havePayOrder", keys(plain.getKeyMissing()));

        JSONCompareResult block = new JSONDiffObjectblock(JSON.parseObject(JSONKeyCompareTest.EXPECTED), JSON.parseObject(JSONKeyCompareTest.ACTUAL), JSONDiffKeyMode.STRONG_FFFFF).startCompare();
        // The block engine keys failures with a descriptive prefix, while JSONDiffObject above
        // keeps the bare key.
        assertEquals("丢失字段:havePayOrder", keys(block.getKeyMissing()));
        assertEquals("新增字段:haveOrder", keys(block.getNewlyAdded()));

        // Ignoring $.data hides the only difference between the shared documents, so the
        // comparison succeeds.
        IgnoreAndPruneFieldsModel ignoreData = new IgnoreAndPruneFieldsModel(Collections.singleton("$.data"));
        assertTrue(new JSONDiffObjectv2(JSON.parseObject(JSONKeyCompareTest.EXPECTED), JSON.parseObject(JSONKeyCompareTest.ACTUAL), JSONDiffKeyMode.STRONG_FFFFF, ignoreData).startCompare().isSuccess());
    }

    @Test
    void ignoreAloneStillComparesArraysOfObjects() throws Exception {
        // Ignoring code must not switch off comparison elsewhere: each engine still reports the id
        // inside the array, at $.list[0].id and at no other path.
        IgnoreAndPruneFieldsModel ignoreCode = new IgnoreAndPruneFieldsModel(Collections.singleton("$.code"));
        for (Map.Entry<String, Comparer> comparer : comparers().entrySet()) {
            JSONCompareResult result = comparer.getValue().compare("{\"code\":200,\"list\":[{\"id\":1}]}", "{\"code\":201,\"list\":[{\"id\":2}]}", ignoreCode);
            assertEquals("$.list[0].id", result.getFieldVlueFailures().stream().map(FieldComparisonFailure::getPath).collect(Collectors.joining(",")), comparer.getKey());
        }
    }

    @Test
    void pruneAloneLeavesMatchingElementsOutOnBothSides() throws Exception {
        // The prune key pairs an array pattern with a field path relative to each element, and
        // elements whose info.type equals "1" are left out; here that removes id 1 from expected,
        // so the lists are equal.
        IgnoreAndPruneFieldsModel prune = new IgnoreAndPruneFieldsModel(Collections.singletonMap("$.list[*]:info.type", "1"));
        String expected = "{\"list\":[{\"id\":1,\"info\":{\"type\":\"1\"}},{\"id\":2,\"info\":{\"type\":\"2\"}}]}";
        String actual = "{\"list\":[{\"id\":2,\"info\":{\"type\":\"2\"}}]}";
        for (Map.Entry<String, Comparer> comparer : comparers().entrySet()) {
            assertTrue(comparer.getValue().compare(expected, actual, prune).isSuccess(), comparer.getKey());
            // Swapping the sides checks that pruning also applies to the actual document.
            assertTrue(comparer.getValue().compare(actual, expected, prune).isSuccess(), comparer.getKey());
        }
    }

    @Test
    void nullsAreComparedLikeOtherValues() throws Exception {
        JSONCompareResult block = new JSONDiffObjectblock("{\"a\":null}", "{\"a\":1}", JSONDiffKeyMode.STRONG_FFFFF).startCompare();
        // The block engine records null against a number as an unexpected field at $.a.
        assertEquals("$.a", block.getFieldUnexpected().get(0).getPath());

        // Arrays holding null compare equal, a number against null fails, and typeIsLike accepts
        // two nulls.
        assertTrue(JSONKeyCompare.compareJSON_FFFFT("{\"l\":[null]}", "{\"l\":[null]}").isSuccess());
        assertFalse(JSONKeyCompare.compareJSON_FFFFF("{\"l\":[1]}", "{\"l\":[null]}").isSuccess());
        assertTrue(TypeCheckeUtils.typeIsLike(null, null, new JSONCompareResult()));
    }

    @Test
    void anEmptyActualArrayLacksTheExpectedElements() throws Exception {
        String expected = "{\"l\":[{\"a\":1}]}";
        String actual = "{\"l\":[]}";
        // An empty actual array still fails under FFTFF, which tolerates extra elements in actual
        // but not missing ones.
        assertFalse(new JSONDiffObject(expected, actual, JSONDiffKeyMode.FFTFF).startCompare().isSuccess());
        assertFalse(new JSONDiffObjectblock(expected, actual, JSONDiffKeyMode.FFTFF).startCompare().isSuccess());
        assertFalse(new JSONDiffObjectv2(expected, actual, JSONDiffKeyMode.FFTFF).startCompare().isSuccess());
    }
}
