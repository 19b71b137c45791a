/*
 * Enumerates modes for comparing JSON, each a fixed set of five flags in the order object
 * extensible, object lost, array extensible, array lost, strict order, read back through one
 * getter per flag. The eight descriptively named constants repeat combinations that also appear
 * among the letter-coded ones, so two distinct constants can carry identical flags yet compare
 * unequal with ==.
 */
package com.garrora.wangxiao.json.compare.mode;

/**
 * 比较json时的比较方式
 * 参数依次为：object可拓展、object可缺失、数组可拓展、数组可缺失、数组严格顺序
 */
public enum JSONDiffKeyMode {

    /**
     * 数组可拓展、数组可缺失
     */
    CURRENCY_FFTTF(false, false, true, true, false),
    /**
     * object可拓展、数组可拓展、数组可缺失
     */
    SIMPLE_TFTTF(true, false, true, true, false),
    /**
     * object可拓展、数组可拓展、数组不可缺失
     */
    ARRAY_NOT_LOSF_TFTFf(true, false, true, false, false),
    /**
     * object可拓展、数组不可拓展、数组可缺失
     */
    ARRAY_NOT_EXTEND_TFFTF(true, false, false, true, false),
    /**
     * object可拓展，其余均不允许
     */
    STRICT_TFFFF(true, false, false, false, false),
    /**
     * 均不允许
     */
    STRONG_FFFFF(false, false, false, false, false),
    /**
     * object可拓展、数组严格顺序
     */
    ARRAY_STRICT_ORDER_TFFFT(true, false, false, false, true),
    /**
     * 仅数组严格顺序
     */
    HIGHLY_COUPLED_FFFFT(false, false, false, false, true),

    /**
     * The 32 letter-coded constants cover every true/false combination of the five flags, with T
     * for true and F for false in constructor order; for example TFTFT means object extensible,
     * object not lost, array extensible, array not lost, strict order.
     */
    TTTTT(true, true, true, true, true),
    TTTTF(true, true, true, true, false),
    TTTFT(true, true, true, false, true),
    TTTFF(true, true, true, false, false),
    TTFTT(true, true, false, true, true),
    TTFTF(true, true, false, true, false),
    TTFFT(true, true, false, false, true),
    TTFFF(true, true, false, false, false),
    TFTTT(true, false, true, true, true),
    TFTTF(true, false, true, true, false),
    TFTFT(true, false, true, false, true),
    TFTFF(true, false, true, false, false),
    TFFTT(true, false, false, true, true),
    TFFTF(true, false, false, true, false),
    TFFFT(true, false, false, false, true),
    TFFFF(true, false, false, false, false),
    FTTTT(false, true, true, true, true),
    FTTTF(false, true, true, true, false),
    FTTFT(false, true, true, false, true),
    FTTFF(false, true, true, false, false),
    FTFTT(false, true, false, true, true),
    FTFTF(false, true, false, true, false),
    FTFFT(false, true, false, false, true),
    FTFFF(false, true, false, false, false),
    FFTTT(false, false, true, true, true),
    FFTTF(false, false, true, true, false),
    FFTFT(false, false, true, false, true),
    FFTFF(false, false, true, false, false),
    FFFTT(false, false, false, true, true),
    FFFTF(false, false, false, true, false),
    FFFFT(false, false, false, false, true),
    FFFFF(false, false, false, false, false);

    /**
     * Each flag is final and set once per constant, so a mode's flags never change at run time.
     */
    private final boolean objectExtensible;
    private final boolean objectLost;
    private final boolean arrayExtensible;
    private final boolean arrayLost;
    private final boolean strictOrder;

    /**
     * Parameter order must match the letter codes and the constant arguments above; swapping two
     * parameters here would silently change the meaning of every constant.
     */
    JSONDiffKeyMode(boolean objectExtensible, boolean objectLost, boolean arrayExtensible, boolean arrayLost, boolean strictOrder) {
        this.objectExtensible = objectExtensible;
        this.objectLost = objectLost;
        this.arrayExtensible = arrayExtensible;
        this.arrayLost = arrayLost;
        this.strictOrder = strictOrder;
    }

    /**
     * 是否object拓展
     *
     * @return
     */
    public boolean isObjectExtensible() {
        return objectExtensible;
    }

    /**
     * object是否可缺失
     *
     * @return
     */
    public boolean isObjectLsof() {
        return objectLost;
    }

    /**
     * 数组是否拓展
     *
     * @return
     */
    public boolean isArrayExtensible() {
        return arrayExtensible;
    }

    /**
     * 数组是否可缺失
     *
     * @return
     */
    public boolean isArraytLsof() {
        // Reads arrayLost, the fourth constructor flag.
        return arrayLost;
    }

    /**
     * 数组是否采用严格顺序
     *
     * @return
     */
    public boolean isStrictOrder() {
        return strictOrder;
    }
}
