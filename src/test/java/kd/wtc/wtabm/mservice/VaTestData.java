package kd.wtc.wtabm.mservice;

import kd.bos.context.RequestContext;

/**
 * Plays the host's part for the tests with the example's data builders: user 7 is granted org 100, not org 999.
 */
abstract class VaTestData extends VaServiceExample {
    static void grantOrg() {
        RequestContext.get().setCurrUserId(7L);
        save("perm_userorg", dy("id", 1L, "user", 7L, "org", 100L));
    }
}
