/*
 * Act 3's Handhole, a melee blow delivered at a distant point. conditionsMet requires
 * NailProjectile.canFire to accept a cost of one nail, and perform spends it first. It then asks
 * NailProjectile.aimPoint for the point the user aims at within 12 blocks. Only a single box of
 * the hitbox size centered on that point is tested. The entities attackBoxes hits are returned, or
 * an empty set when the nail could not be spent.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.projectile.NailProjectile;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct3Entity;
import net.minecraft.class_1309;
import net.minecraft.class_243;

/**
 * Act 3 opens a hole at the user's hand and strikes through it: the blow lands where the
 * crosshair points, up to 12 blocks away, instead of in front of the stand.
 */
public final class HandholeAttack extends AbstractSimpleAttack<HandholeAttack, TuskAct3Entity> {
    private static final float NAIL_COST = 1.0f;
    /**
     * Greatest distance in blocks from the user at which the blow can land.
     */
    private static final double RANGE = 12.0;

    public HandholeAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun, float hitboxSize, float knockback, float offset) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
        // Marks the move as ranged for the base class, even though it damages through a hitbox.
        this.ranged = true;
    }

    @NonNull
    @Override
    public MoveType<HandholeAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public boolean conditionsMet(TuskAct3Entity attacker) {
        return super.conditionsMet(attacker) && NailProjectile.canFire(attacker, NAIL_COST);
    }

    @Override
    public @NonNull Set<class_1309> perform(TuskAct3Entity attacker, class_1309 user) {
        // Without the nail no box is tested, so a failed spend means no damage at all.
        if (!NailProjectile.spend(attacker, user, NAIL_COST)) {
            return Set.of();
        }

        class_243 exit = NailProjectile.aimPoint(user, RANGE);
        // Only the one box around the exit point is checked, so nothing between the user and that
        // point is hit; the box is as wide as the configured hitbox size.
        return attackBoxes(attacker, Set.of(createBox(exit, getHitboxSize())), attacker.getDamageSource(), exit);
    }

    @NonNull
    @Override
    protected HandholeAttack getThis() {
        return this;
    }

    @NonNull
    @Override
    public HandholeAttack copy() {
        return copyExtras(new HandholeAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance(),
                getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset()));
    }

    public static class Type extends AbstractSimpleAttack.Type<HandholeAttack> {
        public static final Type INSTANCE = new Type();

        @NonNull
        @Override
        protected App<RecordCodecBuilder.Mu<HandholeAttack>, HandholeAttack> buildCodec(RecordCodecBuilder.Instance<HandholeAttack> instance) {
            return attackDefault(instance, HandholeAttack::new);
        }
    }
}
