/*
 * Carries a pass flag and an optional message, which stays null unless set, for key-only
 * comparison.
 */
package com.garrora.wangxiao.json.compare.result;

import lombok.Getter;
import lombok.Setter;

/**
 * key 比较的结果：是否一致，以及失败时的提示信息
 */
@Getter
@Setter
public class SimpleJSONKeyCompareResult {

    private boolean success;

    private StringBuilder message;

    public SimpleJSONKeyCompareResult(boolean success) {
        this.success = success;
    }
}
