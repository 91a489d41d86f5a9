/*
 * Builds the second Tusk act as a stand entity with the same layout as Act 1. Its moves are bound
 * to input classes and animation states in registerMoves, which MOVE_SET hands to MoveSetManager
 * for TUSK_ACT_2. handleMove and initMove offer Special 3 to TuskAct3UnlockHandler before the
 * inherited handling. Each server tick with a user first advances the TuskActNails helper, then
 * passes this entity and its user to TuskAct3UnlockHandler.tickAct2. The unlock prompt that tick
 * rolls and the Special 3 press it takes are the two ends of the Act 3 unlock.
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
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.DrillShotChargeMove;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.GoldenRectangleNailAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.NailBarrageAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.NailShotAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.PerfectGoldenRotationAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.SpinningNailAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.SpinningNailChargeMove;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.TuskActCycleMove;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskAct3UnlockHandler;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskActUnlockSync;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskSoundRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2561;


/**
 * Tusk Act 2, whose nails carry the Golden Rectangle spin. Its nails are kept in the user's Tusk
 * data and grow back over time. While it ticks it may roll the Act 3 unlock prompt, which then
 * takes the next Special 3 press.
 */
public class TuskAct2Entity extends StandEntity<TuskAct2Entity, TuskAct2Entity.State> {
    /**
     * This must come before LIGHT, which uses it as its crouching variant.
     */
    private static final NailShotAttack<TuskAct2Entity> NAIL_SHOT = new NailShotAttack<TuskAct2Entity>(15, 6, 12, 0.0f)
            .withAnim(State.NAIL_SHOT)
            .withSound(TuskSoundRegistry.TUSK_SHOT)
            .withInfo(class_2561.method_43470("Nail Shot"), class_2561.method_43470("Fires one nail at the crosshair."));

    /**
     * Same arguments as Act 1's punch except the fourth, 4.5f where Act 1 has 4.0f and Act 3 has
     * 5.0f. NAIL_SHOT is tied in here as the crouching variant and is absent from registerMoves,
     * which is why NAIL_SHOT sets its own State through withAnim.
     */
    private static final SimpleAttack<TuskAct2Entity> LIGHT = SimpleAttack.<TuskAct2Entity>lightAttack(5, 9, 0.8f, 4.5f, 11, 0.15f, -0.1f)
            .withCrouchingVariant(NAIL_SHOT)
            .withInfo(class_2561.method_43470("Punch"), class_2561.method_43470("quick combo starter"));

    /**
     * Registered under HEAVY with the DRILL_SHOT_CHARGE state. Unlike the other attacks declared
     * here, it is given no sound.
     */
    private static final DrillShotChargeMove DRILL_SHOT = new DrillShotChargeMove(120, 20, 30, 0.0f)
            .withInfo(class_2561.method_43470("Drill Shot"), class_2561.method_43470("Charges a nail, then fires it as one heavy shot."));

    /**
     * Matches Act 1's barrage in every argument but the fifth, 1.75f against 1.5f.
     */
    private static final NailBarrageAttack<TuskAct2Entity> BARRAGE = new NailBarrageAttack<TuskAct2Entity>(200, 0, 40, 0.0f, 1.75f, 5, 0.0f, 0.0f, 0.0f, 4)
            .withSound(TuskSoundRegistry.TUSK_BARRAGE)
            .withInfo(class_2561.method_43470("Nail Barrage"), class_2561.method_43470("A stream of small nails; five of them cost one nail."));

    /**
     * Sits under SPECIAL1, the slot Act 1 uses for its plain nail shot; here the plain shot moves
     * to the crouching light.
     */
    private static final GoldenRectangleNailAttack GOLDEN_RECTANGLE_NAIL = new GoldenRectangleNailAttack(60, 8, 16, 0.0f)
            .withSound(TuskSoundRegistry.TUSK_SHOT)
            .withInfo(class_2561.method_43470("Golden Rectangle Nail"), class_2561.method_43470("Fires one nail with the golden spin."));

