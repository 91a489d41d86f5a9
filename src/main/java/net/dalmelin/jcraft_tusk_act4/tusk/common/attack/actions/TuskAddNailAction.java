/*
 * A move action that adds a fixed float amount to a Tusk stand's nails. When performed, it checks
 * whether the attacking stand is act 1, 2 or 3 and calls that entity's addNails with the stored
 * amount. Any other stand is left unchanged, and the user and targets arguments are never read.
 * Lombok supplies the getter and the static addNails factory, which the codec uses to rebuild the
 * action from data.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.attack.actions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.Getter;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import net.dalmelin.jcraft.api.attack.core.MoveAction;
import net.dalmelin.jcraft.api.attack.core.MoveActionType;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct1Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct2Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct3Entity;
import net.minecraft.class_1309;

@Getter
@RequiredArgsConstructor(staticName = "addNails")
public class TuskAddNailAction<T extends StandEntity<T, ?>> extends MoveAction<TuskAddNailAction<T>, T> {
    private final float nails;

    @Override
    public void perform(T attacker, class_1309 user, Set<class_1309> targets) {
        if (attacker instanceof TuskAct1Entity tusk1) {
            tusk1.addNails(nails);
        } else if (attacker instanceof TuskAct2Entity tusk2) {
            tusk2.addNails(nails);
        } else if (attacker instanceof TuskAct3Entity tusk3) {
            tusk3.addNails(nails);
        }
    }

    @Override
    public @NonNull MoveActionType<TuskAddNailAction<T>> getType() {
        // Type.INSTANCE is typed on the wildcard TuskAddNailAction<?>, so it is cast through the
        // raw MoveActionType to fit this T-specific return type.
        return (MoveActionType) Type.INSTANCE;
    }

    public static class Type extends MoveActionType<TuskAddNailAction<?>> {
        public static final Type INSTANCE = new Type();
        @Override
        public Codec<TuskAddNailAction<?>> getCodec() {
            // Reads the superclass runMoment field plus a float "nails", so "nails": 2.0 becomes
            // addNails(2.0f), wrapped by apply.
            return RecordCodecBuilder.create(instance -> instance.group(
                    runMoment(),
                    Codec.FLOAT.fieldOf("nails").forGetter(TuskAddNailAction::getNails)
            ).apply(instance, apply(TuskAddNailAction::addNails)));
        }
    }
}
