// Stand-in for the platform's BillCommonService: org filters from the grants in perm_userorg, and deep copies.
package kd.wtc.wtbs.business.bill;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class BillCommonService {
    private static final BillCommonService INSTANCE = new BillCommonService();

    public static BillCommonService getInstance() {
        return INSTANCE;
    }

    public QFilter getBillPermQFilter(Long userId, String appNumber, String entityNumber, String orgKey, String perm,
            Map<String, Object> customParam) {
        DynamicObject[] grants = new HRBaseServiceHelper("perm_userorg")
                .loadDynamicObjectArray(new QFilter[]{new QFilter("user", "=", userId)});
        Set<Long> orgIds = Stream.of(grants).map(grant -> grant.getLong("org")).collect(Collectors.toSet());
        return new QFilter(orgKey, "in", orgIds);
    }

    public List<DynamicObject> copyDy(List<DynamicObject> dys) {
        return dys.stream().map(BillCommonService::copy).collect(Collectors.toList());
    }

    private static DynamicObject copy(DynamicObject dy) {
        DynamicObject copyDy = new DynamicObject();
        dy.forEach((name, value) -> {
            if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection copyRows = copyDy.getDynamicObjectCollection(name);
                ((DynamicObjectCollection) value).forEach(row -> copyRows.add(copy(row)));
            } else {
                copyDy.set(name, value);
            }
        });
        return copyDy;
    }
}
