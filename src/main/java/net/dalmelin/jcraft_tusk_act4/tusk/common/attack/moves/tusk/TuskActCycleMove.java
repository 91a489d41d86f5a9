package net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.JCraft;
import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft.api.component.living.CommonStandComponent;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.dalmelin.jcraft_tusk_act4.TuskAct4AddonConfig;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskActUnlockSync;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskFirstSummonSounds;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskDataComponent;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * Switches the user's Tusk to the next act: forward, or backward with Shift. Only unlocked acts
 * are offered unless free act swapping is on, and each act keeps its own skin. Every act, Act 4
 * included, has it on Utility.
 */
public final class TuskActCycleMove<A extends StandEntity<A, ?>> extends AbstractMove<TuskActCycleMove<A>, A> {
    /**
     * The act of the stand this move belongs to, the one switched away from.
     */
    private final int act;
    /**
     * Turns the direction around, so such a move cycles backward and Shift makes it go forward.
     */
    private final boolean backward;

    public TuskActCycleMove(int cooldown, int windup, int duration, float moveDistance, int act, boolean backward) {
        super(cooldown, windup, duration, moveDistance);
        this.act = act;
        this.backward = backward;
    }

    @NonNull
    @Override
    public MoveType<TuskActCycleMove<A>> getMoveType() {
        return Type.INSTANCE.cast();
    }

    @Override
    @NonNull
    public Set<class_1309> perform(A attacker, class_1309 user) {
        cycle(act, user, backward != user.method_5715());
        return Set.of();
    }

    /**
     * Switches from currentAct, backward while the user holds Shift. False when nothing was
     * switched: the user is no server player, has no Tusk data, or has no other act to take.
     */
    public static boolean tryCycle(int currentAct, class_1309 user) {
        return cycle(currentAct, user, user.method_5715());
    }

    /**
     * The stand type of acts 1 to 4. Any other number has no act to take and gives null.
     */
    @Nullable
    public static StandType getActStandType(int act) {
        return switch (act) {
            case 1 -> TuskStandTypeRegistry.TUSK_ACT_1.get();
            case 2 -> TuskStandTypeRegistry.TUSK_ACT_2.get();
            case 3 -> TuskStandTypeRegistry.TUSK_ACT_3.get();
            case 4 -> TuskAct4AddonRegistry.TUSK_ACT_4.get();
            default -> null;
        };
    }

    private static boolean cycle(int currentAct, class_1309 user, boolean backward) {
        // Only a server player has the Tusk data and stand component that a switch changes.
        if (!(user instanceof class_3222 player)) {
            return false;
        }
        TuskDataComponent tuskData = TuskComponents.TUSK.get(player);
        if (tuskData == null) {
            return false;
        }

        // Acts 1 up to the highest unlocked one can be taken; free swapping opens all four. The
        // count wraps around, so going back from act 1 with three acts unlocked gives act 3.
        int lastAct = TuskAct4AddonConfig.freeActSwappingEnabled() ? 4 : tuskData.getHighestAct();
        int targetAct = Math.floorMod(currentAct - 1 + (backward ? -1 : 1), lastAct) + 1;
        StandType targetStand = getActStandType(targetAct);
        if (targetAct == currentAct || targetStand == null) {
            return false;
        }

        // The skin worn now is kept for the act being left before the type changes.
        CommonStandComponent standData = JComponentPlatformUtils.getStandComponent(player);
        TuskActUnlockSync.recordEquippedSkin(tuskData, currentAct, standData.getSkin());
        int targetSkin = TuskActUnlockSync.skinForAct(tuskData, targetAct, standData.getSkin());
        standData.setTypeAndSkin(targetStand, targetSkin, false);
        JUtils.maySendStandAboutInfo(player);
        player.method_18382();
        TuskFirstSummonSounds.playIfFirst(player, JCraft.summon(player.method_37908(), player), targetAct);
        return true;
    }

    private int getAct() {
        return act;
    }

    @NonNull
    @Override
    protected TuskActCycleMove<A> getThis() {
        return this;
    }

    @NonNull
    @Override
    public TuskActCycleMove<A> copy() {
        return copyExtras(new TuskActCycleMove<>(getCooldown(), getWindup(), getDuration(), getMoveDistance(), act, backward));
    }

    public static class Type<A extends StandEntity<A, ?>> extends AbstractMove.Type<TuskActCycleMove<A>> {
        public static final Type<?> INSTANCE = new Type<>();

        /**
         * The act is read from the field "act". The direction is not decoded and always starts
         * forward.
         */
        @Override
        @NonNull
        protected App<RecordCodecBuilder.Mu<TuskActCycleMove<A>>, TuskActCycleMove<A>> buildCodec(RecordCodecBuilder.Instance<TuskActCycleMove<A>> instance) {
            return baseDefault(instance)
                    .and(Codec.INT.fieldOf("act").forGetter(TuskActCycleMove::getAct))
                    .apply(instance, applyExtras((cooldown, windup, duration, moveDistance, act) ->
                            new TuskActCycleMove<>(cooldown, windup, duration, moveDistance, act, false)));
        }
    }
}
