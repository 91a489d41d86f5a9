/*
 * Defines a stand move that restores two nails to the Tusk Act 4 stand near the end of its windup
 * and plays a registered sound at the user, hitting no one. The nested Type singleton supplies the
 * move type and a codec built from the four base timing fields through baseDefault.
 */
package net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.minecraft.class_1309;
import net.minecraft.class_3419;

public final class TuskAct4NailRefillMove extends AbstractMove<TuskAct4NailRefillMove, TuskAct4Entity> {
    public TuskAct4NailRefillMove(int cooldown, int windup, int duration, float moveDistance) {
        super(cooldown, windup, duration, moveDistance);
    }

    @Override
    public @NonNull MoveType<TuskAct4NailRefillMove> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public boolean shouldPerform(TuskAct4Entity attacker, final int moveStun) {
        // Fires on exactly one tick, when moveStun equals one less than the windup point, clamped
        // at zero. A windup point of 5 fires at moveStun 4, and a windup point of 0 fires at 0. It
        // never fires without a user.
        return attacker.hasUser() && moveStun == Math.max(0, getWindupPoint() - 1);
    }

    @Override
    public @NonNull Set<class_1309> perform(TuskAct4Entity attacker, class_1309 user) {
        // The refill and the sound run only when method_8608 is false, so the nail count changes
        // on one side only. The empty set means no entity is hit.
        if (!attacker.method_37908().method_8608()) {
            attacker.replenishNails(2);
            attacker.method_37908().method_8396(null, user.method_24515(), TuskAct4AddonRegistry.TUSK_ACT_4_HERBAL_TEA.get(), class_3419.field_15248, 0.7F, 1.05F);
        }
        return Set.of();
    }

    @Override
    protected @NonNull TuskAct4NailRefillMove getThis() {
        return this;
    }

    @Override
    public @NonNull TuskAct4NailRefillMove copy() {
        // Rebuilds the move from the four base values, then copyExtras carries over the rest.
        return copyExtras(new TuskAct4NailRefillMove(getCooldown(), getWindup(), getDuration(), getMoveDistance()));
    }

    public static class Type extends AbstractMove.Type<TuskAct4NailRefillMove> {
        public static final Type INSTANCE = new Type();

        @Override
        protected @NonNull App<RecordCodecBuilder.Mu<TuskAct4NailRefillMove>, TuskAct4NailRefillMove> buildCodec(RecordCodecBuilder.Instance<TuskAct4NailRefillMove> instance) {
            return baseDefault(instance, TuskAct4NailRefillMove::new);
        }
    }
}
