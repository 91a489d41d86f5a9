// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.common.attack.moves.shared;

import java.util.Set;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft.common.entity.projectile.ItemTossProjectile;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_243;

// Throws one item of the user's main-hand stack along the user's look, as an ItemTossProjectile.
public class TossMove<A> extends AbstractMove<TossMove<A>, A> {
    public static final float TOSS_SPEED = 1.5F;
    public static final float TOSS_DAMAGE = 4.0F;

    public TossMove(int cooldown, int windup, int duration, float moveDistance) {
        super(cooldown, windup, duration, moveDistance);
        this.ranged = true;
    }

    @Override
    public Set<class_1309> perform(A attacker, class_1309 user) {
        class_1799 held = user.method_6047();
        if (held.method_7960() || user.method_37908().method_8608()) {
            return Set.of();
        }
        class_1799 thrown = held.method_7972();
        thrown.setCount(1);
        if (!(user instanceof class_1657 player && player.method_7337())) {
            held.method_7934(1);
        }
        ItemTossProjectile projectile = new ItemTossProjectile(user.method_37908(), user, thrown, TOSS_DAMAGE);
        class_243 look = user.method_5720();
        projectile.method_7485(look.field_1352, look.field_1351, look.field_1350, TOSS_SPEED, 0.0F);
        user.method_37908().method_8649(projectile);
        return Set.of();
    }

    @Override
    public MoveType<TossMove<A>> getMoveType() {
        return Type.INSTANCE.cast();
    }

    @Override
    protected TossMove<A> getThis() {
        return this;
    }

    @Override
    public TossMove<A> copy() {
        return copyExtras(new TossMove<>(getCooldown(), getWindup(), getDuration(), getMoveDistance()));
    }

    public static class Type<A> extends AbstractMove.Type<TossMove<A>> {
        public static final Type<?> INSTANCE = new Type<>();

        @Override
        protected App<RecordCodecBuilder.Mu<TossMove<A>>, TossMove<A>> buildCodec(RecordCodecBuilder.Instance<TossMove<A>> instance) {
            return baseDefault(instance, TossMove::new);
        }
    }
}
