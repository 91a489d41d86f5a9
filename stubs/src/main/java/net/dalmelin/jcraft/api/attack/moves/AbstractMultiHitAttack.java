// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.attack.moves;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.ints.IntCollection;

// An attack that hits at each of its hit moments (elapsed ticks of the move); its windup is the
// first hit moment.
public abstract class AbstractMultiHitAttack<T extends AbstractMultiHitAttack<T, A>, A> extends AbstractSimpleAttack<T, A> {
    private final IntCollection hitMoments;

    protected AbstractMultiHitAttack(int cooldown, int duration, float moveDistance, float damage, int stun,
                                     float hitboxSize, float knockback, float offset, IntCollection hitMoments) {
        super(cooldown, firstMoment(hitMoments), duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
        this.hitMoments = hitMoments;
    }

    private static int firstMoment(IntCollection hitMoments) {
        return hitMoments.intStream().min().orElse(0);
    }

    public IntCollection getHitMoments() {
        return hitMoments;
    }

    @Override
    public boolean shouldPerform(A attacker, int moveStun) {
        return hitMoments.contains(getDuration() - moveStun);
    }

    public abstract static class Type<M extends AbstractMultiHitAttack<M, ?>> extends AbstractSimpleAttack.Type<M> {
        protected static final Codec<IntCollection> HIT_MOMENTS_CODEC = new Codec.Primitive<>("int_list");

        protected RecordCodecBuilder<M, IntCollection> hitMoments() {
            return HIT_MOMENTS_CODEC.fieldOf("hit_moments").forGetter(AbstractMultiHitAttack::getHitMoments);
        }
    }
}
