/*
 * Builds the first Tusk act as a stand entity. Its static moves are bound to input classes and
 * animation states by registerMoves, which MoveSetManager receives through MOVE_SET for the
 * TUSK_ACT_1 stand type. handleMove and initMove first offer a Utility press to
 * TuskAct2UnlockHandler. The press reaches the inherited move handling only when that handler
 * doesn't take it. Nail reads and writes go through a TuskActNails helper, which the tick advances
 * on the server while a user is set. Each State constant wraps one animation command and sends it
 * for the entity.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand;

import lombok.NonNull;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import net.dalmelin.jcraft.api.Attacks;
import net.dalmelin.jcraft.api.attack.MoveMap;
import net.dalmelin.jcraft.api.attack.MoveSet;
import net.dalmelin.jcraft.api.attack.MoveSetManager;
import net.dalmelin.jcraft.api.attack.enums.MoveClass;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.common.attack.moves.shared.SimpleAttack;
import net.dalmelin.jcraft.common.attack.moves.shared.TossChargeMove;
import net.dalmelin.jcraft.common.attack.moves.shared.TossMove;
import net.dalmelin.jcraft.common.util.StandAnimationState;
import net.dalmelin.jcraft_tusk_act4.TuskAct4AddonConfig;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.FanNailAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.NailBarrageAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.NailShotAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.NailWheelAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.TuskActCycleMove;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskAct2UnlockHandler;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskActUnlockSync;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskSoundRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2561;


/**
 * Tusk Act 1, which shoots its fingernails as spinning bullets. Its nails are kept in the user's
 * Tusk data and grow back over time. A Utility press goes to the Act 2 unlock prompt first.
 */
public class TuskAct1Entity extends StandEntity<TuskAct1Entity, TuskAct1Entity.State> {
    /**
     * Registered with registerImmediate, unlike every other move here. No crouching variant is
     * attached, so Act 1's single nail shot is reached only through SPECIAL1.
     */
    private static final SimpleAttack<TuskAct1Entity> LIGHT = SimpleAttack.<TuskAct1Entity>lightAttack(5, 9, 0.8f, 4.0f, 11, 0.15f, -0.1f)
            .withInfo(class_2561.method_43470("Punch"), class_2561.method_43470("quick combo starter"));

    private static final NailWheelAttack NAIL_WHEEL = new NailWheelAttack(100, 10, 20, 0.0f)
            .withSound(TuskSoundRegistry.TUSK_NAILWHEEL)
            .withInfo(class_2561.method_43470("Nail Wheel"), class_2561.method_43470("Fires a ring of nails all around the user."));

    /**
     * The fifth argument, 1.5f, is the only one that differs across the three acts' barrages; Act
     * 2 passes 1.75f and Act 3 passes 2.0f.
     */
    private static final NailBarrageAttack<TuskAct1Entity> BARRAGE = new NailBarrageAttack<TuskAct1Entity>(200, 0, 40, 0.0f, 1.5f, 5, 0.0f, 0.0f, 0.0f, 4)
            .withSound(TuskSoundRegistry.TUSK_BARRAGE)
            .withInfo(class_2561.method_43470("Nail Barrage"), class_2561.method_43470("A stream of small nails; five of them cost one nail."));

    /**
     * Built without withAnim: its animation comes from the NAIL_SHOT state it is registered with
     * under SPECIAL1. Acts 2 and 3 instead reach their nail shot as a crouching variant and set
     * the state on the move itself.
     */
    private static final NailShotAttack<TuskAct1Entity> NAIL_SHOT = new NailShotAttack<TuskAct1Entity>(15, 6, 12, 0.0f)
            .withSound(TuskSoundRegistry.TUSK_A1_SHOT)
            .withInfo(class_2561.method_43470("Nail Shot"), class_2561.method_43470("Fires one nail at the crosshair."));

    private static final FanNailAttack FAN_NAIL = new FanNailAttack(80, 8, 16, 0.0f)
            .withSound(TuskSoundRegistry.TUSK_SHOT)
            .withInfo(class_2561.method_43470("Fan Nails"), class_2561.method_43470("Fires three nails fanned out sideways."));

    /**
     * The fifth argument is 1, the same act number that setUser passes to syncFromEquippedAct.
     * Acts 2 and 3 pass 2 and 3 in both places, so the two values go together in each act.
     */
    private static final TuskActCycleMove<TuskAct1Entity> ACT_CYCLE = new TuskActCycleMove<TuskAct1Entity>(0, 1, 1, 0.0f, 1, false)
            .withInfo(class_2561.method_43470("Cycle Act"),
                    class_2561.method_43470("Cycle through unlocked Tusk acts. Utility cycles forward and Shift + Utility cycles backward."));

    /**
     * TOSS itself is never put in the move map; it runs only as TOSS_CHARGE's follow-up, which is
     * why it carries its State through withAnim.
     */
    private static final TossMove<TuskAct1Entity> TOSS = new TossMove<TuskAct1Entity>(0, 1, 1, 0.75f)
            .withAnim(State.ITEM_TOSS);

    /**
     * TOSS is declared first so this follow-up isn't null.
     */
    private static final TossChargeMove<TuskAct1Entity> TOSS_CHARGE = new TossChargeMove<TuskAct1Entity>(40, 21, 20, 1.0f, 5)
            .withFollowup(TOSS);

