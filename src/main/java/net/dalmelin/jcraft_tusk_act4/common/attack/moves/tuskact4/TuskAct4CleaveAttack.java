/*
 * A crouching heavy punch for the Act 4 stand that first moves the stand away from its user.
 * onInitiate runs the parent's setup, then places the stand 1.5 blocks ahead of the user along the
 * horizontal look direction and switches it into free mode at that point. The inherited attack
 * logic then strikes from there. The last active tick and a cancel both put the stand back with
 * its user. copy and the nested Type's codec rebuild the move from the same nine attack
 * parameters.
 */
package net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.minecraft.class_1309;
import net.minecraft.class_243;

/**
 * Crouching heavy. The stand detaches to a point in front of the user, punches from there and
 * returns to the user when the move ends or is cancelled.
 */
public final class TuskAct4CleaveAttack extends AbstractSimpleAttack<TuskAct4CleaveAttack, TuskAct4Entity> {
    /**
     * Horizontal distance in blocks from the user's position to where the stand is placed.
     */
    private static final double DETACH_DISTANCE = 1.5;

    public TuskAct4CleaveAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun, float hitboxSize, float knockback, float offset) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
    }

    @NonNull
    @Override
    public MoveType<TuskAct4CleaveAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public void onInitiate(TuskAct4Entity attacker) {
        super.onInitiate(attacker);
        class_1309 user = attacker.getUserOrThrow();
        // The look direction is flattened, so the stand stays at the user's height.
        class_243 look = user.method_5720();
        // Example: a look of (0.6, -0.8, 0) flattens to (0.6, 0, 0) and normalizes to (1, 0, 0),
        // so the stand goes 1.5 blocks along x whatever the pitch.
        class_243 flat = new class_243(look.field_1352, 0.0, look.field_1350).method_1029();
        class_243 pos = user.method_19538().method_1019(flat.method_1021(DETACH_DISTANCE));
        // The free flag and the stored free position are set together with the teleport below, so
        // the stand's free state and its actual place agree from the first tick.
        attacker.setFree(true);
        attacker.setFreePos(pos.method_46409());
        // Yaw is copied from the user and pitch is zero, so the detached stand faces the same way
        // as the user and level.
        attacker.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, user.method_36454(), 0.0f);
    }

    @Override
    public void activeTick(TuskAct4Entity attacker, int moveStun) {
        super.activeTick(attacker, moveStun);
        // moveStun counts down, so a value of 1 or less is the final active tick; the stand is
        // returned before the move ends instead of being left detached.
        if (moveStun <= 1) {
            attacker.resetFreePositionToUser();
        }
    }

    @Override
    public void onCancel(TuskAct4Entity attacker) {
        // A cancel skips the final ticks, so the stand is returned here as well; this runs before
        // the parent's cancel handling.
        attacker.resetFreePositionToUser();
        super.onCancel(attacker);
    }

    @NonNull
    @Override
    protected TuskAct4CleaveAttack getThis() {
        return this;
    }

    @NonNull
    @Override
    public TuskAct4CleaveAttack copy() {
        // Every constructor argument is read back from this instance, and copyExtras carries over
        // whatever extra settings the base class keeps.
        return copyExtras(new TuskAct4CleaveAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance(),
                getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset()));
    }

    public static class Type extends AbstractSimpleAttack.Type<TuskAct4CleaveAttack> {
        public static final Type INSTANCE = new Type();

        @NonNull
        @Override
        protected App<RecordCodecBuilder.Mu<TuskAct4CleaveAttack>, TuskAct4CleaveAttack> buildCodec(RecordCodecBuilder.Instance<TuskAct4CleaveAttack> instance) {
            return attackDefault(instance, TuskAct4CleaveAttack::new);
        }
    }
}
