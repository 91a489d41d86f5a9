/*
 * A counter stance for the Act 4 stand that watches its user's health each tick. onInitiate
 * records the health and sets the COUNTER state. activeTick compares the current health with the
 * previous tick's value. Once the windup has passed, a drop hands control to a fresh
 * COUNTER_ATTACK aimed at whoever last hurt the user. findAttacker accepts that entity only if it
 * is alive, is not the user, is not a stand and is within 4 blocks of the user's box. perform
 * deals nothing itself; any damage comes from the move the stance switches to.
 */
package net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.minecraft.class_1309;

/**
 * Counter stance. When the user loses health after the windup, the living entity that dealt the
 * hit, if it is in reach and not a stand, gets a fresh copy of COUNTER_ATTACK. A stance that is
 * never hit ends in COUNTER_MISS.
 */
public final class TuskAct4CounterAttack extends AbstractMove<TuskAct4CounterAttack, TuskAct4Entity> {
    /**
     * Blocks added on every side of the user's box when checking whether the attacker is close
     * enough to be countered.
     */
    private static final double COUNTER_REACH = 4.0;

    /**
     * Health seen on the previous tick. It is refreshed every active tick, so each drop is noticed
     * once and healing simply raises the baseline.
     */
    private float userHealth;

    public TuskAct4CounterAttack(int cooldown, int windup, int duration, float moveDistance) {
        super(cooldown, windup, duration, moveDistance);
    }

    @NonNull
    @Override
    public MoveType<TuskAct4CounterAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public void onInitiate(TuskAct4Entity attacker) {
        super.onInitiate(attacker);
        // Without this baseline, the first active tick would compare against 0 and never see a
        // hit.
        userHealth = attacker.getUserOrThrow().method_6032();
        attacker.setState(TuskAct4Entity.State.COUNTER);
    }

    @Override
    public void activeTick(TuskAct4Entity attacker, int moveStun) {
        super.activeTick(attacker, moveStun);
        if (!attacker.hasUser()) {
            return;
        }

        class_1309 user = attacker.getUserOrThrow();
        // The baseline is updated before the windup check below, so damage taken during the windup
        // is consumed and not countered on a later tick.
        boolean hit = user.method_6032() < userHealth;
        userHealth = user.method_6032();
        // Hits taken during the windup are not countered.
        if (hit && getDuration() - moveStun >= getWindup()) {
            class_1309 target = findAttacker(user);
            if (target != null) {
                // The target is set on a copy, never on the shared COUNTER_ATTACK itself. The
                // return skips the miss check, since the stance has ended.
                attacker.setMove(TuskAct4Entity.COUNTER_ATTACK.copy().withTarget(target), TuskAct4Entity.State.COUNTER_ATTACK);
                return;
            }
        }

        // Reached on the last tick whenever no counter fired, including when a hit came but
        // findAttacker found no valid entity.
        if (moveStun == 1) {
            attacker.setState(TuskAct4Entity.State.COUNTER_MISS);
        }
    }

    private static class_1309 findAttacker(class_1309 user) {
        class_1309 hitBy = user.method_6065();
        // A missing, dead or self-inflicted source, or a stand, gives no counter target.
        if (hitBy == null || !hitBy.method_5805() || hitBy == user || hitBy instanceof StandEntity<?, ?>) {
            return null;
        }
        // The user's box is grown by 4 on each side and tested for overlap with the attacker's
        // box. A ranged attacker 10 blocks away therefore fails, and the stance runs on toward
        // COUNTER_MISS.
        return user.method_5829().method_1014(COUNTER_REACH).method_994(hitBy.method_5829()) ? hitBy : null;
    }

    @Override
    public @NonNull Set<class_1309> perform(TuskAct4Entity attacker, class_1309 user) {
        // The stance hits nothing on its own, so the result is always empty.
        return Set.of();
    }

    @NonNull
    @Override
    protected TuskAct4CounterAttack getThis() {
        return this;
    }

    @NonNull
    @Override
    public TuskAct4CounterAttack copy() {
        return copyExtras(new TuskAct4CounterAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance()));
    }

    public static class Type extends AbstractMove.Type<TuskAct4CounterAttack> {
        public static final Type INSTANCE = new Type();

        @NonNull
        @Override
        protected App<RecordCodecBuilder.Mu<TuskAct4CounterAttack>, TuskAct4CounterAttack> buildCodec(RecordCodecBuilder.Instance<TuskAct4CounterAttack> instance) {
            return baseDefault(instance, TuskAct4CounterAttack::new);
        }
    }
}
