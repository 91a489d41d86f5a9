// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.attack.moves;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.util.Function10;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

// An attack that hits every interval ticks from the end of its windup until the move ends.
public abstract class AbstractBarrageAttack<T extends AbstractBarrageAttack<T, A>, A> extends AbstractSimpleAttack<T, A> {
    private final int interval;

    protected AbstractBarrageAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun,
                                    float hitboxSize, float knockback, float offset, int interval) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }

    @Override
    public boolean shouldPerform(A attacker, int moveStun) {
        int elapsed = getDuration() - moveStun;
        return moveStun > 0 && elapsed >= getWindup() && (elapsed - getWindup()) % Math.max(1, interval) == 0;
    }

    public abstract static class Type<M extends AbstractBarrageAttack<M, ?>> extends AbstractSimpleAttack.Type<M> {
        protected App<RecordCodecBuilder.Mu<M>, M> barrageDefault(RecordCodecBuilder.Instance<M> instance,
                Function10<Integer, Integer, Integer, Float, Float, Integer, Float, Float, Float, Integer, M> factory) {
            return instance.group(extras(), attackExtras(), cooldown(), windup(), duration(), moveDistance(),
                    damage(), stun(), hitboxSize(), knockback(), offset(), interval()
            ).apply(instance, applyAttackExtras(factory));
        }

        protected RecordCodecBuilder<M, Integer> interval() {
            return Codec.INT.optionalFieldOf("interval", 1).forGetter(AbstractBarrageAttack::getInterval);
        }
    }
}
