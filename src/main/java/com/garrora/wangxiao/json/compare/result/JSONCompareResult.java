/*
 * Collects the failures of one JSON comparison in seven categories, together with a success flag
 * and a message. Partial results are merged with addErrorValueThis, which appends every list and
 * carries over a false success flag. arrangementJSONCompareResult is called afterwards: it marks
 * the result failed if any list is non-empty and appends per-category counts to the message, e.g.
 * "keyMissing: 1; newlyAdded: 1".
 */
package com.garrora.wangxiao.json.compare.result;

import com.garrora.wangxiao.json.compare.entity.FieldComparisonFailure;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * JSON 比较结果：是否一致、提示信息，以及按类别记录的失败项
 */
@Data
public class JSONCompareResult {

    /**
     * Starts true and turns false only through a merge, arrangement or the generated setter.
     */
    private boolean success = true;

    /**
     * Stays null until a caller sets it or arrangement of a failed result creates it.
     */
    private StringBuilder message;

    private boolean haveNewlyAdded;

    //value 不一致
    private List<FieldComparisonFailure> fieldVlueFailures = new ArrayList<>();
    //类型
    private List<FieldComparisonFailure> fieldTypeFailures = new ArrayList<>();
    //key 缺失
    private List<FieldComparisonFailure> keyMissing = new ArrayList<>();
    //array 缺失
    private List<FieldComparisonFailure> arrayMissing = new ArrayList<>();
    //新增key
    private List<FieldComparisonFailure> newlyAdded = new ArrayList<>();
    //新增array
    private List<FieldComparisonFailure> arrayNewlyAdded = new ArrayList<>();
    //预期外
    private List<FieldComparisonFailure> fieldUnexpected = new ArrayList<>();

    /**
     * 把另一个结果的失败项及失败状态并入当前结果
     */
    public void addErrorValueThis(JSONCompareResult other) {
        fieldVlueFailures.addAll(other.getFieldVlueFailures());
        fieldTypeFailures.addAll(other.getFieldTypeFailures());
        keyMissing.addAll(other.getKeyMissing());
        arrayMissing.addAll(other.getArrayMissing());
        newlyAdded.addAll(other.getNewlyAdded());
        arrayNewlyAdded.addAll(other.getArrayNewlyAdded());
        fieldUnexpected.addAll(other.getFieldUnexpected());
        if (!other.isSuccess()) {
            success = false;
        }
    }

    /**
     * 整理结果：存在失败项即为失败，失败时在已有信息后写明各类失败项的数量
     */
    public void arrangementJSONCompareResult() {
        StringBuilder counts = new StringBuilder();
        appendCount(counts, "fieldVlueFailures", fieldVlueFailures);
        appendCount(counts, "fieldTypeFailures", fieldTypeFailures);
        appendCount(counts, "keyMissing", keyMissing);
        appendCount(counts, "arrayMissing", arrayMissing);
        appendCount(counts, "newlyAdded", newlyAdded);
        appendCount(counts, "arrayNewlyAdded", arrayNewlyAdded);
        appendCount(counts, "fieldUnexpected", fieldUnexpected);
        // Any recorded failure overrides a success flag that is still true.
        if (counts.length() > 0) {
            success = false;
        }
        if (success) {
            return;
        }
        if (message == null) {
            message = new StringBuilder();
        }
        // Separates the counts from text already in the message; with an earlier message "x" and
        // one missing key the result is "x; keyMissing: 1".
        if (message.length() > 0 && counts.length() > 0) {
            message.append("; ");
        }
        message.append(counts);
    }

    /**
     * Adds "category: size" only for a non-empty list, putting "; " before every entry after the
     * first.
     */
    private static void appendCount(StringBuilder counts, String category, List<FieldComparisonFailure> failures) {
        if (failures.isEmpty()) {
            return;
        }
        if (counts.length() > 0) {
            counts.append("; ");
        }
        counts.append(category).append(": ").append(failures.size());
    }
}
