// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.common.attack.moves.shared;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractSimpleAttack;

// A plain melee attack with one hit at the end of its windup.
public class SimpleAttack<A> extends AbstractSimpleAttack<SimpleAttack<A>, A> {
    // How far ahead of its user the stand stands during a light attack.
    public static final float LIGHT_MOVE_DISTANCE = 0.65F;

    public SimpleAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun,
                        float hitboxSize, float knockback, float offset) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
    }

    // A light attack: no cooldown, the stand LIGHT_MOVE_DISTANCE ahead.
    public static <A> SimpleAttack<A> lightAttack(int windup, int duration, float hitboxSize, float damage, int stun,
                                                  float knockback, float offset) {
        return new SimpleAttack<>(0, windup, duration, LIGHT_MOVE_DISTANCE, damage, stun, hitboxSize, knockback, offset);
    }

    @Override
    public MoveType<SimpleAttack<A>> getMoveType() {
        return Type.INSTANCE.cast();
    }

    @Override
    protected SimpleAttack<A> getThis() {
        return this;
    }

    @Override
    public SimpleAttack<A> copy() {
        return copyExtras(new SimpleAttack<>(getCooldown(), getWindup(), getDuration(), getMoveDistance(), getDamage(),
                getStun(), getHitboxSize(), getKnockback(), getOffset()));
    }

    public static class Type<A> extends AbstractSimpleAttack.Type<SimpleAttack<A>> {
        public static final Type<?> INSTANCE = new Type<>();

        @Override
        protected App<RecordCodecBuilder.Mu<SimpleAttack<A>>, SimpleAttack<A>> buildCodec(RecordCodecBuilder.Instance<SimpleAttack<A>> instance) {
            return attackDefault(instance, SimpleAttack::new);
        }
    }
}
