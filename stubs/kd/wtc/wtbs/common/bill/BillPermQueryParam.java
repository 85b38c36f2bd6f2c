// Stand-in for the platform's BillPermQueryParam: who queries which entity under which permission.
package kd.wtc.wtbs.common.bill;

import java.util.Map;

public class BillPermQueryParam {
    private final Long userId;

    private final String appNumber;

    private final String entityNumber;

    private final String orgKey;

    private final String perm;

    private final Map<String, Object> customParam;

    public BillPermQueryParam(Long userId, String appNumber, String entityNumber, String orgKey, String perm,
            Map<String, Object> customParam) {
        this.userId = userId;
        this.appNumber = appNumber;
        this.entityNumber = entityNumber;
        this.orgKey = orgKey;
        this.perm = perm;
        this.customParam = customParam;
    }

    public Long getUserId() {
        return userId;
    }

    public String getAppNumber() {
        return appNumber;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public String getOrgKey() {
        return orgKey;
    }

    public String getPerm() {
        return perm;
    }

    public Map<String, Object> getCustomParam() {
        return customParam;
    }
}
