/* Stand-in for the AR/AP common module's push parameter: one source bill id and its adjustment arguments. */
package kd.fi.arapcommon.api.param;

import java.util.Map;

public class AssignBillPushParam {
    private final Long sourBillId;
    private Map<String, String> adjustPushArgsMap;

    public AssignBillPushParam(Long sourBillId) {
        this.sourBillId = sourBillId;
    }

    public Long getSourBillId() {
        return sourBillId;
    }

    public Map<String, String> getAdjustPushArgsMap() {
        return adjustPushArgsMap;
    }

    public void setAdjustPushArgsMap(Map<String, String> adjustPushArgsMap) {
        this.adjustPushArgsMap = adjustPushArgsMap;
    }
}
