/*
 * Act 1's fan shot, which fires three nails in one move. conditionsMet requires
 * NailProjectile.canFire to accept a cost of two nails. perform spends those two once and then
 * shoots one projectile for each yaw offset, each with 3 damage at speed 3. The nails' direction
 * is built from the user's rotation directly rather than from NailProjectile.aim. Hits come from
 * the projectiles, so perform returns no targets.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.projectile.NailProjectile;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct1Entity;
import net.minecraft.class_1309;
import net.minecraft.class_243;

/**
 * Act 1 fires three nails at once, fanned out sideways around where the user looks.
 */
public final class FanNailAttack extends AbstractMove<FanNailAttack, TuskAct1Entity> {
    /**
     * One charge of two nails pays for all three projectiles of the fan.
     */
    private static final float NAIL_COST = 2.0f;
    private static final float DAMAGE = 3.0f;
    private static final float SPEED = 3.0f;
    /**
     * Yaw offsets of the nails, in degrees: one straight ahead and one to each side.
     */
    private static final float[] FAN_OFFSETS = {-15.0f, 0.0f, 15.0f};

    public FanNailAttack(int cooldown, int windup, int duration, float moveDistance) {
        super(cooldown, windup, duration, moveDistance);
        this.ranged = true;
    }

    @NonNull
    @Override
    public MoveType<FanNailAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public boolean conditionsMet(TuskAct1Entity attacker) {
        return super.conditionsMet(attacker) && NailProjectile.canFire(attacker, NAIL_COST);
    }

    @Override
    @NonNull
    public Set<class_1309> perform(TuskAct1Entity attacker, class_1309 user) {
        // A failed spend fires none of the three nails, never part of the fan.
        if (!NailProjectile.spend(attacker, user, NAIL_COST)) {
            return Set.of();
        }

        // The fan turns only the yaw; every nail keeps the user's pitch.
        for (float offset : FAN_OFFSETS) {
            // The direction is built from pitch and yaw. Example: with the user at yaw 90 and
            // pitch 10, the nails fly at yaw 75, 90 and 105, all at pitch 10.
            class_243 direction = class_243.method_1030(user.method_36455(), user.method_36454() + offset);
            NailProjectile.shoot(attacker, user, direction, DAMAGE, SPEED);
        }
        // Empty, because each nail resolves its own hit later.
        return Set.of();
    }

    @NonNull
    @Override
    protected FanNailAttack getThis() {
        return this;
    }

    @NonNull
    @Override
    public FanNailAttack copy() {
        return copyExtras(new FanNailAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance()));
    }

    public static class Type extends AbstractMove.Type<FanNailAttack> {
        public static final Type INSTANCE = new Type();

        @Override
        @NonNull
        protected App<RecordCodecBuilder.Mu<FanNailAttack>, FanNailAttack> buildCodec(RecordCodecBuilder.Instance<FanNailAttack> instance) {
            return baseDefault(instance, FanNailAttack::new);
        }
    }
}