    /**
     * Not registered in the move map; it is reached only as SPINNING_NAIL_CHARGE's follow-up.
     */
    private static final SpinningNailAttack SPINNING_NAIL = new SpinningNailAttack(0, 4, 12, 0.0f)
            .withSound(TuskSoundRegistry.TUSK_CHU)
            .withInfo(class_2561.method_43470("Spinning Nail"), class_2561.method_43470("Fires the nail spun up by the charge."));

    /**
     * SPINNING_NAIL is declared first so this follow-up isn't null.
     */
    private static final SpinningNailChargeMove SPINNING_NAIL_CHARGE = new SpinningNailChargeMove(100, 20, 21, 0.0f)
            .withFollowup(SPINNING_NAIL)
            .withSound(TuskSoundRegistry.TUSK_MIMIMIN)
            .withInfo(class_2561.method_43470("Spinning Nail"), class_2561.method_43470("Spins a nail up, then fires it."));

    /**
     * Built with the same arguments as Act 3's PERFECT_GOLDEN_ROTATION. Act 1 has no ULTIMATE at
     * all.
     */
    private static final PerfectGoldenRotationAttack<TuskAct2Entity> PERFECT_GOLDEN_ROTATION = new PerfectGoldenRotationAttack<TuskAct2Entity>(600, 30, 40, 0.0f)
            .withSound(TuskSoundRegistry.TUSK_HEAVY_SHOT)
            .withInfo(class_2561.method_43470("Perfect Golden Rotation"), class_2561.method_43470("Puts three nails' worth of spin into one heavy nail."));

    /**
     * The fifth argument is 2, matching the act number setUser passes to syncFromEquippedAct.
     */
    private static final TuskActCycleMove<TuskAct2Entity> ACT_CYCLE = new TuskActCycleMove<TuskAct2Entity>(0, 1, 1, 0.0f, 2, false)
            .withInfo(class_2561.method_43470("Cycle Act"),
                    class_2561.method_43470("Cycle through unlocked Tusk acts. Utility cycles forward and Shift + Utility cycles backward."));

    private static final TossMove<TuskAct2Entity> TOSS = new TossMove<TuskAct2Entity>(0, 1, 1, 0.75f)
            .withAnim(State.ITEM_TOSS);

    /**
     * TOSS is declared first so this follow-up isn't null.
     */
    private static final TossChargeMove<TuskAct2Entity> TOSS_CHARGE = new TossChargeMove<TuskAct2Entity>(40, 21, 20, 1.0f, 5)
            .withFollowup(TOSS);

    /**
     * Declared after the moves that registerMoves reads, so none of them is still null.
     */
    public static final MoveSet<TuskAct2Entity, State> MOVE_SET = MoveSetManager.create(
            TuskStandTypeRegistry.TUSK_ACT_2,
            TuskAct2Entity::registerMoves,
            State.class
    );

    /**
     * Each entity gets its own helper; the accessors and the server tick reach the nail count only
     * through it.
     */
    private final TuskActNails nails = new TuskActNails(this);

    public TuskAct2Entity(class_1937 world) {
        // Keyed to the TUSK_ACT_2 registry entry, the same one MOVE_SET is created for.
        super(TuskStandTypeRegistry.TUSK_ACT_2.get(), world);
    }

    /**
     * Special 3 has no move of its own; it is only ever taken by the Act 3 prompt.
     */
    private static void registerMoves(MoveMap<TuskAct2Entity, State> moves) {
        moves.registerImmediate(MoveClass.LIGHT, LIGHT, State.STAB);
        moves.register(MoveClass.HEAVY, DRILL_SHOT, State.DRILL_SHOT_CHARGE);
        moves.register(MoveClass.BARRAGE, BARRAGE, State.BARRAGE);
        moves.register(MoveClass.SPECIAL1, GOLDEN_RECTANGLE_NAIL, State.GOLDEN_RECTANGLE_NAIL);
        // The charge move is bound here. Its shot follows from the move's own withFollowup rather
        // than from a follow-up state chained on this line, as the TOSS registration does.
        moves.register(MoveClass.SPECIAL2, SPINNING_NAIL_CHARGE, State.SPINNING_NAIL_CHARGE);
        // ULTIMATE is filled from Act 2 onward.
        moves.register(MoveClass.ULTIMATE, PERFECT_GOLDEN_ROTATION, State.PERFECT_GOLDEN_ROTATION);
        moves.register(MoveClass.UTILITY, ACT_CYCLE, State.IDLE);
        // The chained withFollowup(State.ITEM_TOSS) gives TOSS_CHARGE's follow-up move its state
        // in the map.
        moves.register(MoveClass.TOSS, TOSS_CHARGE, State.ITEM_TOSS_CHARGE).withFollowup(State.ITEM_TOSS);
    }

