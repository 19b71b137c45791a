/*
 * Copies a JSONArray's elements into a list and keeps a parallel list with a type tag for each
 * one, so index i in both lists describes the same element. It also counts the JSONObject
 * elements, and callers can lower that count with decrementObjCount.
 */
package com.garrora.wangxiao.json.compare.entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * 一个 JSONArray 的元素，以及与之一一对应的元素类型
 */
public class JSONChildren {

    public enum Type {
        OBJECT, ARRAY, VALUE
    }

    @Getter
    private final List<Object> children = new ArrayList<>();

    @Getter
    private final List<Type> childrenTypes = new ArrayList<>();

    /**
     * 元素中 JSONObject 的数量
     */
    private int objCount;

    public JSONChildren(JSONArray array) {
        for (Object child : array) {
            children.add(child);
            // Objects are checked first; any element that is neither an object nor an array, null
            // included, is tagged VALUE.
            if (child instanceof JSONObject) {
                childrenTypes.add(Type.OBJECT);
                objCount++;
            } else {
                childrenTypes.add(child instanceof JSONArray ? Type.ARRAY : Type.VALUE);
            }
        }
    }

    public void decrementObjCount() {
        objCount--;
    }

    public boolean isEmpty() {
        return children.isEmpty();
    }

    public int size() {
        return children.size();
    }

    public Object get(int index) {
        return children.get(index);
    }
}
