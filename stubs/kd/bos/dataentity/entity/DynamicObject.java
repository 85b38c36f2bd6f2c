// Stand-in for the platform's DynamicObject: a plain property map.
package kd.bos.dataentity.entity;

import java.util.HashMap;

public class DynamicObject extends HashMap<String, Object> {
    public void set(String name, Object value) {
        put(name, value);
    }

    public long getLong(String name) {
        Object value = get(name);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) computeIfAbsent(name, key -> new DynamicObjectCollection());
    }
}