    @Override
    public void setUser(class_1309 user) {
        // Runs after the inherited setUser, so the new user is already assigned when act 2 is
        // passed to the sync.
        super.setUser(user);
        // Unlock data for act 2 is synced every time a user is assigned.
        TuskActUnlockSync.syncFromEquippedAct(user, 2);
    }

    @Override
    public boolean handleMove(MoveClass moveClass) {
        // The prompt check runs first and short-circuits. A Special 3 press the handler declines
        // falls through to super, which has no move registered for it.
        return tryAct3Prompt(moveClass) || super.handleMove(moveClass);
    }

    @Override
    public boolean initMove(MoveClass moveClass) {
        // Same check as handleMove, so the prompt sees Special 3 on both entry paths.
        return tryAct3Prompt(moveClass) || super.initMove(moveClass);
    }

    private boolean tryAct3Prompt(MoveClass moveClass) {
        // The move class is tested first, so tryConsumeSpecial3 is called for Special 3 presses
        // only.
        return moveClass == MoveClass.SPECIAL3 && TuskAct3UnlockHandler.tryConsumeSpecial3(this);
    }

    public float getNails() {
        return nails.get();
    }

    public void addNails(float amount) {
        nails.add(amount);
    }

    public static float getMaxNails() {
        // The same config value Acts 1 and 3 read, so the nail cap doesn't change when the user
        // cycles acts.
        return TuskAct4AddonConfig.getMaxNails();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Nails grow and the Act 3 prompt is rolled on the server only.
        if (!method_37908().field_9236 && hasUser()) {
            // Nails advance before the prompt roll within the same tick.
            nails.tick();
            // getUserOrThrow is reached only after hasUser() passed in the enclosing condition, so
            // a user is present here.
            TuskAct3UnlockHandler.tickAct2(this, getUserOrThrow());
        }
    }

    @Override
    @NonNull
    public TuskAct2Entity getThis() {
        return this;
    }

    @Override
    protected State[] getStateValues() {
        return State.values();
    }

    @Override
    public State getBlockState() {
        return State.BLOCK;
    }

    /**
     * Constant order is what getStateValues returns. NAIL_SHOT is used only through the move's
     * withAnim, and SPINNING_NAIL_CHARGE loops while the other attack states hold their last
     * frame.
     */
    public enum State implements StandAnimationState<TuskAct2Entity> {
        IDLE(AzCommand.create("base_controller", "animation.tusk_act_2.idle", AzPlayBehaviors.LOOP)),
        STAB(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_2.stab", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        BLOCK(AzCommand.create("base_controller", "animation.tusk_act_2.block", AzPlayBehaviors.LOOP)),
        NAIL_SHOT(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_2.nail_shot", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        DRILL_SHOT_CHARGE(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_2.drill_shot_charge", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        BARRAGE(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_2.barrage", AzPlayBehaviors.LOOP)),
        GOLDEN_RECTANGLE_NAIL(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_2.golden_rectangle_nail", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        SPINNING_NAIL_CHARGE(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_2.spinning_nail_charge", AzPlayBehaviors.LOOP)),
        SPINNING_NAIL(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_2.spinning_nail", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        PERFECT_GOLDEN_ROTATION(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_2.perfect_golden_rotation", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        ITEM_TOSS_CHARGE(Attacks.createAnimationCommand("base_controller", "itemthrow_charge", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        ITEM_TOSS(Attacks.createAnimationCommand("base_controller", "itemthrow", AzPlayBehaviors.PLAY_ONCE));

        private final AzCommand animator;

        State(AzCommand animator) {
            this.animator = animator;
        }

        @Override
        public void playAnimation(TuskAct2Entity attacker) {
            // Sends the command fixed at construction for the given entity; nothing else is stored
            // per state.
            animator.sendForEntity(attacker);
        }
    }
}
