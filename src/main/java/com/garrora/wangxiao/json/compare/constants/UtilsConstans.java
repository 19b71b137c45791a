/*
 * Holds three plain string labels as public static constants, with no other state or behaviour.
 */
package com.garrora.wangxiao.json.compare.constants;

public class UtilsConstans {
    public static final String EXPECTED = "expected";
    public static final String ACTUAL = "actual";
    public static final String COINCIDENCE = "coincidence";
}
