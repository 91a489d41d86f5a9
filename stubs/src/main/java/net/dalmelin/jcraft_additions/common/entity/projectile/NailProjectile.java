// Stand-in for the JCraft Additions addon (net.dalmelin.jcraft_additions): only what the addon calls.
package net.dalmelin.jcraft_additions.common.entity.projectile;

import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft_additions.registry.JCraftAdditionsRegistry;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

/**
 * Tusk's nail. A shot nail flies at full speed for creepDistance blocks, then creeps on at half
 * speed until it has flown maxRange blocks; it damages the first living entity it meets (not its
 * owner or the owner's stand) and stops at blocks. A visual nail only flies for its lifetime and
 * hits nothing.
 */
public class NailProjectile extends class_1676 {
    private static final int LAUNCH_PARTICLES = 8;

    private float damage;
    private float maxRange;
    private float creepDistance;
    private boolean visual;
    private int lifetimeTicks;
    private double distanceFlown;
    private boolean creeping;

    public NailProjectile(class_1299<? extends NailProjectile> type, class_1937 world) {
        super(type, world);
    }

    // A damaging nail shot by owner, placed at the owner's eyes; the caller aims it (method_7485).
    public static NailProjectile fromTusk(class_1937 world, class_1309 owner, float damage, float maxRange, float creepDistance) {
        NailProjectile nail = new NailProjectile(JCraftAdditionsRegistry.NAIL.get(), world);
        nail.method_7432(owner);
        nail.damage = damage;
        nail.maxRange = maxRange;
        nail.creepDistance = creepDistance;
        nail.method_33574(owner.method_33571());
        return nail;
    }

    // A harmless nail that is only seen, removed after lifetimeTicks.
    public static NailProjectile wormholeRushVisual(class_1937 world, class_1309 owner, int lifetimeTicks) {
        NailProjectile nail = new NailProjectile(JCraftAdditionsRegistry.NAIL.get(), world);
        nail.method_7432(owner);
        nail.visual = true;
        nail.lifetimeTicks = lifetimeTicks;
        nail.method_33574(owner.method_33571());
        return nail;
    }

    // A burst of nail-trail particles where the nail starts (server worlds only).
    public void spawnLaunchEffects() {
        if (method_37908() instanceof class_3218 serverWorld) {
            class_243 pos = method_19538();
            serverWorld.method_14199(JCraftAdditionsRegistry.NAIL_TRAIL.get(), pos.field_1352, pos.field_1351, pos.field_1350,
                    LAUNCH_PARTICLES, 0.1, 0.1, 0.1, 0.02);
        }
    }

    @Override
    public void method_5773() {
        class_243 velocity = method_18798();
        super.method_5773();
        if (method_31481()) {
            return;
        }
        if (visual) {
            if (field_6012 >= lifetimeTicks) {
                method_31472();
            }
            return;
        }
        distanceFlown += velocity.method_1033();
        if (distanceFlown >= maxRange) {
            method_31472();
        } else if (!creeping && distanceFlown >= creepDistance) {
            creeping = true;
            method_18799(method_18798().method_1021(0.5));
        }
    }

    // onHitEntity
    @Override
    protected void method_7454(class_3966 hit) {
        if (visual) {
            return;
        }
        class_1297 owner = method_24921();
        class_1297 target = hit.method_17782();
        if (JUtils.isStandOf(target, owner)) {
            return;
        }
        if (!(target instanceof class_1309 living)) {
            return;
        }
        if (!method_37908().method_8608()) {
            living.method_5643(new class_1282("nail", this, owner), damage);
        }
        method_31472();
    }

    @Override
    protected void onBlockHit(class_3965 hit) {
        if (!visual) {
            method_31472();
        }
    }
}
