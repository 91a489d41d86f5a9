/*
 * Builds the third Tusk act as a stand entity, wired in the same way as Acts 1 and 2.
 * registerMoves binds a move and animation state to each input class, and MOVE_SET hands it to
 * MoveSetManager for TUSK_ACT_3. Unlike the earlier acts, it overrides neither handleMove nor
 * initMove, so every press goes straight to the inherited handling. The server tick only advances
 * the TuskActNails helper and rolls no unlock prompt. The State enum maps each state to one
 * animation command sent for the entity.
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
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.Act3NailShotAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.HandholeAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.NailBarrageAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.PerfectGoldenRotationAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.TuskActCycleMove;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.VoidShotAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.VortexAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.WormholeAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskActUnlockSync;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskSoundRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2561;


/**
 * Tusk Act 3, which opens holes with its nails and moves and strikes through them. Its nails are
 * kept in the user's Tusk data and grow back over time. Unlocking it starts its Special 3, the
 * wormhole, at once.
 */
public class TuskAct3Entity extends StandEntity<TuskAct3Entity, TuskAct3Entity.State> {
    /**
     * This must come before LIGHT, which uses it as its crouching variant.
     */
    private static final Act3NailShotAttack NAIL_SHOT = new Act3NailShotAttack(15, 6, 12, 0.0f)
            .withAnim(State.NAIL_SHOT)
            .withSound(TuskSoundRegistry.TUSK_SHOT)
            .withInfo(class_2561.method_43470("Nail Shot"), class_2561.method_43470("Fires one fast nail at the crosshair."));

    /**
     * The fourth argument climbs by act: 4.0f in Act 1, 4.5f in Act 2 and 5.0f here, with every
     * other argument equal. NAIL_SHOT is reached only as the crouching variant, since
     * registerMoves never binds it.
     */
    private static final SimpleAttack<TuskAct3Entity> LIGHT = SimpleAttack.<TuskAct3Entity>lightAttack(5, 9, 0.8f, 5.0f, 11, 0.15f, -0.1f)
            .withCrouchingVariant(NAIL_SHOT)
            .withInfo(class_2561.method_43470("Punch"), class_2561.method_43470("quick combo starter"));

    /**
     * Registered under HEAVY. It shares the TUSK_MIMIMIN sound with Act 2's spinning-nail charge.
     */
    private static final VortexAttack VORTEX = new VortexAttack(160, 10, 25, 0.0f, 4.0f, 15, 3.0f, 0.2f, 0.0f)
            .withSound(TuskSoundRegistry.TUSK_MIMIMIN)
            .withInfo(class_2561.method_43470("Vortex"), class_2561.method_43470("Throws up everything around the user, and the user with it, who then lands unhurt."));

    /**
     * The fifth argument, 2.0f, is the highest of the three acts' barrages (1.5f, 1.75f, 2.0f);
     * all other arguments match.
     */
    private static final NailBarrageAttack<TuskAct3Entity> BARRAGE = new NailBarrageAttack<TuskAct3Entity>(200, 0, 40, 0.0f, 2.0f, 5, 0.0f, 0.0f, 0.0f, 4)
            .withSound(TuskSoundRegistry.TUSK_BARRAGE)
            .withInfo(class_2561.method_43470("Nail Barrage"), class_2561.method_43470("A stream of small nails; five of them cost one nail."));

    /**
     * Bound to SPECIAL1. It takes the same nine-argument shape as VORTEX.
     */
    private static final HandholeAttack HANDHOLE = new HandholeAttack(120, 8, 20, 0.0f, 6.0f, 20, 1.5f, 0.5f, 0.0f)
            .withSound(TuskSoundRegistry.TUSK_CHU)
            .withInfo(class_2561.method_43470("Handhole"), class_2561.method_43470("Strikes through a hole where the crosshair points."));

    private static final VoidShotAttack VOID_SHOT = new VoidShotAttack(100, 8, 16, 0.0f)
            .withSound(TuskSoundRegistry.TUSK_SHOT)
            .withInfo(class_2561.method_43470("Void Shot"), class_2561.method_43470("Fires a nail that passes through blocks."));

    /**
     * Bound to SPECIAL3, the slot Act 2 leaves empty for its unlock prompt.
     */
    private static final WormholeAttack WORMHOLE = new WormholeAttack(200, 6, 14, 0.0f)
            .withSound(TuskSoundRegistry.TUSK_SHOT)
            .withInfo(class_2561.method_43470("Wormhole"), class_2561.method_43470("The user travels through a nail hole to where the crosshair points."));

    /**
     * Same arguments and sound as Act 2's PERFECT_GOLDEN_ROTATION.
     */
    private static final PerfectGoldenRotationAttack<TuskAct3Entity> PERFECT_GOLDEN_ROTATION = new PerfectGoldenRotationAttack<TuskAct3Entity>(600, 30, 40, 0.0f)
            .withSound(TuskSoundRegistry.TUSK_HEAVY_SHOT)
            .withInfo(class_2561.method_43470("Perfect Golden Rotation"), class_2561.method_43470("Puts three nails' worth of spin into one heavy nail."));

    /**
     * The fifth argument is 3, matching the act number setUser passes to syncFromEquippedAct.
     */
    private static final TuskActCycleMove<TuskAct3Entity> ACT_CYCLE = new TuskActCycleMove<TuskAct3Entity>(0, 1, 1, 0.0f, 3, false)
            .withInfo(class_2561.method_43470("Cycle Act"),
                    class_2561.method_43470("Cycle through unlocked Tusk acts. Utility cycles forward and Shift + Utility cycles backward."));

