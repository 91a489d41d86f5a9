/*
 * A barrage move for TuskAct4Entity that, when it starts, moves an ANUBIS stack from the user's
 * hand into the stand's field_5810 hand. The stack goes back to the user if the move is cancelled,
 * or on the active tick where moveStun is 1. onInitiate fills that stand hand slot and giveBack
 * empties it, and that slot is the only state the two share. Hitting, timing and the codec shape
 * come from AbstractBarrageAttack.
 */
package net.dalmelin.jcraft.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractBarrageAttack;
import net.dalmelin.jcraft.api.registry.JItemRegistry;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

public final class TuskAct4SpinBarrageAttack extends AbstractBarrageAttack<TuskAct4SpinBarrageAttack, TuskAct4Entity> {

    public TuskAct4SpinBarrageAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun, float hitboxSize, float knockback, float offset, int interval) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset, interval);
    }

    @Override
    public @NonNull MoveType<TuskAct4SpinBarrageAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public void onInitiate(TuskAct4Entity attacker) {
        // The main hand is checked before the off hand, so when both hold ANUBIS only the
        // main-hand stack is taken. A taken stack returns before super.onInitiate. A null user, or
        // no ANUBIS in either hand, falls through to the default start.
        class_1309 user = attacker.getUser();
        if (user != null) {
            class_1799 mainHand = user.method_6047();
            class_1799 offHand = user.method_6079();

            if (mainHand.method_31574(JItemRegistry.ANUBIS.get())) {
                attacker.method_6122(class_1268.field_5810, mainHand.method_7972());
                mainHand.method_7934(1);
                return;
            } else if (offHand.method_31574(JItemRegistry.ANUBIS.get())) {
                attacker.method_6122(class_1268.field_5810, offHand.method_7972());
                offHand.method_7934(1);
                return;
            }
        }
        super.onInitiate(attacker);
    }

    @Override
    public void onCancel(TuskAct4Entity attacker) {
        // Hands the item back before the base cancel logic runs.
        giveBack(attacker);
        super.onCancel(attacker);
    }

    @Override
    public void activeTick(TuskAct4Entity attacker, int moveStun) {
        // giveBack runs only on the tick where moveStun equals 1, before the base tick. If the
        // stand hand is already empty it does nothing.
        if (moveStun == 1) {
            giveBack(attacker);
        }
        super.activeTick(attacker, moveStun);
    }

    private void giveBack(TuskAct4Entity attacker) {
        class_1309 user = attacker.getUser();
        // Reads the stand hand that onInitiate filled. An empty stack or a null user skips the
        // return.
        class_1799 itemStack = attacker.method_6079();
        if (user != null && !itemStack.method_7960()) {
            // Server players receive it through method_7270, and a copy is dropped when it does not
            // fit. Other entities get a copy set into an empty hand, the main hand first.
            if (user instanceof class_3222 serverPlayer) {
                if (!serverPlayer.method_7270(itemStack)) {
                    serverPlayer.method_7328(itemStack.method_7972(), false);
                }
            } else {
                user.method_6122(user.method_6047().method_7960() ? class_1268.field_5808 : class_1268.field_5810, itemStack.method_7972());
            }
            // Shrinks the stand's stack by one once the user has been given the stack or a copy.
            itemStack.method_7934(1);
        }
    }

    @Override
    public @NonNull Set<class_1309> perform(TuskAct4Entity attacker, class_1309 user) {
        return super.perform(attacker, user);
    }


    @Override
    protected @NonNull TuskAct4SpinBarrageAttack getThis() {
        return this;
    }

    @Override
    public @NonNull TuskAct4SpinBarrageAttack copy() {
        // Rebuilds the move with the same ten settings in constructor order. copyExtras then
        // carries over the rest of this instance's state.
        return copyExtras(new TuskAct4SpinBarrageAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance(),
                getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset(), getInterval()));
    }

    public static class Type extends AbstractBarrageAttack.Type<TuskAct4SpinBarrageAttack> {
        /**
         * The shared instance that getMoveType returns.
         */
        public static final TuskAct4SpinBarrageAttack.Type INSTANCE = new TuskAct4SpinBarrageAttack.Type();

        @Override
        protected @NonNull App<RecordCodecBuilder.Mu<TuskAct4SpinBarrageAttack>, TuskAct4SpinBarrageAttack> buildCodec(
                RecordCodecBuilder.Instance<TuskAct4SpinBarrageAttack> instance) {
            // The constructor reference must take its parameters in the order barrageDefault
            // decodes them.
            return barrageDefault(instance, TuskAct4SpinBarrageAttack::new);
        }
    }
}
