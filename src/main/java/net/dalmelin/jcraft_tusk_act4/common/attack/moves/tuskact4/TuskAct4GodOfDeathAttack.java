/*
 * The opening strike of the Act 4 beatdown, a simple attack that branches on whether it connects.
 * perform lets the parent resolve the hit. If at least one target was hit and a follow-up is
 * configured, the stand switches to a copy of that follow-up in the BEAT_DOWN state. A miss, or a
 * strike with no follow-up, ends as a normal attack. copy and the Type codec rebuild it from the
 * standard nine attack parameters.
 */
package net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.minecraft.class_1309;

/**
 * Opening strike of the beatdown. Only a strike that connects moves on to its follow-up, which
 * plays as BEAT_DOWN.
 */
public final class TuskAct4GodOfDeathAttack extends AbstractSimpleAttack<TuskAct4GodOfDeathAttack, TuskAct4Entity> {
    public TuskAct4GodOfDeathAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun, float hitboxSize, float knockback, float offset) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
    }

    @NonNull
    @Override
    public MoveType<TuskAct4GodOfDeathAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public @NonNull Set<class_1309> perform(TuskAct4Entity attacker, class_1309 user) {
        // The parent does the hit detection and damage; the returned set holds the entities
        // actually hit.
        Set<class_1309> targets = super.perform(attacker, user);
        AbstractMove<?, ? super TuskAct4Entity> followup = getFollowup();
        // An empty set means the strike whiffed, and a null follow-up means nothing is configured
        // to chain into; either way the move just runs out.
        if (!targets.isEmpty() && followup != null) {
            // The configured follow-up is copied so it is never the running instance itself. The
            // hit targets are still returned below for the caller.
            attacker.setMove(followup.copy(), TuskAct4Entity.State.BEAT_DOWN);
        }
        return targets;
    }

    @NonNull
    @Override
    protected TuskAct4GodOfDeathAttack getThis() {
        return this;
    }

    @NonNull
    @Override
    public TuskAct4GodOfDeathAttack copy() {
        return copyExtras(new TuskAct4GodOfDeathAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance(),
                getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset()));
    }

    public static class Type extends AbstractSimpleAttack.Type<TuskAct4GodOfDeathAttack> {
        public static final Type INSTANCE = new Type();

        @NonNull
        @Override
        protected App<RecordCodecBuilder.Mu<TuskAct4GodOfDeathAttack>, TuskAct4GodOfDeathAttack> buildCodec(RecordCodecBuilder.Instance<TuskAct4GodOfDeathAttack> instance) {
            return attackDefault(instance, TuskAct4GodOfDeathAttack::new);
        }
    }
}