    private static final TossMove<TuskAct3Entity> TOSS = new TossMove<TuskAct3Entity>(0, 1, 1, 0.75f)
            .withAnim(State.ITEM_TOSS);

    /**
     * TOSS is declared first so this follow-up isn't null.
     */
    private static final TossChargeMove<TuskAct3Entity> TOSS_CHARGE = new TossChargeMove<TuskAct3Entity>(40, 21, 20, 1.0f, 5)
            .withFollowup(TOSS);

    /**
     * Declared after the moves that registerMoves reads, so none of them is still null.
     */
    public static final MoveSet<TuskAct3Entity, State> MOVE_SET = MoveSetManager.create(
            TuskStandTypeRegistry.TUSK_ACT_3,
            TuskAct3Entity::registerMoves,
            State.class
    );

    /**
     * Each entity gets its own helper; the nail accessors and the server tick use it alone.
     */
    private final TuskActNails nails = new TuskActNails(this);

    public TuskAct3Entity(class_1937 world) {
        // Keyed to TUSK_ACT_3, the same entry MOVE_SET is created for.
        super(TuskStandTypeRegistry.TUSK_ACT_3.get(), world);
    }

    /**
     * Special 3 must hold a move: TuskAct3UnlockHandler starts it on the new Act 3 right away.
     */
    private static void registerMoves(MoveMap<TuskAct3Entity, State> moves) {
        // Every move class used across the three acts gets a move here, SPECIAL3 included.
        moves.registerImmediate(MoveClass.LIGHT, LIGHT, State.STAB);
        moves.register(MoveClass.HEAVY, VORTEX, State.VORTEX);
        moves.register(MoveClass.BARRAGE, BARRAGE, State.BARRAGE);
        moves.register(MoveClass.SPECIAL1, HANDHOLE, State.HANDHOLE);
        moves.register(MoveClass.SPECIAL2, VOID_SHOT, State.VOID_SHOT);
        moves.register(MoveClass.SPECIAL3, WORMHOLE, State.WORMHOLE);
        moves.register(MoveClass.ULTIMATE, PERFECT_GOLDEN_ROTATION, State.PERFECT_GOLDEN_ROTATION);
        moves.register(MoveClass.UTILITY, ACT_CYCLE, State.IDLE);
        // The follow-up state ITEM_TOSS pairs with TOSS_CHARGE's follow-up move TOSS.
        moves.register(MoveClass.TOSS, TOSS_CHARGE, State.ITEM_TOSS_CHARGE).withFollowup(State.ITEM_TOSS);
    }

    @Override
    public void setUser(class_1309 user) {
        // Runs after the inherited setUser, so the sync for act 3 sees the user just assigned.
        super.setUser(user);
        // Unlock data for act 3 is synced every time a user is assigned.
        TuskActUnlockSync.syncFromEquippedAct(user, 3);
    }

    public float getNails() {
        return nails.get();
    }

    /**
     * The amount reaches the helper unchanged, with no check in this method.
     */
    public void addNails(float amount) {
        nails.add(amount);
    }

    public static float getMaxNails() {
        // Reads the same config value as Acts 1 and 2, so the cap is shared across acts.
        return TuskAct4AddonConfig.getMaxNails();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Nails grow on the server only; the client reads them from the synced Tusk data.
        if (!method_37908().field_9236 && hasUser()) {
            // Only nails advance here; unlike Act 2, no unlock handler is ticked, since no later
            // act is prompted from Act 3.
            nails.tick();
        }
    }

    @Override
    @NonNull
    public TuskAct3Entity getThis() {
        return this;
    }

    @Override
    protected State[] getStateValues() {
        return State.values();
    }

    @Override
    public State getBlockState() {
        // Blocking always shows the looping BLOCK state.
        return State.BLOCK;
    }

    /**
     * Constant order is what getStateValues returns. NAIL_SHOT is used only through the move's
     * withAnim, and the toss states share animation names with the other acts.
     */
    public enum State implements StandAnimationState<TuskAct3Entity> {
        IDLE(AzCommand.create("base_controller", "animation.tusk_act_3.idle", AzPlayBehaviors.LOOP)),
        STAB(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_3.stab", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        BLOCK(AzCommand.create("base_controller", "animation.tusk_act_3.block", AzPlayBehaviors.LOOP)),
        NAIL_SHOT(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_3.nail_shot", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        VORTEX(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_3.vortex", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        BARRAGE(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_3.barrage", AzPlayBehaviors.LOOP)),
        HANDHOLE(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_3.handhole", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        VOID_SHOT(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_3.void_shot", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        WORMHOLE(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_3.wormhole", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        PERFECT_GOLDEN_ROTATION(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_3.perfect_golden_rotation", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        ITEM_TOSS_CHARGE(Attacks.createAnimationCommand("base_controller", "itemthrow_charge", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        ITEM_TOSS(Attacks.createAnimationCommand("base_controller", "itemthrow", AzPlayBehaviors.PLAY_ONCE));

        private final AzCommand animator;

        State(AzCommand animator) {
            this.animator = animator;
        }

        @Override
        public void playAnimation(TuskAct3Entity attacker) {
            // Sends the command fixed at construction for the given entity; no per-call state is
            // kept.
            animator.sendForEntity(attacker);
        }
    }
}
