/*
 * Gates a move on a Tusk stand holding enough nails. test first requires
 * TuskSpinRequirement.canShootNails for the stand's user. It then compares the current nail count
 * of the act 1, 2 or 3 entity against requiredNails, and any other stand type fails. The codec
 * reads "min_nails" into the private constructor, the same path that atLeast takes from code.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.attack.conditions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import lombok.Getter;

import net.dalmelin.jcraft.api.attack.core.MoveCondition;
import net.dalmelin.jcraft.api.attack.core.MoveConditionType;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct1Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct2Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct3Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskSpinRequirement;

import org.jetbrains.annotations.NotNull;

@Getter
public class TuskNailCondition extends MoveCondition<TuskNailCondition, StandEntity<?, ?>> {
    private final float requiredNails;

    private TuskNailCondition(float minNails) {
        this.requiredNails = minNails;
    }

    public static TuskNailCondition atLeast(float minNails) {
        return new TuskNailCondition(minNails);
    }

    @Override
    public boolean test(StandEntity<?, ?> attacker) {
        // The spin check runs before the type checks, so a stand whose user fails it is rejected
        // even with plenty of nails.
        if (!TuskSpinRequirement.canShootNails(attacker.getUser())) {
            return false;
        }
        // The comparison is inclusive: with requiredNails at 1.0, a count of 1.0 passes and 0.5
        // fails.
        if (attacker instanceof TuskAct1Entity tusk1) {
            return tusk1.getNails() >= requiredNails;
        }
        if (attacker instanceof TuskAct2Entity tusk2) {
            return tusk2.getNails() >= requiredNails;
        }
        if (attacker instanceof TuskAct3Entity tusk3) {
            return tusk3.getNails() >= requiredNails;
        }
        return false;
    }

    @Override
    public @NotNull MoveConditionType<TuskNailCondition> getType() {
        return Type.INSTANCE;
    }

    public static class Type implements MoveConditionType<TuskNailCondition> {
        public static final Type INSTANCE = new Type();
        @Override
        public Codec<TuskNailCondition> getCodec() {
            // fieldOf makes min_nails required, so data without it fails to decode instead of
            // falling back to a default.
            return RecordCodecBuilder.create(instance -> instance.group(
                    Codec.FLOAT.fieldOf("min_nails").forGetter(TuskNailCondition::getRequiredNails)
            ).apply(instance, TuskNailCondition::new));
        }
    }
}
