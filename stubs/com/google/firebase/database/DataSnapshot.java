// Stand-in for the Firebase Realtime Database snapshot: one node of the parsed JSON file.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class DataSnapshot {
    private static final Pattern WHOLE_NUMBER = Pattern.compile("0|-?[1-9][0-9]*");

    /** Firebase key order: whole-number keys first in numeric order, then the rest as strings. */
    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            boolean aNumber = WHOLE_NUMBER.matcher(a).matches();
            boolean bNumber = WHOLE_NUMBER.matcher(b).matches();
            if (aNumber && bNumber) {
                return new BigInteger(a).compareTo(new BigInteger(b));
            }
            if (aNumber != bNumber) {
                return aNumber ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value == null || value.isJsonNull() ? null : value;
    }

    /** Last segment of this node's path; null for the root. */
    public String getKey() {
        return key;
    }

    /** Child nodes in key order; none for a missing node or a plain value. */
    public Iterable<DataSnapshot> getChildren() {
        List<String> keys = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            keys.addAll(value.getAsJsonObject().keySet());
        }
        Collections.sort(keys, KEY_ORDER);
        List<DataSnapshot> children = new ArrayList<>();
        for (String childKey : keys) {
            JsonElement child = childElement(value, childKey);
            if (child != null) {
                children.add(new DataSnapshot(childKey, child));
            }
        }
        return children;
    }

    /** This node mapped onto the class with Gson; null for a missing node. */
    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        return new Gson().fromJson(value, valueType);
    }

    /** The named child of a JSON node, or null when there is none (JSON null counts as none). */
    static JsonElement childElement(JsonElement node, String childKey) {
        JsonElement child = node != null && node.isJsonObject() ? node.getAsJsonObject().get(childKey) : null;
        return child == null || child.isJsonNull() ? null : child;
    }
}
