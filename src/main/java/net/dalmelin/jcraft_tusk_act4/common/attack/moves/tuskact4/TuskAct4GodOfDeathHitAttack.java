/*
 * The multi-hit body of the Act 4 beatdown, entered as BEAT_DOWN from the opening strike. The
 * parent class lands a hit at each tick listed in hitMoments. activeTick also drives the
 * configured follow-up with the same moveStun, so that follow-up plays out inside this move
 * instead of after it. Unlike the other attacks here, neither the constructor, copy nor the codec
 * has a windup.
 */
package net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.ints.IntCollection;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft.api.attack.moves.AbstractMultiHitAttack;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;

/**
 * Beatdown hits. The follow-up, the final hit, runs on this move's own timeline (both last 59
 * ticks): it lands at its hit moment inside the beatdown, while the earlier hits' stun still holds
 * the target.
 */
public final class TuskAct4GodOfDeathHitAttack extends AbstractMultiHitAttack<TuskAct4GodOfDeathHitAttack, TuskAct4Entity> {
    /**
     * hitMoments lists the ticks of the move at which the parent lands a hit; there is no windup
     * argument.
     */
    public TuskAct4GodOfDeathHitAttack(int cooldown, int duration, float moveDistance, float damage, int stun, float hitboxSize, float knockback, float offset, IntCollection hitMoments) {
        super(cooldown, duration, moveDistance, damage, stun, hitboxSize, knockback, offset, hitMoments);
    }

    @NonNull
    @Override
    public MoveType<TuskAct4GodOfDeathHitAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public void activeTick(TuskAct4Entity attacker, int moveStun) {
        // This move's own hits are processed first on each tick, then the follow-up's.
        super.activeTick(attacker, moveStun);
        AbstractMove<?, ? super TuskAct4Entity> followup = getFollowup();
        if (followup != null) {
            // The follow-up never becomes the stand's current move; it is only ticked from here
            // with this move's countdown value, so its hit moments are counted on the beatdown's
            // timeline.
            followup.activeTick(attacker, moveStun);
        }
    }

    @NonNull
    @Override
    protected TuskAct4GodOfDeathHitAttack getThis() {
        return this;
    }

    @NonNull
    @Override
    public TuskAct4GodOfDeathHitAttack copy() {
        return copyExtras(new TuskAct4GodOfDeathHitAttack(getCooldown(), getDuration(), getMoveDistance(),
                getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset(), getHitMoments()));
    }

    public static class Type extends AbstractMultiHitAttack.Type<TuskAct4GodOfDeathHitAttack> {
        public static final Type INSTANCE = new Type();

        @NonNull
        @Override
        protected App<RecordCodecBuilder.Mu<TuskAct4GodOfDeathHitAttack>, TuskAct4GodOfDeathHitAttack> buildCodec(RecordCodecBuilder.Instance<TuskAct4GodOfDeathHitAttack> instance) {
            // Built field by field because the shared defaults include a windup this move lacks.
            // The field order must match the constructor's parameter order, since apply passes
            // them by position.
            return instance.group(cooldown(), duration(), moveDistance(), damage(), stun(), hitboxSize(), knockback(), offset(), hitMoments())
                    .apply(instance, TuskAct4GodOfDeathHitAttack::new);
        }
    }
}
