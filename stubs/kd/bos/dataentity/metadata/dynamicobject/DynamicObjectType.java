/* Stand-in for the platform's entity type: its name only. */
package kd.bos.dataentity.metadata.dynamicobject;

public record DynamicObjectType(String name) {
    public String getName() {
        return name;
    }
}
