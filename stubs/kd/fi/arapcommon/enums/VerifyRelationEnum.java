/* Stand-in for the AR/AP common module's verify relations. */
package kd.fi.arapcommon.enums;

public enum VerifyRelationEnum {
    ARSALOUT("arsalout"), SALOUTWRITTENOFF("saloutwrittenoff"), SALSELF("salself"), SALRETURNWRITTENOFF("salreturnwrittenoff");

    private final String value;

    VerifyRelationEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
