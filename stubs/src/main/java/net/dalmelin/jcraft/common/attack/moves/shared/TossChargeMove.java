// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.common.attack.moves.shared;

import java.util.Set;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.minecraft.class_1309;

/**
 * Winds up a throw: it hits nothing, and on its last tick the stand goes on with its follow-up
 * (the toss). The charge level counts up one step per duration / maxCharge ticks.
 */
public class TossChargeMove<A> extends AbstractMove<TossChargeMove<A>, A> {
    private final int maxCharge;
    private int charge;

    public TossChargeMove(int cooldown, int windup, int duration, float moveDistance, int maxCharge) {
        super(cooldown, windup, duration, moveDistance);
        this.maxCharge = maxCharge;
    }

    public int getMaxCharge() {
        return maxCharge;
    }

    @Override
    public boolean shouldPerform(A attacker, int moveStun) {
        return false;
    }

    @Override
    public void activeTick(A attacker, int moveStun) {
        super.activeTick(attacker, moveStun);
        int elapsed = getDuration() - moveStun;
        int ticksPerStep = Math.max(1, getDuration() / Math.max(1, maxCharge));
        charge = Math.min(maxCharge, elapsed / ticksPerStep);
        if (moveStun <= 0 && attacker instanceof StandEntity<?, ?> stand) {
            stand.startFollowup(this);
        }
    }

    @Override
    public Set<class_1309> perform(A attacker, class_1309 user) {
        return Set.of();
    }

    @Override
    public MoveType<TossChargeMove<A>> getMoveType() {
        return Type.INSTANCE.cast();
    }

    @Override
    protected TossChargeMove<A> getThis() {
        return this;
    }

    @Override
    public TossChargeMove<A> copy() {
        return copyExtras(new TossChargeMove<>(getCooldown(), getWindup(), getDuration(), getMoveDistance(), maxCharge));
    }

    public static class Type<A> extends AbstractMove.Type<TossChargeMove<A>> {
        public static final Type<?> INSTANCE = new Type<>();

        @Override
        protected App<RecordCodecBuilder.Mu<TossChargeMove<A>>, TossChargeMove<A>> buildCodec(RecordCodecBuilder.Instance<TossChargeMove<A>> instance) {
            return baseDefault(instance)
                    .and(Codec.INT.optionalFieldOf("max_charge", 1).forGetter(TossChargeMove::getMaxCharge))
                    .apply(instance, (extras, cooldown, windup, duration, moveDistance, maxCharge) ->
                            extras.applyTo(new TossChargeMove<A>(cooldown, windup, duration, moveDistance, maxCharge)));
        }
    }
}
