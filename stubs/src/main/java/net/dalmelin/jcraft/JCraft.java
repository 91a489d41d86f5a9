// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.dalmelin.jcraft.api.component.living.CommonStandComponent;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.api.stand.StandTypeUtil;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.minecraft.class_1283;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;

public final class JCraft {
    public static final String MOD_ID = "jcraft";

    // Stuns by entity; a stun lasts until the entity's age (field_6012) reaches its end.
    private static final Map<class_1309, Stun> STUNS = new WeakHashMap<>();
    private static final ExclusiveStandsData EXCLUSIVE_STANDS = new ExclusiveStandsData();

    private JCraft() {
    }

    /**
     * Summons the stand of the user's stand type (its CommonStandComponent): a stand already out is
     * desummoned, the new one gets the component's skin and the user, is placed at the user, added
     * to the world and recorded in the component. Null on a client world or without a stand type.
     */
    public static StandEntity<?, ?> summon(class_1937 world, class_1309 user) {
        if (world.field_9236) {
            return null;
        }
        CommonStandComponent standData = JComponentPlatformUtils.getStandComponent(user);
        StandType type = standData.getType();
        if (StandTypeUtil.isNone(type)) {
            return null;
        }
        StandEntity<?, ?> old = standData.getStand();
        if (old != null) {
            old.desummon();
        }
        class_1297 entity = type.getEntityType().method_5883(world);
        if (!(entity instanceof StandEntity<?, ?> stand)) {
            throw new IllegalStateException("Stand type " + type.getId() + " does not make a stand entity: " + entity);
        }
        stand.setSkin(standData.getSkin());
        stand.setUser(user);
        stand.method_5808(user.method_23317(), user.method_23318(), user.method_23321(), user.method_36454(), user.method_36455());
        world.method_8649(stand);
        standData.setStand(stand);
        return stand;
    }

    public static boolean wasRecentlyAttacked(class_1283 damageTracker) {
        return damageTracker.wasRecentlyAttacked();
    }

    public static ExclusiveStandsData getExclusiveStandsData() {
        return EXCLUSIVE_STANDS;
    }

    /**
     * Stuns the target for ticks (a longer stun already on it is kept). A stunned stand user cannot
     * start moves and loses its running move unless it has hyper armor; a stunned stand loses its move.
     */
    public static void stun(class_1309 target, int ticks, int type) {
        if (ticks <= 0) {
            return;
        }
        int end = target.field_6012 + ticks;
        Stun current = STUNS.get(target);
        if (current == null || current.endAge() < end) {
            STUNS.put(target, new Stun(end, type));
        }
        if (target instanceof StandEntity<?, ?> stand) {
            stand.cancelMove();
        }
    }

    public static boolean isStunned(class_1309 entity) {
        return getStunTicks(entity) > 0;
    }

    // Ticks of stun left, 0 when not stunned.
    public static int getStunTicks(class_1309 entity) {
        Stun stun = STUNS.get(entity);
        return stun == null ? 0 : Math.max(0, stun.endAge() - entity.field_6012);
    }

    // The stun type of the running stun, -1 when not stunned.
    public static int getStunType(class_1309 entity) {
        Stun stun = STUNS.get(entity);
        return stun != null && isStunned(entity) ? stun.type() : -1;
    }

    private record Stun(int endAge, int type) {
    }

    // Stand types that only one user may hold at a time, and whether one is held.
    public static final class ExclusiveStandsData {
        private final Set<StandType> used = Collections.newSetFromMap(new IdentityHashMap<>());

        public boolean isStandUsed(StandType type) {
            return used.contains(type);
        }
    }
}
