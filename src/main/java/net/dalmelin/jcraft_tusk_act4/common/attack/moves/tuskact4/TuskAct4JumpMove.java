/*
 * Launches the user along their look direction with a fixed extra push away from gravity, as a
 * dash-type mobility move. perform sets the velocity directly, and the strength factor is the one
 * value beyond the base move fields that the codec reads and writes.
 */
package net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.enums.MobilityType;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft.common.gravity.api.GravityChangerAPI;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.minecraft.class_1309;
import net.minecraft.class_243;

public final class TuskAct4JumpMove extends AbstractMove<TuskAct4JumpMove, TuskAct4Entity> {
    private final float strength;

    /**
     * strength scales the look vector, so it equals the launch speed before the anti-gravity push
     * is added.
     */
    public TuskAct4JumpMove(int cooldown, int windup, int duration, float moveDistance, float strength) {
        super(cooldown, windup, duration, moveDistance);
        this.strength = strength;
        this.mobilityType = MobilityType.DASH;
    }

    @NonNull
    @Override
    public MoveType<TuskAct4JumpMove> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    @NonNull
    public Set<class_1309> perform(TuskAct4Entity attacker, class_1309 user) {
        // The unit gravity vector scaled by -0.5 points half a unit against gravity; with normal
        // downward gravity (0, -1, 0) this gives (0, 0.5, 0).
        class_243 gravityPush = class_243.method_24954(GravityChangerAPI.getGravityDirection(user).method_10163()).method_1021(-0.5);
        // Worked case: strength 1.5, looking level along +Z, normal gravity gives velocity (0,
        // 0.5, 1.5).
        class_243 jump = class_243.method_1030(user.method_36455(), user.method_36454()).method_1021(strength).method_1019(gravityPush);
        // Sets the velocity outright instead of adding to it, so any motion the user had before is
        // dropped.
        JUtils.setVelocity(user, jump.field_1352, jump.field_1351, jump.field_1350);
        return Set.of();
    }

    public float getStrength() {
        return strength;
    }

    @NonNull
    @Override
    protected TuskAct4JumpMove getThis() {
        return this;
    }

    @NonNull
    @Override
    public TuskAct4JumpMove copy() {
        // The copy gets the same timing values and strength.
        return copyExtras(new TuskAct4JumpMove(getCooldown(), getWindup(), getDuration(), getMoveDistance(), strength));
    }

    public static class Type extends AbstractMove.Type<TuskAct4JumpMove> {
        public static final Type INSTANCE = new Type();

        @Override
        @NonNull
        protected App<RecordCodecBuilder.Mu<TuskAct4JumpMove>, TuskAct4JumpMove> buildCodec(RecordCodecBuilder.Instance<TuskAct4JumpMove> instance) {
            // Adds a required float "strength" field to the base move fields.
            return baseDefault(instance)
                    .and(Codec.FLOAT.fieldOf("strength").forGetter(TuskAct4JumpMove::getStrength))
                    .apply(instance, applyExtras(TuskAct4JumpMove::new));
        }
    }
}
