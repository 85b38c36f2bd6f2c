// Stand-in for the platform's BillApplyTypeEnum.
package kd.wtc.wtbs.common.enums.bill;

public enum BillApplyTypeEnum {
    BATCH("B");

    private final String code;

    BillApplyTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
