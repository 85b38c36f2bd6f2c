// Stand-in for the platform's WTCDynamicObjectUtils: the id of the base data or number held under a key.
package kd.wtc.wtbs.business.util;

import kd.bos.dataentity.entity.DynamicObject;

public class WTCDynamicObjectUtils {
    public static long getBaseDataId(DynamicObject dy, String key) {
        Object value = dy.get(key);
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getLong("id");
        }
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }
}
