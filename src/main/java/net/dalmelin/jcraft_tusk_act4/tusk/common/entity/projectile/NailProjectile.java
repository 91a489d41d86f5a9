package net.dalmelin.jcraft_tusk_act4.tusk.common.entity.projectile;

import java.util.Comparator;
import java.util.Set;

import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.actions.TuskAddNailAction;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.conditions.TuskNailCondition;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct1Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskAct2UnlockHandler;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskSpinRequirement;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskEntityTypeRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskParticleTypeRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.util.TuskAimHelper;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

import org.jetbrains.annotations.Nullable;

/**
 * The fingernail that Tusk Acts 1 to 3 shoot. It flies straight, damages the first living entity
 * in its way and leaves a nail trail. The static helpers hold what every nail move shares:
 * checking spin and nails, spending them, aiming and firing.
 */
public class NailProjectile extends class_1676 {
    /**
     * A nail that has hit nothing after 40 ticks is gone; at speed 3 that is 120 blocks.
     */
    private static final int MAX_AGE_TICKS = 40;
    /**
     * The aiming ray reaches 50 blocks, as Act 4's nail shot does.
     */
    private static final double AIM_RANGE = 50.0;
    private static final double HIT_MARGIN = 0.3;
    /**
     * A hit at least this many blocks from the shooter counts as long range for the Act 2 roll.
     */
    private static final double LONG_RANGE = 15.0;

    @Nullable
    private StandEntity<?, ?> stand;
    private float damage;
    private boolean throughBlocks;

    public NailProjectile(class_1937 world) {
        super(TuskEntityTypeRegistry.NAIL.get(), world);
    }

    /**
     * True when the stand's user may shoot nails and the stand holds at least cost nails. On the
     * server, a refusal asks requireSpin, so a player without the spin is told why nothing fired.
     */
    public static boolean canFire(StandEntity<?, ?> stand, float cost) {
        if (TuskNailCondition.atLeast(cost).test(stand)) {
            return true;
        }
        if (!stand.method_37908().field_9236) {
            TuskSpinRequirement.requireSpin(stand.getUser());
        }
        return false;
    }

    /**
     * Checks spin and nails again at the moment of firing and spends the cost. Only the server
     * spends; the client sees the synced count and the nails the server spawns.
     */
    public static <A extends StandEntity<A, ?>> boolean spend(A stand, class_1309 user, float cost) {
        if (stand.method_37908().field_9236) {
            return false;
        }
        if (!canFire(stand, cost)) {
            return false;
        }

        TuskAddNailAction.<A>addNails(-cost).perform(stand, user, Set.of());
        return true;
    }

    /**
     * Nails leave from 0.55 of the user's height, like Act 4's, not from the eye.
     */
    public static class_243 launchPos(class_1309 user) {
        return user.method_19538().method_1031(0.0, user.method_17682() * 0.55, 0.0);
    }

    /**
     * The first block or entity the crosshair meets within range, or the point at full range.
     */
    public static class_243 aimPoint(class_1309 user, double range) {
        class_243 farPoint = TuskAimHelper.getCrosshairTarget(user, range);
        // Fluids are ignored by the ray.
        class_239 hit = JUtils.raycastAll(user, user.method_33571(), farPoint, class_3959.class_242.field_1348);
        if (hit == null || hit.method_17783() == class_239.class_240.field_1333) {
            return farPoint;
        }
        return hit.method_17784();
    }

    /**
     * The direction from the launch point to the crosshair point, so a nail that leaves below the
     * eye still lands where the crosshair shows.
     */
    public static class_243 aim(class_1309 user) {
        return aimPoint(user, AIM_RANGE).method_1020(launchPos(user)).method_1029();
    }

    public static NailProjectile shoot(StandEntity<?, ?> stand, class_1309 user, class_243 direction, float damage, float speed) {
        return shoot(stand, user, direction, damage, speed, 0.0f);
    }

    /**
     * Spawns one nail at the user's launch point. Divergence scatters it as method_7485 does.
     */
    public static NailProjectile shoot(StandEntity<?, ?> stand, class_1309 user, class_243 direction, float damage, float speed, float divergence) {
        NailProjectile nail = new NailProjectile(stand.method_37908());
        nail.method_7432(user);
        nail.stand = stand;
        nail.damage = damage;
        nail.method_33574(launchPos(user));
        nail.method_7485(direction.field_1352, direction.field_1351, direction.field_1350, speed, divergence);
        stand.method_37908().method_8649(nail);
        return nail;
    }

    /**
     * Lets the nail fly through blocks. It then stops only at a living entity or its age limit.
     */
    public NailProjectile throughBlocks() {
        throughBlocks = true;
        return this;
    }

    @Override
    protected void method_5693() {
        // The nail tracks no data of its own.
    }

    @Override
    public void method_5773() {
        // The path of this tick runs from where the nail stood before the base tick.
        class_243 from = method_19538();
        class_243 to = from.method_1019(method_18798());
        super.method_5773();

        // Both sides move the nail so it flies smoothly; only the server looks for hits.
        if (!method_37908().field_9236) {
            // A nail loaded from a save has lost its stand and so its damage source; it goes.
            if (stand == null || field_6012 > MAX_AGE_TICKS) {
                method_31472();
                return;
            }

            boolean hitsBlock = false;
            if (!throughBlocks) {
                class_3965 blockHit = method_37908().method_17742(new class_3959(from, to,
                        class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
                hitsBlock = blockHit.method_17783() != class_239.class_240.field_1333;
                // An entity behind the block is out of reach, so the search stops at the block.
                if (hitsBlock) {
                    to = blockHit.method_17784();
                }
            }

            class_1309 target = findTarget(from, to);
            if (target != null) {
                hit(target);
            }
            if (target != null || hitsBlock) {
                method_31472();
                return;
            }

            if (method_37908() instanceof class_3218 serverWorld) {
                serverWorld.method_14199(TuskParticleTypeRegistry.NAIL_TRAIL.get(), from.field_1352, from.field_1351, from.field_1350,
                        1, 0.0, 0.0, 0.0, 0.0);
            }
        }

        method_33574(to);
    }

    /**
     * The closest living entity whose box the path crosses. The shooter and stands are skipped.
     */
    @Nullable
    private class_1309 findTarget(class_243 from, class_243 to) {
        class_1297 owner = method_24921();
        return method_37908().method_8390(class_1309.class,
                        new class_238(from, to).method_1014(HIT_MARGIN),
                        entity -> entity.method_5805() && entity != owner && !(entity instanceof StandEntity<?, ?>)
                                && entity.method_5829().method_1014(HIT_MARGIN).method_992(from, to).isPresent())
                .stream()
                .min(Comparator.comparingDouble(entity -> entity.method_5707(from)))
                .orElse(null);
    }

    private void hit(class_1309 target) {
        target.method_5643(stand.getDamageSource(), damage);
        // Only an Act 1 player's nail, landing at least LONG_RANGE away from them, may roll the
        // Act 2 prompt.
        if (stand instanceof TuskAct1Entity && method_24921() instanceof class_3222 player
                && player.method_5858(target) >= LONG_RANGE * LONG_RANGE) {
            TuskAct2UnlockHandler.rollFromLongRangeNail(player);
        }
    }
}