    /**
     * Declared after the moves that registerMoves reads, so none of them is still null.
     */
    public static final MoveSet<TuskAct1Entity, State> MOVE_SET = MoveSetManager.create(
            TuskStandTypeRegistry.TUSK_ACT_1,
            TuskAct1Entity::registerMoves,
            State.class
    );

    /**
     * Each entity gets its own helper, built around this stand; getNails, addNails and the server
     * tick all reach the nail count only through it.
     */
    private final TuskActNails nails = new TuskActNails(this);

    /**
     * Uses the same TUSK_ACT_1 registry entry that MOVE_SET is keyed to, so entity and move set
     * describe the same stand type.
     */
    public TuskAct1Entity(class_1937 world) {
        super(TuskStandTypeRegistry.TUSK_ACT_1.get(), world);
    }

    /**
     * Runs through MOVE_SET's method reference. SPECIAL3 and ULTIMATE get no move in Act 1. The
     * TOSS line is the only one that chains a follow-up state, ITEM_TOSS, to match TOSS_CHARGE's
     * follow-up move.
     */
    private static void registerMoves(MoveMap<TuskAct1Entity, State> moves) {
        moves.registerImmediate(MoveClass.LIGHT, LIGHT, State.STAB);
        moves.register(MoveClass.HEAVY, NAIL_WHEEL, State.NAIL_WHEEL);
        moves.register(MoveClass.BARRAGE, BARRAGE, State.BARRAGE);
        moves.register(MoveClass.SPECIAL1, NAIL_SHOT, State.NAIL_SHOT);
        moves.register(MoveClass.SPECIAL2, FAN_NAIL, State.FAN_NAIL);
        // The act cycle has no state of its own and uses IDLE.
        moves.register(MoveClass.UTILITY, ACT_CYCLE, State.IDLE);
        moves.register(MoveClass.TOSS, TOSS_CHARGE, State.ITEM_TOSS_CHARGE).withFollowup(State.ITEM_TOSS);
    }

    @Override
    public void setUser(class_1309 user) {
        super.setUser(user);
        // Unlock data for act 1 is synced every time a user is assigned.
        TuskActUnlockSync.syncFromEquippedAct(user, 1);
    }

    @Override
    public boolean handleMove(MoveClass moveClass) {
        // The || short-circuits: when the prompt takes the press, super.handleMove never runs, so
        // the act cycle bound to Utility doesn't fire. Every other move class goes straight to
        // super.
        return tryAct2Prompt(moveClass) || super.handleMove(moveClass);
    }

    @Override
    public boolean initMove(MoveClass moveClass) {
        // Gets the same check as handleMove, so an open prompt takes a Utility press on either
        // entry path.
        return tryAct2Prompt(moveClass) || super.initMove(moveClass);
    }

    /**
     * An open Act 2 prompt takes the Utility press before the act cycle registered on it.
     */
    private boolean tryAct2Prompt(MoveClass moveClass) {
        // The move class is tested before the &&, so tryConsumeUtility is called only for Utility
        // presses and never for any other input.
        return moveClass == MoveClass.UTILITY && TuskAct2UnlockHandler.tryConsumeUtility(this);
    }

    public float getNails() {
        return nails.get();
    }

    /**
     * The amount is passed to the helper unchanged; this method does no bounds check of its own.
     */
    public void addNails(float amount) {
        nails.add(amount);
    }

    /**
     * Static and read from the addon config, so every Act 1 entity has the same cap; Acts 2 and 3
     * read the same config value.
     */
    public static float getMaxNails() {
        return TuskAct4AddonConfig.getMaxNails();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Nails grow on the server only; the client reads them from the synced Tusk data.
        if (!method_37908().field_9236 && hasUser()) {
            // Skipped while no user is assigned, since the nails belong to the user's data.
            nails.tick();
        }
    }

    @Override
    @NonNull
    public TuskAct1Entity getThis() {
        return this;
    }

    @Override
    protected State[] getStateValues() {
        return State.values();
    }

    /**
     * Blocking always shows BLOCK, which loops for as long as the block lasts.
     */
    @Override
    public State getBlockState() {
        return State.BLOCK;
    }

    /**
     * Constant order is what getStateValues returns. IDLE and BLOCK are built with
     * AzCommand.create; the rest go through Attacks.createAnimationCommand. The two toss states
     * use shared animation names without the act prefix.
     */
    public enum State implements StandAnimationState<TuskAct1Entity> {
        IDLE(AzCommand.create("base_controller", "animation.tusk_act_1.idle", AzPlayBehaviors.LOOP)),
        STAB(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_1.stab", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        BLOCK(AzCommand.create("base_controller", "animation.tusk_act_1.block", AzPlayBehaviors.LOOP)),
        NAIL_WHEEL(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_1.nail_wheel", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        BARRAGE(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_1.barrage", AzPlayBehaviors.LOOP)),
        NAIL_SHOT(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_1.nail_shot", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        FAN_NAIL(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_1.fan_nail", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        ITEM_TOSS_CHARGE(Attacks.createAnimationCommand("base_controller", "itemthrow_charge", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        ITEM_TOSS(Attacks.createAnimationCommand("base_controller", "itemthrow", AzPlayBehaviors.PLAY_ONCE));

        private final AzCommand animator;

        State(AzCommand animator) {
            this.animator = animator;
        }

        @Override
        public void playAnimation(TuskAct1Entity attacker) {
            // No state is kept beyond the stored command; every call sends that same command for
            // the given entity.
            animator.sendForEntity(attacker);
        }
    }
}
