/*
 * Launches the user in the direction they look. Strength scales the push, and a fixed half-block
 * push is added against the user's current gravity direction. The user's velocity is set once in
 * perform, no entity is hit, and strength is the one value added to the base move fields in the
 * codec and in copy.
 */
package net.dalmelin.jcraft.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.util.Function5;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.enums.MobilityType;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft.common.gravity.api.GravityChangerAPI;
import net.dalmelin.jcraft.common.util.JUtils;
import net.minecraft.class_1309;
import net.minecraft.class_243;

public final class TuskAct4JumpMove extends AbstractMove<TuskAct4JumpMove, TuskAct4Entity> {
    private final float strength;

    public TuskAct4JumpMove(int cooldown, int windup, int duration, float moveDistance, float strength) {
        super(cooldown, windup, duration, moveDistance);
        this.strength = strength;
        // Tagged as a dash for whatever reads the mobility type.
        this.mobilityType = MobilityType.DASH;
    }

    @Override
    @NonNull
    public MoveType<TuskAct4JumpMove> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    @NonNull
    public Set<class_1309> perform(TuskAct4Entity attacker, class_1309 user) {
        // Half a unit opposite gravity: with normal downward gravity (0, -1, 0) this is (0, 0.5,
        // 0), an upward boost.
        class_243 gravityPush = class_243.method_24954(GravityChangerAPI.getGravityDirection(user).method_10163()).method_1021(-0.5);
        // Unit look vector from pitch and yaw times strength plus the boost; e.g. pitch 0, yaw 0,
        // strength 1.5 gives (0, 0.5, 1.5).
        class_243 jump = class_243.method_1030(user.method_36455(), user.method_36454()).method_1021(strength).method_1019(gravityPush);
        JUtils.setVelocity(user, jump.field_1352, jump.field_1351, jump.field_1350);
        return Set.of();
    }

    public float getStrength() {
        return strength;
    }

    public static class Type extends AbstractMove.Type<TuskAct4JumpMove> {
        public static final TuskAct4JumpMove.Type INSTANCE = new TuskAct4JumpMove.Type();

        @Override
        protected @NonNull App<RecordCodecBuilder.Mu<TuskAct4JumpMove>, TuskAct4JumpMove> buildCodec(RecordCodecBuilder.Instance<TuskAct4JumpMove> instance) {
            // Base fields plus a required float "strength", passed in constructor order to the
            // five-argument constructor.
            return baseDefault(instance)
                    .and(Codec.FLOAT.fieldOf("strength").forGetter(TuskAct4JumpMove::getStrength))
                    .apply(instance, applyExtras((Function5<Integer, Integer, Integer, Float, Float, TuskAct4JumpMove>) TuskAct4JumpMove::new));
        }
    }

    @Override
    protected @NonNull TuskAct4JumpMove getThis() {
        return this;
    }

    @Override
    public @NonNull TuskAct4JumpMove copy() {
        return copyExtras(new TuskAct4JumpMove(
                getCooldown(),
                getWindup(),
                getDuration(),
                getMoveDistance(),
                strength
        ));
    }
}
