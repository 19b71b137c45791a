/*
 * Shared string tokens for writing and splitting JSON paths.
 */
package com.garrora.wangxiao.json.compare.constants;

/**
 * 进行json解析时的常量
 */
public interface JSONModelConstants {
    String BEGIN_CURLY = "{";
    String BEGIN_BRACKET = "[";
    String END_BRACKET = "]";
    String WILDCARD = "*";
    String NODE_SEPARATOR = ".";
    /**
     * As a regular expression this matches only a literal dot, whereas NODE_SEPARATOR's bare dot
     * would match any character.
     */
    String SEPARATOR_REGEX = "\\.";
    String ROOT_NAME = "$";
    String PREDICATE_SEPARATOR = ":";

}
