// Stand-in for Minecraft (class_2604, EntitySpawnS2CPacket): only what the addon calls.
package net.minecraft;

import java.util.UUID;

/** Snapshot of what a client needs to create the entity. */
public class class_2604 implements class_2596<class_2602> {
    private final int entityId;
    private final UUID uuid;
    private final class_1299<?> entityType;
    private final class_243 position;
    private final class_243 velocity;
    private final float yaw;
    private final float pitch;

    public class_2604(class_1297 entity) {
        this.entityId = entity.method_5628();
        this.uuid = entity.method_5667();
        this.entityType = entity.getType();
        this.position = entity.method_19538();
        this.velocity = entity.method_18798();
        this.yaw = entity.method_36454();
        this.pitch = entity.method_36455();
    }

    public int getEntityId() {
        return entityId;
    }

    public UUID getUuid() {
        return uuid;
    }

    public class_1299<?> getEntityType() {
        return entityType;
    }

    public class_243 getPosition() {
        return position;
    }

    public class_243 getVelocity() {
        return velocity;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }
}
