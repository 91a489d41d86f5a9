// Stand-in for Minecraft (class_1309, LivingEntity): only what the addon calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class class_1309 extends class_1297 {
    public static final double DEFAULT_MAX_HEALTH = 20.0;
    // A dead mob is taken out of the world this many ticks after dying (players stay).
    public static final int DEATH_TICKS = 20;

    public float field_6283;
    public float field_6259;
    public float field_6220;

    private float maxHealth = (float) DEFAULT_MAX_HEALTH;
    private float health = (float) DEFAULT_MAX_HEALTH;
    private final class_1283 damageTracker = new class_1283(this);
    private final List<class_1293> statusEffects = new ArrayList<>();
    private final class_1799[] handItems = {class_1799.EMPTY, class_1799.EMPTY};
    private final class_1799[] armorItems = {class_1799.EMPTY, class_1799.EMPTY, class_1799.EMPTY, class_1799.EMPTY};
    private class_5819 random = class_5819.create();
    private int deathTime;

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    // Health is kept in a plain field, so a living entity has no tracked data of its own.
    @Override
    protected void method_5693() {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_10573("Health", class_2520.ANY_NUMBER)) {
            setHealth(nbt.method_10583("Health"));
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10548("Health", method_6032());
    }

    @Override
    public class_2596<class_2602> method_18002() {
        return new class_2604(this);
    }

    @Override
    public void method_5773() {
        field_6259 = method_5791();
        field_6220 = field_6283;
        super.method_5773();
        tickStatusEffects();
        if (isDead()) {
            deathTime++;
            if (deathTime >= DEATH_TICKS && !(this instanceof class_1657)) {
                method_31472();
            }
        }
    }

    @Override
    public void method_5636(float bodyYaw) {
        field_6283 = bodyYaw;
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && !isDead();
    }

    @Override
    public boolean method_5863() {
        return !method_31481();
    }

    @Override
    public boolean method_5810() {
        return method_5805();
    }

    // Health and damage

    public float method_6032() {
        return health;
    }

    public void setHealth(float health) {
        this.health = class_3532.method_15363(health, 0.0F, maxHealth);
    }

    public boolean isDead() {
        return method_6032() <= 0.0F;
    }

    /**
     * Lowers health by amount and records the hit in the damage tracker. No damage is dealt on a
     * client world, to an invulnerable, removed or dead entity, or for a non-positive amount.
     */
    public boolean method_5643(class_1282 source, float amount) {
        class_1937 world = method_37908();
        if (world != null && world.method_8608()) return false;
        if (method_5655() || method_31481() || isDead() || amount <= 0.0F) return false;
        damageTracker.recordDamage(source, amount);
        setHealth(method_6032() - amount);
        return true;
    }

    // The living entity that last dealt this one damage within the tracker's recent window, or null.
    public class_1309 method_6065() {
        return damageTracker.getRecentAttacker() instanceof class_1309 attacker ? attacker : null;
    }

    public class_1283 method_6066() {
        return damageTracker;
    }

    public class_5819 method_6051() {
        return random;
    }

    // Status effects

    // Adds the effect; an effect of the same type already present is replaced.
    public boolean method_6092(class_1293 effect) {
        statusEffects.removeIf(present -> present.getEffectType() == effect.getEffectType());
        statusEffects.add(effect);
        return true;
    }

    public boolean method_6059(class_1291 effect) {
        return getStatusEffect(effect) != null;
    }

    // The active instance of that effect, or null.
    public class_1293 getStatusEffect(class_1291 effect) {
        for (class_1293 present : statusEffects) {
            if (present.getEffectType() == effect) return present;
        }
        return null;
    }

    private void tickStatusEffects() {
        for (class_1293 effect : new ArrayList<>(statusEffects)) {
            if (!effect.tick(this)) {
                statusEffects.remove(effect);
            }
        }
    }

    // Equipment: main hand, off hand and four armor slots, empty at first.

    public class_1799 method_5998(class_1268 hand) {
        return handItems[handIndex(hand)];
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        handItems[handIndex(hand)] = stack;
    }

    public class_1799 method_6047() {
        return method_5998(class_1268.field_5808);
    }

    public class_1799 method_6079() {
        return method_5998(class_1268.field_5810);
    }

    public Iterable<class_1799> method_5877() {
        return Arrays.asList(handItems.clone());
    }

    public Iterable<class_1799> method_5661() {
        return Arrays.asList(armorItems.clone());
    }

    private static int handIndex(class_1268 hand) {
        return hand == class_1268.field_5810 ? 1 : 0;
    }
}
