// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.common.attack.moves.shared;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractBarrageAttack;

// A plain barrage: a hit every interval ticks after the windup.
public class BarrageAttack<A> extends AbstractBarrageAttack<BarrageAttack<A>, A> {
    public BarrageAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun,
                         float hitboxSize, float knockback, float offset, int interval) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset, interval);
    }

    @Override
    public MoveType<BarrageAttack<A>> getMoveType() {
        return Type.INSTANCE.cast();
    }

    @Override
    protected BarrageAttack<A> getThis() {
        return this;
    }

    @Override
    public BarrageAttack<A> copy() {
        return copyExtras(new BarrageAttack<>(getCooldown(), getWindup(), getDuration(), getMoveDistance(), getDamage(),
                getStun(), getHitboxSize(), getKnockback(), getOffset(), getInterval()));
    }

    public static class Type<A> extends AbstractBarrageAttack.Type<BarrageAttack<A>> {
        public static final Type<?> INSTANCE = new Type<>();

        @Override
        protected App<RecordCodecBuilder.Mu<BarrageAttack<A>>, BarrageAttack<A>> buildCodec(RecordCodecBuilder.Instance<BarrageAttack<A>> instance) {
            return barrageDefault(instance, BarrageAttack::new);
        }
    }
}
