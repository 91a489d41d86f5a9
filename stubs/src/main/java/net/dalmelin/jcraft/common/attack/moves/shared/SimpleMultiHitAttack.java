// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.common.attack.moves.shared;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.ints.IntCollection;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractMultiHitAttack;

// A plain multi-hit attack: a hit at each hit moment.
public class SimpleMultiHitAttack<A> extends AbstractMultiHitAttack<SimpleMultiHitAttack<A>, A> {
    public SimpleMultiHitAttack(int cooldown, int duration, float moveDistance, float damage, int stun,
                                float hitboxSize, float knockback, float offset, IntCollection hitMoments) {
        super(cooldown, duration, moveDistance, damage, stun, hitboxSize, knockback, offset, hitMoments);
    }

    @Override
    public MoveType<SimpleMultiHitAttack<A>> getMoveType() {
        return Type.INSTANCE.cast();
    }

    @Override
    protected SimpleMultiHitAttack<A> getThis() {
        return this;
    }

    @Override
    public SimpleMultiHitAttack<A> copy() {
        return copyExtras(new SimpleMultiHitAttack<>(getCooldown(), getDuration(), getMoveDistance(), getDamage(),
                getStun(), getHitboxSize(), getKnockback(), getOffset(), getHitMoments()));
    }

    public static class Type<A> extends AbstractMultiHitAttack.Type<SimpleMultiHitAttack<A>> {
        public static final Type<?> INSTANCE = new Type<>();

        @Override
        protected App<RecordCodecBuilder.Mu<SimpleMultiHitAttack<A>>, SimpleMultiHitAttack<A>> buildCodec(
                RecordCodecBuilder.Instance<SimpleMultiHitAttack<A>> instance) {
            return instance.group(extras(), attackExtras(), cooldown(), duration(), moveDistance(), damage(), stun(),
                    hitboxSize(), knockback(), offset(), hitMoments()
            ).apply(instance, (extras, attackExtras, cooldown, duration, moveDistance, damage, stun, hitboxSize, knockback, offset, hitMoments) ->
                    attackExtras.applyTo(extras.applyTo(new SimpleMultiHitAttack<A>(cooldown, duration, moveDistance, damage, stun,
                            hitboxSize, knockback, offset, hitMoments))));
        }
    }
}
