package kd.wtc.wtabm.mservice;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.util.WTCDateUtils;

/**
 * Plays the host's part for the tests: user 7 is granted org 100, not org 999.
 */
abstract class VaTestData {
    static void grantOrg() {
        RequestContext.get().setCurrUserId(7L);
        save("perm_userorg", dy("id", 1L, "user", 7L, "org", 100L));
    }

    /**
     * A bill of admin org 200 with one entry; the dates are of 2027, as "01-10T09:00".
     */
    static DynamicObject bill(long id, long attFile, String applyType, long mid, long org, String start, String end) {
        DynamicObject billDy = dy("id", id, "attfile", attFile, "applytype", applyType, "mid", mid, "org", org,
                "adminorg", 200L);
        billDy.getDynamicObjectCollection("entryentity").add(dy("entrystartdate", date(start), "entryenddate", date(end)));
        return billDy;
    }

    static DynamicObject dy(Object... namesAndValues) {
        DynamicObject dy = new DynamicObject();
        for (int index = 0; index < namesAndValues.length; index += 2) {
            dy.set((String) namesAndValues[index], namesAndValues[index + 1]);
        }
        return dy;
    }

    static void save(String entityName, DynamicObject... dys) {
        new HRBaseServiceHelper(entityName).save(dys);
    }

    static Date date(String dateTime) {
        return WTCDateUtils.toDate(LocalDateTime.parse("2027-" + dateTime));
    }

    static List<Long> ids(List<DynamicObject> dys) {
        return dys.stream().map(dy -> dy.getLong("id")).sorted().collect(Collectors.toList());
    }
}
