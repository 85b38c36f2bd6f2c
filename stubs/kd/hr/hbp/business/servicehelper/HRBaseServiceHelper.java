// Stand-in for the platform's HRBaseServiceHelper: an in-memory store of objects by entity and id.
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {
    private static final Map<String, Map<Long, DynamicObject>> STORE = new HashMap<>();

    private final Map<Long, DynamicObject> entityStore;

    public HRBaseServiceHelper(String entityName) {
        this.entityStore = STORE.computeIfAbsent(entityName, key -> new LinkedHashMap<>());
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return entityStore.values().stream()
                .filter(dy -> Arrays.stream(filters).allMatch(filter -> filter.test(dy)))
                .toArray(DynamicObject[]::new);
    }

    public void save(DynamicObject[] dys) {
        for (DynamicObject dy : dys) {
            entityStore.put(dy.getLong("id"), dy);
        }
    }
}
