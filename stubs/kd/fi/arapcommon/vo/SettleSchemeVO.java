/* Stand-in for the AR/AP common module's settle scheme: the three switches that verification reads. */
package kd.fi.arapcommon.vo;

public class SettleSchemeVO {
    private boolean settle;
    private boolean onlyByBotp;
    private boolean redVerifyRecord;

    public boolean isSettle() { return settle; }
    public void setSettle(boolean value) { settle = value; }
    public boolean isOnlyByBotp() { return onlyByBotp; }
    public void setOnlyByBotp(boolean value) { onlyByBotp = value; }
    public boolean isRedVerifyRecord() { return redVerifyRecord; }
    public void setRedVerifyRecord(boolean value) { redVerifyRecord = value; }
}
