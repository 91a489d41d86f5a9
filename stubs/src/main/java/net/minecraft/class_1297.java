// Stand-in for Minecraft (class_1297, Entity): only what the addon calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    protected final class_2945 field_6011;
    public int field_6012;
    public float field_6017;
    public boolean field_6037;
    public boolean field_5960;
    public boolean field_5985;
    public float field_5982;
    public float field_6004;
    public double field_6014;
    public double field_6036;
    public double field_5969;

    private final class_1299<?> type;
    private class_1937 world;
    private final int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private class_243 pos = class_243.field_1353;
    private class_243 velocity = class_243.field_1353;
    private float yaw;
    private float pitch;
    private float headYaw;
    private float width;
    private float height;
    private class_238 boundingBox;
    private boolean removed;
    private boolean noGravity;
    private boolean silent;
    private boolean invulnerable;
    private boolean sneaking;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();
    private final Set<String> commandTags = new LinkedHashSet<>();

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.width = type.getWidth();
        this.height = type.getHeight();
        this.boundingBox = boxAt(pos);
        this.field_6011 = new class_2945();
        method_5693();
    }

    protected abstract void method_5693();

    protected abstract void method_5749(class_2487 nbt);

    protected abstract void method_5652(class_2487 nbt);

    public abstract class_2596<class_2602> method_18002();

    // One game tick: remembers the previous position and rotation, ages, and moves by velocity.
    public void method_5773() {
        field_6014 = pos.field_1352;
        field_6036 = pos.field_1351;
        field_5969 = pos.field_1350;
        field_5982 = yaw;
        field_6004 = pitch;
        field_6012++;
        if (vehicle != null && vehicle.method_31481()) {
            method_5848();
        }
        // The entity moves straight by its velocity with no collision, gravity or drag;
        // Minecraft's Entity.tick only runs baseTick, and movement comes from subclass code.
        if (movesByVelocity() && velocity.method_1027() > 0) {
            setPosition(pos.method_1019(velocity));
        }
    }

    // Server players are moved by their client, not by velocity.
    protected boolean movesByVelocity() {
        return true;
    }

    public class_1299<?> getType() {
        return type;
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    public void setWorld(class_1937 world) {
        this.world = world;
    }

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_31481() {
        return removed;
    }

    // Marks the entity removed and takes it out of its world.
    public void method_31472() {
        if (removed) return;
        removed = true;
        method_5848();
        for (class_1297 passenger : new ArrayList<>(passengers)) {
            passenger.method_5848();
        }
        if (world != null) {
            world.removeEntity(this);
        }
    }

    // Position

    public class_243 method_19538() {
        return pos;
    }

    public double method_23317() {
        return pos.field_1352;
    }

    public double method_23318() {
        return pos.field_1351;
    }

    public double method_23321() {
        return pos.field_1350;
    }

    public class_2338 method_24515() {
        return class_2338.method_49638(pos);
    }

    public void setPosition(double x, double y, double z) {
        setPosition(new class_243(x, y, z));
    }

    private void setPosition(class_243 position) {
        this.pos = position;
        this.boundingBox = boxAt(position);
    }

    public void method_33574(class_243 position) {
        setPosition(position);
    }

    public void method_5859(double x, double y, double z) {
        setPosition(x, y, z);
    }

    // Sets position and rotation; the previous-tick fields are left alone.
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        // Minecraft's refreshPositionAndAngles also copies the new position and angles into the
        // previous-tick fields.
        setPosition(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
    }

    public double method_5858(class_1297 other) {
        return pos.squaredDistanceTo(other.pos);
    }

    public double method_5707(class_243 target) {
        return pos.squaredDistanceTo(target);
    }

    // Size

    public class_238 method_5829() {
        return boundingBox;
    }

    public float method_17682() {
        return height;
    }

    public float method_17681() {
        return width;
    }

    // Re-reads the size from the entity type and rebuilds the box.
    public void method_18382() {
        this.width = type.getWidth();
        this.height = type.getHeight();
        this.boundingBox = boxAt(pos);
    }

    private class_238 boxAt(class_243 position) {
        double half = width / 2.0;
        return new class_238(position.field_1352 - half, position.field_1351, position.field_1350 - half,
                position.field_1352 + half, position.field_1351 + height, position.field_1350 + half);
    }

    public float getEyeHeight() {
        return height * 0.85F;
    }

    public class_243 method_33571() {
        return pos.method_1031(0.0, getEyeHeight(), 0.0);
    }

    // Velocity and rotation

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    /**
     * This accepts any value; Minecraft's setYaw and setPitch ignore angles that are not finite.
     */
    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    public float method_5791() {
        return headYaw;
    }

    /**
     * Head yaw is stored for every entity here; Minecraft's base Entity ignores setHeadYaw and
     * reports a head yaw of 0, leaving head yaw to living entities.
     */
    public void method_5847(float headYaw) {
        this.headYaw = headYaw;
    }

    // An entity without a body has no body yaw; living entities keep one.
    public void method_5636(float bodyYaw) {
    }

    public class_243 method_5720() {
        return class_243.method_1030(pitch, yaw);
    }

    // Turns to face target from the eyes (EYES anchor) or the feet.
    public void method_5702(class_2183.class_2184 anchor, class_243 target) {
        class_243 from = anchor == class_2183.class_2184.field_9851 ? method_33571() : pos;
        double dx = target.field_1352 - from.field_1352;
        double dy = target.field_1351 - from.field_1351;
        double dz = target.field_1350 - from.field_1350;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // This uses the same atan2 formula as Minecraft's lookAt, except that the angles are not
        // wrapped into -180..180.
        method_36457((float) -Math.toDegrees(Math.atan2(dy, horizontal)));
        method_36456((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        method_5847(yaw);
        field_6004 = pitch;
        field_5982 = yaw;
    }

    // Flags

    public boolean method_5715() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean method_5655() {
        return invulnerable;
    }

    public void method_5684(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void method_5803(boolean silent) {
        this.silent = silent;
    }

    public boolean method_7325() {
        return false;
    }

    public boolean method_5863() {
        return false;
    }

    public boolean method_5810() {
        return false;
    }

    // A plain boolean hook that the addon's visual entities turn off.
    public boolean method_31746() {
        return true;
    }

    // Riding

    public boolean startRiding(class_1297 vehicle) {
        // This checks only self, null and removed vehicles; Minecraft also refuses a vehicle that
        // rides this entity, directly or through others, and one whose canAddPassenger says no.
        if (vehicle == this || vehicle == null || vehicle.method_31481()) return false;
        method_5848();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public boolean method_5765() {
        return vehicle != null;
    }

    public class_1297 method_5854() {
        return vehicle;
    }

    public void method_5848() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    // Command tags

    public Set<String> method_5752() {
        return commandTags;
    }

    public boolean method_5780(String tag) {
        // There is no limit here; Minecraft's addCommandTag returns false once the entity already
        // has 1024 tags.
        return commandTags.add(tag);
    }

    public boolean method_5738(String tag) {
        return commandTags.remove(tag);
    }

    // World interaction

    public void method_5783(class_3414 sound, float volume, float pitch) {
        if (!silent && world != null) {
            world.recordSound(null, pos, sound, null, volume, pitch);
        }
    }

    // Nothing listens for game events here.
    public void method_32876(class_5712 event) {
    }

    public class_2945 method_5841() {
        return field_6011;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "#" + id + "[" + type.getId() + " at " + pos + "]";
    }
}
