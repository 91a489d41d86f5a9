// Stand-in for Minecraft (class_2604, EntitySpawnS2CPacket): only what the addon calls.
package net.minecraft;

/** Snapshot of what a client needs to create the entity. */
public class class_2604 implements class_2596<class_2602> {
    private final class_1299<?> entityType;

    public class_2604(class_1297 entity) {
        this.entityType = entity.getType();
    }

    public class_1299<?> getEntityType() {
        return entityType;
    }
}
