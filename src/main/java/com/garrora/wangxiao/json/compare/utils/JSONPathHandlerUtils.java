/*
 * Builds, matches and normalises the path strings used to locate comparison failures and to select
 * ignored or pruned fields. pathEquals splits both strings on the separator and compares them
 * layer by layer through nodeEquals, so a pattern only matches paths of the same depth.
 */
package com.garrora.wangxiao.json.compare.utils;

import com.garrora.wangxiao.json.compare.constants.JSONModelConstants;

import java.util.regex.Pattern;

/**
 * JSON path 处理，path 形如 $、$.data.list[0].id、$[1]、$.a[0][1]
 */
public class JSONPathHandlerUtils {

    /**
     * Matches one bracketed numeric index, so pathChage strips every index, including nested ones
     * such as [0][1].
     */
    private static final String INDEX_REGEX = Pattern.quote(JSONModelConstants.BEGIN_BRACKET) + "\\d+"
            + Pattern.quote(JSONModelConstants.END_BRACKET);

    public static String getChildPath(String path, String key) {
        return path + JSONModelConstants.NODE_SEPARATOR + key;
    }

    /**
     * 按层比较 path 与忽略或裁剪的 pattern：* 匹配任意一层，[*] 匹配任意下标，不带下标的层匹配该 key 的任意下标
     */
    public static boolean pathEquals(String path, String pattern) {
        String[] nodes = path.split(JSONModelConstants.SEPARATOR_REGEX);
        String[] patternNodes = pattern.split(JSONModelConstants.SEPARATOR_REGEX);
        if (nodes.length != patternNodes.length) {
            return false;
        }
        for (int i = 0; i < nodes.length; i++) {
            if (!nodeEquals(nodes[i], patternNodes[i])) {
                return false;
            }
        }
        return true;
    }

    private static boolean nodeEquals(String node, String patternNode) {
        if (JSONModelConstants.WILDCARD.equals(patternNode) || node.equals(patternNode)) {
            return true;
        }
        // Takes the name before the first bracket; a pattern layer without brackets matches by
        // name alone, so "list" matches "list[2]".
        int begin = node.indexOf(JSONModelConstants.BEGIN_BRACKET);
        int patternBegin = patternNode.indexOf(JSONModelConstants.BEGIN_BRACKET);
        String name = begin < 0 ? node : node.substring(0, begin);
        if (patternBegin < 0) {
            return name.equals(patternNode);
        }
        // A bracketed pattern layer never matches a node that has no index.
        if (begin < 0 || !name.equals(patternNode.substring(0, patternBegin))) {
            return false;
        }
        // Splitting on the closing bracket leaves pieces such as "[0" and "[1"; "[0][1]" against
        // "[*][1]" compares "[0" with the wildcard piece and "[1" with "[1". A different number of
        // indexes fails.
        String[] indexes = node.substring(begin).split(Pattern.quote(JSONModelConstants.END_BRACKET));
        String[] patternIndexes = patternNode.substring(patternBegin).split(Pattern.quote(JSONModelConstants.END_BRACKET));
        if (indexes.length != patternIndexes.length) {
            return false;
        }
        String anyIndex = JSONModelConstants.BEGIN_BRACKET + JSONModelConstants.WILDCARD;
        for (int i = 0; i < indexes.length; i++) {
            if (!anyIndex.equals(patternIndexes[i]) && !indexes[i].equals(patternIndexes[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 去掉 path 中的数组下标，如 $.data.list[3].id 得到 $.data.list.id
     */
    public static String pathChage(String path) {
        return path.replaceAll(INDEX_REGEX, "");
    }
}
