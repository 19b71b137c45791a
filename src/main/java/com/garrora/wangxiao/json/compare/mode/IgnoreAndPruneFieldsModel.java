/*
 * Mutable holder that pairs a map of prune fields with a set of ignore fields; Lombok generates
 * equals, hashCode and toString over both. The with-methods assign fields and return this, so
 * calls can be chained, and they replace any collection already held rather than merging into it.
 */
package com.garrora.wangxiao.json.compare.mode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class IgnoreAndPruneFieldsModel {
    private Map<String, String> pruneFields;
    private Set<String> ignoreFields;

    public IgnoreAndPruneFieldsModel withIgnoreFields(Set<String> ignoreFields) {
        // Stores the caller's set itself rather than a copy, so later changes to that set show
        // through here.
        this.ignoreFields = ignoreFields;
        return this;
    }

    public IgnoreAndPruneFieldsModel withPruneFields(Map<String, String> pruneFields) {
        this.pruneFields = pruneFields;
        return this;
    }

    public IgnoreAndPruneFieldsModel withPruneFieldsAndIgnoreFields(Map<String, String> pruneFields, Set<String>
            ignoreFields) {
        this.pruneFields = pruneFields;
        this.ignoreFields = ignoreFields;
        return this;
    }

    /**
     * Only this constructor creates empty collections; the other one-argument constructors leave
     * the field they do not take as null, so code reading the getters must allow for null.
     */
    public IgnoreAndPruneFieldsModel() {
        this.pruneFields = new HashMap<>();
        this.ignoreFields = new HashSet<>();
    }

    public IgnoreAndPruneFieldsModel(Set<String> ignoreFields) {
        this.ignoreFields = ignoreFields;
    }

    public IgnoreAndPruneFieldsModel(Map<String, String> pruneFields) {
        this.pruneFields = pruneFields;
    }

    public IgnoreAndPruneFieldsModel(Map<String, String> pruneFields, Set<String> ignoreFields) {
        this.pruneFields = pruneFields;
        this.ignoreFields = ignoreFields;
    }

    public Map<String, String> getPruneFields() {
        return this.pruneFields;
    }

    public Set<String> getIgnoreFields() {
        return this.ignoreFields;
    }

    public void setPruneFields(final Map<String, String> pruneFields) {
        this.pruneFields = pruneFields;
    }

    public void setIgnoreFields(final Set<String> ignoreFields) {
        this.ignoreFields = ignoreFields;
    }
}
