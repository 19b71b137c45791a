/*
 * Holds one recorded comparison failure: its key or reason, the expected and actual values, and
 * the path.
 */
package com.garrora.wangxiao.json.compare.entity;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 一处比较失败：失败的 key(或原因)、预期值、实际值以及所在的 path
 */
@Data
@AllArgsConstructor
public class FieldComparisonFailure {

    private String key;

    private Object expected;

    private Object actual;

    private String path;
}
