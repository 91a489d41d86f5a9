// Stand-in for Minecraft (class_1676, ProjectileEntity): only what the addon calls.
package net.minecraft;

import java.util.List;
import java.util.Random;

/**
 * Flies by its velocity. Each tick the path to the next position is checked for blocks and
 * entities (not the owner, not itself); the first one met is passed to onCollision.
 */
public abstract class class_1676 extends class_1297 {
    private final Random random = new Random();
    private class_1297 owner;

    protected class_1676(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public class_1297 method_24921() {
        return owner;
    }

    public void method_7432(class_1297 owner) {
        this.owner = owner;
    }

    /**
     * Aims along (x, y, z) at the given speed; divergence adds a small random spread. Yaw and
     * pitch are turned to the flight direction.
     */
    public void method_7485(double x, double y, double z, float speed, float divergence) {
        class_243 direction = new class_243(x, y, z).method_1029().method_1031(
                random.nextGaussian() * 0.0075 * divergence,
                random.nextGaussian() * 0.0075 * divergence,
                random.nextGaussian() * 0.0075 * divergence);
        class_243 velocity = direction.method_1021(speed);
        method_18799(velocity);
        double horizontal = Math.sqrt(velocity.field_1352 * velocity.field_1352 + velocity.field_1350 * velocity.field_1350);
        method_36456((float) Math.toDegrees(Math.atan2(-velocity.field_1352, velocity.field_1350)));
        method_36457((float) -Math.toDegrees(Math.atan2(velocity.field_1351, horizontal)));
        field_5982 = method_36454();
        field_6004 = method_36455();
    }

    @Override
    public void method_5773() {
        class_239 hit = null;
        class_1937 world = method_37908();
        if (world != null && method_18798().method_1027() > 0) {
            hit = findHit(world, method_19538(), method_19538().method_1019(method_18798()));
        }
        super.method_5773();
        if (hit != null && !method_31481()) {
            onCollision(hit);
        }
    }

    private class_239 findHit(class_1937 world, class_243 from, class_243 to) {
        class_3965 blockHit = world.method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
        boolean blocked = blockHit.method_17783() != class_239.class_240.field_1333;
        class_243 end = blocked ? blockHit.method_17784() : to;
        class_3966 entityHit = null;
        double best = Double.MAX_VALUE;
        List<class_1297> candidates = world.method_8390(class_1297.class, new class_238(from, end).method_1014(1.0),
                entity -> entity != this && entity != owner && entity.method_5863());
        for (class_1297 entity : candidates) {
            class_238 box = entity.method_5829().method_1014(0.3);
            class_243 point = box.method_1006(from) ? from : box.method_992(from, end).orElse(null);
            if (point == null) continue;
            double distance = from.squaredDistanceTo(point);
            if (distance < best) {
                best = distance;
                entityHit = new class_3966(entity, point);
            }
        }
        if (entityHit != null) return entityHit;
        return blocked ? blockHit : null;
    }

    protected void onCollision(class_239 hit) {
        if (hit instanceof class_3966 entityHit) {
            method_7454(entityHit);
        } else if (hit instanceof class_3965 blockHit) {
            onBlockHit(blockHit);
        }
    }

    // Hooks for subclasses; a bare projectile does nothing when it hits.
    protected void method_7454(class_3966 hit) {
    }

    protected void onBlockHit(class_3965 hit) {
    }

    @Override
    protected void method_5693() {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        // The owner is a live reference and is not restored from saved data.
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        if (owner != null) {
            nbt.method_10582("Owner", owner.method_5667().toString());
        }
    }

    @Override
    public class_2596<class_2602> method_18002() {
        return new class_2604(this);
    }
}
