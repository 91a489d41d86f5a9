/*
 * Defines the Tusk Act 4 stand: preconfigured move templates, a default move map built from them,
 * per-entity values kept in field_6011, and an animation State enum. Input enters through
 * handleMove and initMove, which run a chain of interceptors (instant nail shot, act cycling, a
 * SPECIAL1 gate, follow-ups) before the base stand logic; a chosen move is copied and then scaled
 * by Mode and hasRapier before setMove. Nail count and recharge progress live in field_6011 but
 * are mirrored into a static map keyed by the user's method_5667. That map is read once per
 * entity, on the first tick where method_37908().field_9236 is false and a user exists, and every
 * nail setter rewrites it. Rotation lock is reapplied around each tick and after every state
 * setter, so locked states keep the yaw captured when they began.
 */
package net.dalmelin.jcraft_tusk_act4.common.entity.stand;

import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.NonNull;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.dispatch.command.action.AzAction;
import mod.azure.azurelib.animation.dispatch.command.action.impl.controller.AzControllerSetAnimationSpeedAction;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import net.dalmelin.jcraft.JCraft;
import net.dalmelin.jcraft.api.Attacks;
import net.dalmelin.jcraft.api.MoveUsage;
import net.dalmelin.jcraft.api.attack.MoveMap;
import net.dalmelin.jcraft.api.attack.MoveSet;
import net.dalmelin.jcraft.api.attack.MoveSetManager;
import net.dalmelin.jcraft.api.attack.StateContainer;
import net.dalmelin.jcraft.api.attack.enums.BlockableType;
import net.dalmelin.jcraft.api.attack.enums.MoveClass;
import net.dalmelin.jcraft.api.attack.enums.StunType;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.dalmelin.jcraft.api.component.living.CommonCooldownsComponent;
import net.dalmelin.jcraft.api.component.living.CommonStandComponent;
import net.dalmelin.jcraft.api.registry.JSoundRegistry;
import net.dalmelin.jcraft.api.stand.StandData;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.api.stand.StandInfo;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.api.stand.SummonData;
import net.dalmelin.jcraft.common.attack.actions.UserAnimationAction;
import net.dalmelin.jcraft.common.attack.moves.shared.BarrageAttack;
import net.dalmelin.jcraft.common.attack.moves.shared.SimpleAttack;
import net.dalmelin.jcraft.common.attack.moves.shared.SimpleMultiHitAttack;
import net.dalmelin.jcraft.common.attack.moves.shared.TossChargeMove;
import net.dalmelin.jcraft.common.attack.moves.shared.TossMove;
import net.dalmelin.jcraft.common.util.CooldownType;
import net.dalmelin.jcraft.common.util.JParticleType;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft.common.util.StandAnimationState;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.dalmelin.jcraft_additions.registry.JCraftAdditionsRegistry;
import net.dalmelin.jcraft_tusk_act4.TuskAct4AddonConfig;
import net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4.TuskAct4ChargeAttack;
import net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4.TuskAct4CircleSlashAttack;
import net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4.TuskAct4CleaveAttack;
import net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4.TuskAct4CounterAttack;
import net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4.TuskAct4CounterHitAttack;
import net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4.TuskAct4GodOfDeathAttack;
import net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4.TuskAct4GodOfDeathHitAttack;
import net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4.TuskAct4GoldenPassageMove;
import net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4.TuskAct4GrabAttack;
import net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4.TuskAct4InfinitePursuitAttack;
import net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4.TuskAct4JumpMove;
import net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4.TuskAct4LastShotAttack;
import net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4.TuskAct4MainBarrageAttack;
import net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4.TuskAct4NailRefillMove;
import net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4.TuskAct4WormholeChargeAttack;
import net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4.TuskAct4WormholeRushAttack;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.TuskActCycleMove;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskActUnlockSync;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskSpinRequirement;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskDataComponent;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3222;
import net.minecraft.class_3417;

import org.joml.Vector3f;

/**
 * The generic arguments tie the base stand to this class and its State enum; getThis and
 * getStateValues hand both back to the base class at run time.
 */
public class TuskAct4Entity extends StandEntity<TuskAct4Entity, TuskAct4Entity.State> {
    /**
     * Inclusive window, in ticks since the current move usage's timestamp, in which a SPECIAL1
     * press turns a spin into its SPIN_2 follow-up; for example a press 25 ticks after the spin
     * started qualifies, and one at 31 does not.
     */
    private static final int SPIN_2_MIN_TICKS = 20;
    private static final int SPIN_2_MAX_TICKS = 30;
    /**
     * Minimum gap between instant nail shots. tryInstantNailShot sets it to 15 after each shot,
     * and method_5773 counts it down once per tick where field_9236 is false, so the next shot is
     * accepted 15 such ticks later.
     */
    private static final int NAIL_SHOT_FIRE_INTERVAL_TICKS = 15;
    private static final String TUSK_ACTS_1_TO_3_MOD_ID = "jcraft_tusk";

    /**
     * The move table comes from registerDefaultMoves, which is handed to MoveSetManager as a
     * method reference together with the State class.
     */
    public static final MoveSet<TuskAct4Entity, State> DEFAULT_MOVE_SET = MoveSetManager.create(
            TuskAct4AddonRegistry.TUSK_ACT_4,
            TuskAct4Entity::registerDefaultMoves,
            State.class
    );

    /**
     * The info lists three skin names in order, alongside three pros and three cons; summoning
     * uses the TUSK_ACT_4_SUMMON entry.
     */
    public static final StandData DATA = StandData.builder()
            .obtainable(true)
            .idleRotation(225)
            .info(
                    StandInfo.builder()
                            .name(class_2561.method_43471("entity.jcraft_ta4.tusk_act_4"))
                            .proCount(3).conCount(3)
                            .skinName(class_2561.method_43470("Universal"))
                            .skinName(class_2561.method_43470("Shiny"))
                            .skinName(class_2561.method_43470("Mint"))
                            .build()
            )
            .summonData(SummonData.of(TuskAct4AddonRegistry.TUSK_ACT_4_SUMMON))
            .build();

    /**
     * Used in two ways: as LIGHT's crouching variant, and directly by tryInstantNailShot, which
     * calls perform outside the normal move pipeline. It keeps State.IDLE as its stand animation
     * and plays the user animation tsk.nls on init.
     */
    public static final TuskAct4LastShotAttack NAIL_SHOT = new TuskAct4LastShotAttack(0, 10, 15, 0)
            .withAnim(State.IDLE)
            .withInitAction(UserAnimationAction.play("tsk.nls"))
            .withSound(JCraftAdditionsRegistry.TUSK_NAIL_SHOT)
            .withInfo(class_2561.method_43470("Nail Shot"),
                    class_2561.method_43470("Tusk Act 4 fires a charged nail. Capacity and regeneration are configurable."));

    /**
     * Declared before LIGHT because LIGHT's initializer references it as a follow-up. Java rejects
     * reading a static field by simple name before its declaration, so reordering these constants
     * breaks compilation.
     */
    public static final SimpleAttack<TuskAct4Entity> LIGHT_FOLLOWUP = new SimpleAttack<TuskAct4Entity>(0, 6, 14, 0.65f, 6, 12, 1.5f, 1.2f, -0.1f)
            .withAnim(State.LIGHT_FOLLOWUP)
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_LIGHT_FOLLOWUP)
            .withImpactSound(JSoundRegistry.IMPACT_1)
            .withLaunch()
            .withBlockStun(4)
            .withHitSpark(JParticleType.HIT_SPARK_2)
            .withInfo(class_2561.method_43470("Slash"), class_2561.method_43470("quick combo finisher"));

    /**
     * Registered immediately under MoveClass.LIGHT. When the user qualifies for
     * tryInstantNailShot, the LIGHT input is swallowed before this move is reached.
     */
    public static final SimpleAttack<TuskAct4Entity> LIGHT = SimpleAttack.<TuskAct4Entity>lightAttack(5,
            9,
            0.8f,
            5.0f,
            11,
            0.15f,
            -0.1f)
            .withFollowup(LIGHT_FOLLOWUP)
            .withCrouchingVariant(NAIL_SHOT)
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_POKE)
            .withInfo(class_2561.method_43470("Punch"), class_2561.method_43470("quick combo starter"));

    /**
     * Only its sound and info are chained here; its animation comes from the State.BARRAGE given
     * at registration.
     */
    public static final TuskAct4MainBarrageAttack BARRAGE = new TuskAct4MainBarrageAttack(
            280,
            0,
            40,
            0.65f,
            0.9f,
            25,
            2.25f,
            0.1f,
            0.5f,
            3,
            1.25f
    ).withSound(TuskAct4AddonRegistry.TUSK_ACT_4_BARRAGE)
            .withInfo(class_2561.method_43470("Barrage"), class_2561.method_43470("fast reliable combo starter/extender, high stun"));

    /**
     * Attached to HEAVY as its crouching variant, and registerDefaultMoves pairs HEAVY with
     * State.CLEAVE for that case.
     */
    public static final TuskAct4CleaveAttack CLEAVE = new TuskAct4CleaveAttack(
            0,
            12,
            21,
            0.75f,
            9.0f,
            20,
            2.5f,
            0.8f,
            0.5f
    ).withSound(TuskAct4AddonRegistry.TUSK_ACT_4_CLEAVE)
            .withImpactSound(class_3417.field_14706)
            .withHyperArmor()
            .withInfo(class_2561.method_43470("Cleave"), class_2561.method_43470("Tusk Act 4 detaches from the user, delivering a punch"));

    /**
     * Declared after CLEAVE for the same forward-reference rule. It adds an extra hitbox, hyper
     * armor and launch on top of the simple attack parameters.
     */
    public static final SimpleAttack<TuskAct4Entity> HEAVY = new SimpleAttack<TuskAct4Entity>(28,
            20,
            40,
            0.65f,
            8.0f,
            10,
            2f,
            1.5f,
            0.5f).withExtraHitBox(2.5, 0.1, 1.0)
            .withCrouchingVariant(CLEAVE)
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_HEAVY)
            .withHitSpark(JParticleType.HIT_SPARK_3)
            .withHyperArmor()
            .withLaunch()
            .withInfo(class_2561.method_43470("Impaling Punch"), class_2561.method_43470("slow, uninterruptible launcher"));

    /**
     * Aerial variant of SPIN_BARRAGE, so it has to be declared before that constant.
     */
    public static final TuskAct4CircleSlashAttack CIRCLE_CHARGE = new TuskAct4CircleSlashAttack(
            0,
            2,
            40,
            0.65f,
            1f,
            20,
            2.75f,
            0.0f,
            0.0f
    ).withAnim(State.CIRCLE_CHARGE)
            .withLaunch()
            .withHitSpark(JParticleType.HIT_SPARK_2)
            .withInfo(class_2561.method_43470("Spin Swing."), class_2561.method_43470("Aerial slash attack"));

    /**
     * Its animation is State.SPIN_2, which is exactly what isSpinMove looks for on a move's
     * follow-up. getSpinFollowup also falls back to a copy of this constant when neither the
     * current nor the previous move is a spin move.
     */
    public static final BarrageAttack<TuskAct4Entity> SPIN_BARRAGE_2 = new BarrageAttack<TuskAct4Entity>(
            0,
            7,
            24,
            0.65f,
            1f,
            10,
            2f,
            0.1f,
            -0.2f,
            2
    ).withAnim(State.SPIN_2)
            .withInfo(class_2561.method_43470("Imbued Spin 2"), class_2561.method_43470("fast reliable combo starter/extender, low stun"));

    /**
     * It counts as a spin move for trySpinFollowUp only while its move class is SPECIAL1, because
     * isSpinMove checks both that class and that the follow-up animates with State.SPIN_2.
     */
    public static final BarrageAttack<TuskAct4Entity> SPIN_BARRAGE = new BarrageAttack<TuskAct4Entity>(
            100,
            7,
            24,
            0.65f,
            1f,
            10,
            2f,
            0.1f,
            -0.2f,
            2
    ).withFollowup(SPIN_BARRAGE_2)
            .withAerialVariant(CIRCLE_CHARGE)
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_SPIN)
            .withInfo(class_2561.method_43470("Imbued Spin"), class_2561.method_43470("fast reliable combo starter/extender, low stun"));

    /**
     * This attack type is the one whose look direction switchMoveSet carries from the old move map
     * to the new one.
     */
    public static final TuskAct4ChargeAttack CHARGE = new TuskAct4ChargeAttack(
            400,
            5,
            19,
            8f,
            5f,
            17,
            2.5f,
            0.25f, 0.0f
    ).withSound(TuskAct4AddonRegistry.TUSK_ACT_4_SUMMON).withBackstab(false)
            .withInfo(class_2561.method_43470("Shooting Star"),
                    class_2561.method_43470("Tusk Act 4 detaches from the user and charges in the looked direction, combo starter/extender"));

    /**
     * Registered as SPECIAL2 starting in State.WORMHOLE_RUSH_START. Its duration is the attack's
     * own SEQUENCE_DURATION, and each WORMHOLE_RUSH state locks rotation.
     */
    public static final TuskAct4WormholeRushAttack WORMHOLE_RUSH = new TuskAct4WormholeRushAttack(
            250,
            0,
            TuskAct4WormholeRushAttack.SEQUENCE_DURATION,
            0.65f,
            3f,
            12,
            1f,
            0.0F,
            0.0F
    ).withLaunch()
            .withInfo(class_2561.method_43470("Spatial Nail"),
                    class_2561.method_43470("Shoots a ground-traveling nail that can hit multiple lined-up enemies."));

    /**
     * Declared before WORMHOLE_CHARGE, whose initializer uses it as the crouching variant; it runs
     * for the shorter PUNCH_SEQUENCE_DURATION.
     */
    public static final TuskAct4WormholeChargeAttack WORMHOLE_CHARGE_PUNCH = new TuskAct4WormholeChargeAttack(
            200,
            0,
            TuskAct4WormholeChargeAttack.PUNCH_SEQUENCE_DURATION,
            0.65f,
            5f,
            20,
            1.5f,
            0.0f,
            0
    ).asPunchOnlyVariant()
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_WORMHOLE_CHARGE)
            .withInfo(class_2561.method_43470("Spin Rush"),
                    class_2561.method_43470("Tusk Act 4 dashes forward and punches the first enemy caught."));

    /**
     * SPECIAL1 move. registerDefaultMoves maps both it and its crouching variant to
     * State.WORMHOLE_CHARGE, which is one of the rotation-locked states.
     */
    public static final TuskAct4WormholeChargeAttack WORMHOLE_CHARGE = new TuskAct4WormholeChargeAttack(
            200,
            0,
            TuskAct4WormholeChargeAttack.SEQUENCE_DURATION,
            0.65f,
            0f,
            20,
            1.5f,
            0.0f,
            0.0f
    ).withCrouchingVariant(WORMHOLE_CHARGE_PUNCH)
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_WORMHOLE_CHARGE)
            .withInfo(class_2561.method_43470("Wormhole Charge"),
                    class_2561.method_43470("Tusk dashes forward and grabs the first target. Once grabbed, they are teleported to directly in front of the player and given stun."));

    public static final TuskAct4CounterAttack COUNTER = new TuskAct4CounterAttack(400, 4, 44, 0.5f)
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_COUNTER).withHyperArmor()
            .withInfo(class_2561.method_43470("Counter"),
                    class_2561.method_43470("0.2s windup, 2s duration, launches a counter-attack when hit"));

    /**
     * The IntSet holds 14 entries, 20 through 46 in steps of 2. The attack is marked
     * non-blockable, overrides existing stun and disables lift.
     */
    public static final TuskAct4CounterHitAttack COUNTER_ATTACK = new TuskAct4CounterHitAttack(
            0,
            TuskAct4CounterHitAttack.SEQUENCE_DURATION,
            0.65f,
            0.5f,
            50,
            1.5f,
            0.0f,
            0.0f,
            IntSet.of(20, 22, 24, 26, 28, 30, 32, 34, 36, 38, 40, 42, 44, 46)
    ).withSound(TuskAct4AddonRegistry.TUSK_ACT_4_COUNTER_ATTACK_SOUND)
            .withImpactSound(JSoundRegistry.IMPACT_1)
            .withLift(false)
            .withOverrideStun()
            .withBlockableType(BlockableType.NON_BLOCKABLE)
            .withHyperArmor()
            .withInfo(class_2561.method_43470("Counter Attack"),
                    class_2561.method_43470("counter follow-up flurry"));

    /**
     * Same entries and base numbers as COUNTER_ATTACK, but it opens in State.GRAB_ATTACK, does not
     * lock the user, skips its sequence animations and delays the final hit by 4. GRAB takes it as
     * a constructor argument.
     */
    public static final TuskAct4CounterHitAttack GRAB_ATTACK = new TuskAct4CounterHitAttack(
            0,
            TuskAct4CounterHitAttack.SEQUENCE_DURATION,
            0.65f,
            0.5f,
            50,
            1.5f,
            0.0f,
            0.0f,
            IntSet.of(20, 22, 24, 26, 28, 30, 32, 34, 36, 38, 40, 42, 44, 46)
    ).withIntroState(State.GRAB_ATTACK)
            .withUserLock(false)
            .withSequenceAnimations(false)
            .withFinalHitDelay(4)
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_COUNTER_ATTACK_SOUND)
            .withImpactSound(JSoundRegistry.IMPACT_1)
            .withLift(false)
            .withOverrideStun()
            .withBlockableType(BlockableType.NON_BLOCKABLE)
            .withHyperArmor()
            .withInfo(class_2561.method_43470("Grab Attack"),
                    class_2561.method_43470("grab follow-up flurry"));

    /**
     * Receives GRAB_ATTACK, that attack's state and its sequence length as constructor arguments,
     * so GRAB_ATTACK must be declared first.
     */
    public static final TuskAct4GrabAttack GRAB = new TuskAct4GrabAttack(
            500,
            28,
            48,
            0.65f,
            0.0F,
            20,
            2.4f,
            0,
            0.5f,
            GRAB_ATTACK,
            StateContainer.of(State.GRAB_ATTACK),
            TuskAct4CounterHitAttack.SEQUENCE_DURATION,
            1.0
    ).withArmor(10)
            .withInfo(class_2561.method_43470("Grab"),
                    class_2561.method_43470("Tusk Act 4 grabs one enemy and launches a close-range flurry."));

    /**
     * Registered as SPECIAL3 with State.IDLE as its animation state.
     */
    public static final TuskAct4GoldenPassageMove GOLDEN_PASSAGE = new TuskAct4GoldenPassageMove(
            400,
            0,
            TuskAct4GoldenPassageMove.SEQUENCE_DURATION,
            0
    ).withInfo(class_2561.method_43470("Golden Passage"),
            class_2561.method_43470("Shoots a nail and pulls the user through a wormhole to its landing point."));

    /**
     * Last link of the GOD_OF_DEATH chain; its IntSet has a single entry, 54.
     */
    public static final SimpleMultiHitAttack<TuskAct4Entity> GOD_OF_DEATH_FINAL = new SimpleMultiHitAttack<TuskAct4Entity>(
            0,
            59,
            0.65f,
            6.0f,
            20,
            2.5f,
            1.25f,
            0.5f,
            IntSet.of(54)
    ).withImpactSound(JSoundRegistry.TW_KICK_HIT)
            .withLaunch()
            .withHitSpark(JParticleType.HIT_SPARK_3)
            .withInfo(class_2561.method_43470("Dark Determination (Final Hit)"),
                    class_2561.method_43470("beatdown finisher"));

    /**
     * Middle link: it follows GOD_OF_DEATH and leads to GOD_OF_DEATH_FINAL. Its IntSet has two
     * entries, 13 and 23, and it uses unburstable stun like the opener.
     */
    public static final TuskAct4GodOfDeathHitAttack GOD_OF_DEATH_HIT = new TuskAct4GodOfDeathHitAttack(
            0,
            59,
            0.65f,
            4.5f,
            32,
            2.0f,
            0.25f,
            0.5f,
            IntSet.of(13, 23)
    ).withFollowup(GOD_OF_DEATH_FINAL)
            .withImpactSound(JSoundRegistry.IMPACT_1)
            .withStunType(StunType.UNBURSTABLE)
            .withInfo(class_2561.method_43470("Dark Determination (Hit)"),
                    class_2561.method_43470("beatdown follow-up hit"));

    /**
     * Head of the chain. The declaration order is FINAL, then HIT, then this, because each
     * initializer references the one declared before it.
     */
    public static final TuskAct4GodOfDeathAttack GOD_OF_DEATH = new TuskAct4GodOfDeathAttack(
            1000,
            23,
            28,
            0.65f,
            4.0f,
            40,
            1.75f,
            0.0f,
            0.5f
    ).withFollowup(GOD_OF_DEATH_HIT)
            .withStunType(StunType.UNBURSTABLE)
            .withHyperArmor()
            .withInfo(class_2561.method_43470("Dark Determination"),
                    class_2561.method_43470("high-damage beatdown on hit"));

    /**
     * Registered as the ULTIMATE; its three INFINITE_PURSUIT states each lock rotation while
     * active.
     */
    public static final TuskAct4InfinitePursuitAttack INFINITE_PURSUIT = new TuskAct4InfinitePursuitAttack(
            550,
            12,
            92,
            0f,
            6.0f,
            30,
            2.0f,
            1.0f,
            0.0f
    ).withLaunch()
            .withHitSpark(JParticleType.HIT_SPARK_3)
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_INFINITE_PURSUIT)
            .withInfo(class_2561.method_43470("Infinite Pursuit"),
                    class_2561.method_43470("Tusk rushes across the ground to punch the first enemy he finds."));

    public static final TuskAct4JumpMove JUMP = new TuskAct4JumpMove(200, 5, 14, 1.0f, 1.5f)
            .withInfo(class_2561.method_43470("Stand Jump"), class_2561.method_43470("Jumps in the looked direction."));

    public static final TuskAct4NailRefillMove HERBAL_TEA = new TuskAct4NailRefillMove(200, 0, 0, 0)
            .withInfo(class_2561.method_43470("Herbal Tea"), class_2561.method_43470("Replenishes two nails instantly."));

    /**
     * Registered under UTILITY. tryUtilityActCycle sees UTILITY first, and only a false result
     * from TuskActCycleMove.tryCycle lets the input reach this registered move through the base
     * handler.
     */
    public static final TuskActCycleMove<TuskAct4Entity> ACT_CYCLE = new TuskActCycleMove<TuskAct4Entity>(0, 1, 1, 0.0f, 4, false)
            .withInfo(class_2561.method_43470("Cycle Act"),
                    class_2561.method_43470("Cycle through unlocked Tusk acts. Utility cycles forward and Shift + Utility cycles backward."));

    public static final TossMove<TuskAct4Entity> TOSS = new TossMove<TuskAct4Entity>(0, 1, 1, 0.75f)
            .withAnim(State.ITEM_TOSS);

    /**
     * Leads to TOSS, matching the State.ITEM_TOSS_CHARGE then State.ITEM_TOSS pairing in
     * registerDefaultMoves.
     */
    public static final TossChargeMove<TuskAct4Entity> TOSS_CHARGE = new TossChargeMove<TuskAct4Entity>(40, 21, 20, 1.0f, 5).withFollowup(TOSS);

    /**
     * Per-entity keys registered against this class. Each one gets its starting value in
     * method_5693 and is read and written through field_6011. MODE stores a Mode ordinal, and
     * LOCKED_YAW stores the yaw captured by lockAnimationRotation.
     */
    private static final class_2940<Boolean> HAS_RAPIER = class_2945.method_12791(TuskAct4Entity.class, class_2943.field_13323);
    private static final class_2940<Integer> MODE = class_2945.method_12791(TuskAct4Entity.class, class_2943.field_13327);
    private static final class_2940<Integer> ARMOR_TIME = class_2945.method_12791(TuskAct4Entity.class, class_2943.field_13327);
    private static final class_2940<Integer> NAIL_SHOTS = class_2945.method_12791(TuskAct4Entity.class, class_2943.field_13327);
    private static final class_2940<Integer> NAIL_SHOT_RECHARGE_TIME = class_2945.method_12791(TuskAct4Entity.class, class_2943.field_13327);
    private static final class_2940<Boolean> ROTATION_LOCKED = class_2945.method_12791(TuskAct4Entity.class, class_2943.field_13323);
    private static final class_2940<Float> LOCKED_YAW = class_2945.method_12791(TuskAct4Entity.class, class_2943.field_13320);
    /**
     * Pitch forced by forceAnimationRotation while rotation is locked.
     */
    private static final float LOCKED_ANIMATION_PITCH = 0f;
    /**
     * Scales both windup and duration of moves started in Mode.ARMORLESS. The result is truncated,
     * so 20 becomes (int)13.4 = 13.
     */
    public static final double ARMORLESS_WINDUP_FACTOR = 0.67;
    public static final int DEFAULT_MAX_NAIL_SHOTS = 5;
    public static final int DEFAULT_NAIL_SHOT_RECHARGE_TICKS = 100;
    // Nail count and recharge progress per user, kept across re-summons
    private static final Map<UUID, NailShotState> NAIL_SHOT_STATES = new HashMap<>();
    /**
     * Set once loadNailShotState has run for this entity, so later ticks keep the entity's own
     * values instead of reloading from the map. A newly summoned entity starts with it false and
     * loads again.
     */
    private boolean nailShotStateLoaded;
    /**
     * Ticks left before tryInstantNailShot will fire again. It lives only on this entity, unlike
     * the nail count.
     */
    private int nailShotFireCooldown;

    public TuskAct4Entity(class_1937 worldIn) {
        super(TuskAct4AddonRegistry.TUSK_ACT_4.get(), worldIn);
        auraColors = new Vector3f[] {new Vector3f(1.0f, 0.35f, 0.8f), new Vector3f(0.6f, 0.25f, 1.0f), new Vector3f(0.25f, 0.55f, 1.0f), new Vector3f(0.25f, 1.0f, 0.45f)};
    }

    @Override
    public void setUser(class_1309 user) {
        // After the base assignment, syncs unlock data from the equipped act, passing 4 as this
        // stand's act number.
        super.setUser(user);
        TuskActUnlockSync.syncFromEquippedAct(user, 4);
    }

    @Override
    public Vector3f getAuraColor() {
        return super.getAuraColor();
    }

    @Override
    protected void switchMoveSet(String name) {
        // Reads the charge attack's look direction before the switch, because switching replaces
        // the move map, then sets it on the new map's charge attack. If the old map has no charge
        // attack, null is written to the new one; if the new map has none, the value is dropped.
        class_243 lookDir = getMoveMap().findMoveByType(TuskAct4ChargeAttack.class).map(TuskAct4ChargeAttack::getLookDir).orElse(null);
        super.switchMoveSet(name);
        getMoveMap().findMoveByType(TuskAct4ChargeAttack.class).ifPresent(m -> m.setLookDir(lookDir));
    }

    public int getModeOrdinal() {
        return getMode().ordinal();
    }

    public int getArmorTime() {
        return field_6011.method_12789(ARMOR_TIME);
    }

    public void setArmorTime(int armorTime) {
        field_6011.method_12778(ARMOR_TIME, armorTime);
    }

    public int decrementArmorTime() {
        // No lower bound: at 0 this stores -1 and returns -1. ARMOR_TIME starts at 0 in
        // method_5693.
        setArmorTime(getArmorTime() - 1);
        return getArmorTime();
    }

    private static void registerDefaultMoves(MoveMap<TuskAct4Entity, State> moves) {
        moves.registerImmediate(MoveClass.LIGHT, LIGHT, State.STAB);
        moves.register(MoveClass.HEAVY, HEAVY, State.HEAVY).withCrouchingVariant(State.CLEAVE);
        moves.register(MoveClass.BARRAGE, BARRAGE, State.BARRAGE);
        moves.register(MoveClass.SPECIAL1, WORMHOLE_CHARGE, State.WORMHOLE_CHARGE).withCrouchingVariant(State.WORMHOLE_CHARGE);
        moves.register(MoveClass.SPECIAL2, WORMHOLE_RUSH, State.WORMHOLE_RUSH_START);
        moves.register(MoveClass.SPECIAL3, GOLDEN_PASSAGE, State.IDLE);
        moves.register(MoveClass.ULTIMATE, INFINITE_PURSUIT, State.INFINITE_PURSUIT);
        moves.register(MoveClass.UTILITY, ACT_CYCLE, State.IDLE);
        moves.register(MoveClass.TOSS, TOSS_CHARGE, State.ITEM_TOSS_CHARGE).withFollowup(State.ITEM_TOSS);
    }

    public Mode getMode() {
        // MODE holds an ordinal, so a stored value outside 0..1 throws
        // ArrayIndexOutOfBoundsException here.
        return Mode.values()[field_6011.method_12789(MODE)];
    }

    public void setMode(Mode mode) {
        field_6011.method_12778(MODE, mode.ordinal());
    }

    /**
     * Defaults to true in method_5693; false triggers the 0.75 scaling in handleMove.
     */
    public boolean hasRapier() {
        return field_6011.method_12789(HAS_RAPIER);
    }

    public void setHasRapier(boolean hasRapier) {
        field_6011.method_12778(HAS_RAPIER, hasRapier);
    }

    public int getNailShots() {
        return field_6011.method_12789(NAIL_SHOTS);
    }

    public void setNailShots(int nailShots) {
        // Clamped to 0..getMaxNailShots(); with a max of 5, a value of 7 stores 5 and -2 stores 0.
        // Every write also refreshes this user's entry in NAIL_SHOT_STATES.
        field_6011.method_12778(NAIL_SHOTS, Math.max(0, Math.min(getMaxNailShots(), nailShots)));
        saveNailShotState();
    }

    public static int getMaxNailShots() {
        // Read from config on every call, so a config change applies at the next clamp, load or
        // recharge check.
        return TuskAct4AddonConfig.getMaxNails();
    }

    public static int getNailShotRechargeTicks() {
        return TuskAct4AddonConfig.getNailRegenTicks();
    }

    public boolean consumeNailShot() {
        // Single-nail form of consumeNails, including its method_7337 bypass.
        return consumeNails(1);
    }

    public boolean consumeNails(int amount) {
        // A user that is a class_1657 with method_7337 true is not charged: the call succeeds
        // without touching the count.
        if (hasUser() && getUserOrThrow() instanceof class_1657 player && player.method_7337()) {
            return true;
        }

        int shots = getNailShots();
        // Non-positive amounts and shortfalls fail without any change; with 1 shot left, amount 2
        // returns false and keeps 1.
        if (amount <= 0 || shots < amount) {
            return false;
        }

        setNailShots(shots - amount);
        return true;
    }

    public void replenishNails(int amount) {
        // Zero and negative amounts are ignored. The sum is clamped by setNailShots, so adding 2
        // to 4 with a max of 5 gives 5.
        if (amount <= 0) {
            return;
        }

        setNailShots(getNailShots() + amount);
    }

    public int getNailShotRechargeTime() {
        return field_6011.method_12789(NAIL_SHOT_RECHARGE_TIME);
    }

    public void setNailShotRechargeTime(int nailShotRechargeTime) {
        // Saves on every write, including the reset to 0 that tickNailShotRecharge performs each
        // tick while at capacity.
        field_6011.method_12778(NAIL_SHOT_RECHARGE_TIME, nailShotRechargeTime);
        saveNailShotState();
    }

    private void loadNailShotState() {
        // Runs at most once per entity, and only where field_9236 is false and a user exists. The
        // flag stays false until both hold, so a stand whose user is attached later still loads.
        if (nailShotStateLoaded || method_37908().field_9236 || !hasUser()) {
            return;
        }

        UUID userId = getUserOrThrow().method_5667();
        NailShotState state = NAIL_SHOT_STATES.get(userId);
        // No entry exists yet for this user: the map is seeded from the current values, which
        // method_5693 set to the maximum nail count and a recharge time of 0.
        if (state == null) {
            saveNailShotState();
            nailShotStateLoaded = true;
            return;
        }

        // Writes field_6011 directly rather than through the setters. Stored shots are clamped to
        // the current maximum, so a stored 5 with a max now of 3 loads 3; a negative recharge time
        // loads as 0.
        field_6011.method_12778(NAIL_SHOTS, Math.max(0, Math.min(getMaxNailShots(), state.shots())));
        field_6011.method_12778(NAIL_SHOT_RECHARGE_TIME, Math.max(0, state.rechargeTime()));
        nailShotStateLoaded = true;
    }

    private void saveNailShotState() {
        // Same side and user guards as loading; the entry is replaced whole with the current shots
        // and recharge time.
        if (method_37908().field_9236 || !hasUser()) {
            return;
        }

        NAIL_SHOT_STATES.put(getUserOrThrow().method_5667(), new NailShotState(getNailShots(), getNailShotRechargeTime()));
    }

    private void tickNailShotRecharge() {
        // At or above capacity the recharge counter is held at 0, so progress never builds up
        // while full.
        if (getNailShots() >= getMaxNailShots()) {
            setNailShotRechargeTime(0);
            return;
        }

        // Advances by one per call. When the new value reaches getNailShotRechargeTicks(), a nail
        // is added and the counter restarts; with 100 regen ticks and a counter at 0, the 100th
        // call adds the nail.
        int rechargeTime = getNailShotRechargeTime() + 1;
        if (rechargeTime >= getNailShotRechargeTicks()) {
            setNailShots(getNailShots() + 1);
            setNailShotRechargeTime(0);
            // The growth sound plays only on the call that adds a nail.
            method_5783(JCraftAdditionsRegistry.TUSK_NAIL_GROWTH.get(), 0.5F, 1f);
            return;
        }

        setNailShotRechargeTime(rechargeTime);
    }

    @Override
    protected void method_5693() {
        // Starting values for each key. NAIL_SHOTS starts at the config maximum read at this
        // moment, and loadNailShotState may later replace it with a stored value.
        super.method_5693();
        field_6011.method_12784(HAS_RAPIER, true);
        field_6011.method_12784(MODE, Mode.REGULAR.ordinal());
        field_6011.method_12784(ARMOR_TIME, 0);
        field_6011.method_12784(NAIL_SHOTS, getMaxNailShots());
        field_6011.method_12784(NAIL_SHOT_RECHARGE_TIME, 0);
        field_6011.method_12784(ROTATION_LOCKED, false);
        field_6011.method_12784(LOCKED_YAW, 0.0F);
    }

    @Override
    public boolean handleMove(MoveClass moveClass) {
        // Interceptors run in order and the first true result stops the chain. A true result means
        // the input counts as handled even when nothing fired.
        return tryInstantNailShot(moveClass)
                || tryUtilityActCycle(moveClass)
                || tryBlockRegularSpecial1WithoutSpin(moveClass)
                || super.handleMove(moveClass);
    }

    @Override
    public boolean initMove(MoveClass moveClass) {
        // Runs the same three gates as handleMove, then the LIGHT follow-up and the spin
        // follow-up, before the base start logic.
        return tryInstantNailShot(moveClass)
                || tryUtilityActCycle(moveClass)
                || tryBlockRegularSpecial1WithoutSpin(moveClass)
                || tryFollowUp(moveClass, MoveClass.LIGHT)
                || trySpinFollowUp(moveClass)
                || super.initMove(moveClass);
    }

    private boolean tryInstantNailShot(MoveClass moveClass) {
        // Applies only to LIGHT with a user present, and only when the user's method_5715 or
        // method_5765 is true; otherwise the normal LIGHT path runs.
        if (moveClass != MoveClass.LIGHT || !hasUser()) {
            return false;
        }

        var user = getUserOrThrow();
        if (!user.method_5715() && !user.method_5765()) {
            return false;
        }

        // From here on the input is always consumed. A failed spin requirement, an active fire
        // cooldown or an empty count returns true without firing, so LIGHT never falls back to the
        // regular attack in these cases.
        if (!TuskSpinRequirement.requireSpin(user)) {
            return true;
        }

        if (nailShotFireCooldown > 0 || getNailShots() <= 0) {
            return true;
        }

        // Fires only where field_9236 is false; on the other side the input is still reported as
        // handled.
        if (!method_37908().field_9236) {
            NAIL_SHOT.perform(this, user);
            JUtils.playAnimIfUnoccupied(user, "tsk.nls");
            // Arms the gap that method_5773 counts down.
            nailShotFireCooldown = NAIL_SHOT_FIRE_INTERVAL_TICKS;
        }

        return true;
    }

    private boolean tryInstantHerbalTea(MoveClass moveClass) {
        if (moveClass != MoveClass.UTILITY || !hasUser()) {
            return false;
        }

        var user = getUserOrThrow();
        if (method_37908().field_9236) {
            return true;
        }

        CommonCooldownsComponent cooldowns = JComponentPlatformUtils.getCooldowns(user);
        if (cooldowns.getCooldown(CooldownType.UTILITY) > 0) {
            return true;
        }

        HERBAL_TEA.perform(this, user);
        cooldowns.setCooldown(CooldownType.UTILITY, HERBAL_TEA.getCooldown());
        return true;
    }

    private boolean tryBlockRegularSpecial1WithoutSpin(MoveClass moveClass) {
        if (moveClass != MoveClass.SPECIAL1 || !hasUser()) {
            return false;
        }

        var user = getUserOrThrow();
        // SPECIAL1 passes through untouched when the user's method_5715 is true, whatever
        // canShootNails reports, or when canShootNails is true.
        if (user.method_5715() || TuskSpinRequirement.canShootNails(user)) {
            return false;
        }

        // Otherwise the input is swallowed. requireSpin is still called where field_9236 is false,
        // and its boolean result is ignored here.
        if (!method_37908().field_9236) {
            TuskSpinRequirement.requireSpin(user);
        }
        return true;
    }

    private boolean tryUtilityActCycle(MoveClass moveClass) {
        if (moveClass != MoveClass.UTILITY || !hasUser()) {
            return false;
        }

        var user = getUserOrThrow();
        // Where field_9236 is true, UTILITY is consumed at once. Elsewhere the cycle's result
        // decides, and false lets the later handlers, including the registered ACT_CYCLE, see the
        // input.
        if (method_37908().field_9236) {
            return true;
        }

        return TuskActCycleMove.tryCycle(4, user);
    }

    private static boolean isTuskActs1To3Loaded() {
        return FabricLoader.getInstance().isModLoaded(TUSK_ACTS_1_TO_3_MOD_ID);
    }

    private static boolean tryTuskActCycle(class_1309 user) {
        try {
            Class<?> cycleMove = Class.forName("net.dalmelin.jcraft_tusk.common.attack.moves.tusk.TuskActCycleMove");
            return (Boolean) cycleMove.getMethod("tryCycle", int.class, class_1309.class).invoke(null, 4, user);
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        }
    }

    private static boolean cycleDirectlyToTuskAct(class_3222 user, int targetAct) {
        try {
            Class<?> cycleMove = Class.forName("net.dalmelin.jcraft_tusk.common.attack.moves.tusk.TuskActCycleMove");
            Object standType = cycleMove.getMethod("getActStandType", int.class).invoke(null, targetAct);
            if (!(standType instanceof StandType targetStand)) {
                return false;
            }

            CommonStandComponent standData = JComponentPlatformUtils.getStandComponent(user);
            TuskDataComponent tuskData = TuskComponents.TUSK.get(user);
            if (tuskData != null) {
                TuskActUnlockSync.recordEquippedSkin(tuskData, 4, standData.getSkin());
            }

            int targetSkin = TuskActUnlockSync.skinForAct(tuskData, targetAct, standData.getSkin());
            standData.setTypeAndSkin(targetStand, targetSkin, false);
            JUtils.maySendStandAboutInfo(user);
            user.method_18382();
            JCraft.summon(user.method_37908(), user);
            return true;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        }
    }

    private boolean trySpinFollowUp(MoveClass moveClass) {
        if (moveClass != MoveClass.SPECIAL1) {
            return false;
        }

        // Needs a recorded move usage whose move is a spin move; this is checked before the
        // timing.
        MoveUsage usage = getMoveUsage();
        if (usage == null || !isSpinMove(usage.move())) {
            return false;
        }

        // Elapsed time is field_6012 minus the usage timestamp; a timestamp of 100 and a
        // field_6012 of 120 gives 20, the earliest accepted value.
        int elapsedTicks = field_6012 - usage.timestamp();
        if (elapsedTicks < SPIN_2_MIN_TICKS || elapsedTicks > SPIN_2_MAX_TICKS) {
            return false;
        }

        var followup = getSpinFollowup();
        if (followup == null) {
            return false;
        }

        // Starts the follow-up in State.SPIN_2 directly, skipping the cooldown check and scaling
        // done in handleMove.
        setMove(followup, State.SPIN_2);
        return true;
    }

    private boolean isSpinMove(AbstractMove<?, ?> move) {
        // A spin move is a SPECIAL1 move whose follow-up animates with State.SPIN_2; null moves
        // and moves without a follow-up fail the check.
        return move != null
                && move.getMoveClass() == MoveClass.SPECIAL1
                && move.getFollowup() != null
                && move.getFollowup().getAnimation() == State.SPIN_2;
    }

    private AbstractMove<?, ? super TuskAct4Entity> getSpinFollowup() {
        // Prefers the current move's follow-up, then prevMove's, and only then falls back to
        // SPIN_BARRAGE_2.copy().
        AbstractMove<?, ? super TuskAct4Entity> currentMove = getCurrentMove();
        if (isSpinMove(currentMove) && currentMove.getFollowup() != null) {
            return currentMove.getFollowup();
        }

        if (isSpinMove(prevMove) && prevMove.getFollowup() != null) {
            return prevMove.getFollowup();
        }

        return SPIN_BARRAGE_2.copy();
    }

    @Override
    public boolean handleMove(AbstractMove<?, ? super TuskAct4Entity> move, CooldownType cooldownType, State animState) {
        // Checks initiation and the user's cooldown for cooldownType before anything is copied;
        // either failure returns false with no side effects.
        if (!move.canBeInitiated(this)) {
            return false;
        }

        class_1309 user = getUserOrThrow();
        CommonCooldownsComponent cooldowns = JComponentPlatformUtils.getCooldowns(user);
        int cooldown = cooldowns.getCooldown(cooldownType);
        if (cooldown > 0) {
            return false;
        }

        // Mode and rapier changes go onto the copy, while the cooldown set below still comes from
        // the original move. So Mode.ARMORLESS shortens windup and duration but not the cooldown.
        final AbstractMove<?, ? super TuskAct4Entity> attackRef = move.copy();
        if (getMode() == Mode.ARMORLESS) {
            // Both values are truncated after scaling: a windup of 12 becomes (int)8.04 = 8, and a
            // duration of 21 becomes (int)14.07 = 14.
            attackRef.withWindup((int)(attackRef.getWindup() * ARMORLESS_WINDUP_FACTOR));
            attackRef.withDuration((int)(attackRef.getDuration() * ARMORLESS_WINDUP_FACTOR));
        }
        // Without the rapier, simple attacks lose a quarter of their hitbox size and damage, so a
        // damage of 8.0 becomes 6.0; other move types are unaffected. This stacks with the
        // armorless timing change.
        if (!hasRapier() && attackRef instanceof AbstractSimpleAttack<?, ?> simpleAttackRef) {
            simpleAttackRef.withHitboxSize(simpleAttackRef.getHitboxSize() * 0.75f);
            simpleAttackRef.withDamage(simpleAttackRef.getDamage() * 0.75f);
        }
        setMove(attackRef, animState);
        cooldowns.setCooldown(cooldownType, move.getCooldown());
        return true;
    }

    @Override
    public void method_5773() {
        // Reapplied before and after the base tick, so any rotation the base tick sets is
        // overwritten while a locked state is active.
        enforceAnimationRotationLock();
        super.method_5773();
        enforceAnimationRotationLock();

        // FIRST_SUMMON holds its last frame, so the stand is moved to IDLE once move stun reaches
        // 0. This runs before the user and side checks.
        if (getState() == State.FIRST_SUMMON && getMoveStun() <= 0) {
            setState(State.IDLE);
        }

        if (!hasUser()) {
            return;
        }

        if (method_37908().field_9236) {
            return;
        }

        // Loading comes before the method_7337 refill and the recharge, so both act on the user's
        // stored values rather than the defaults.
        loadNailShotState();

        // A class_1657 user with method_7337 true is kept at the maximum every tick; the recharge
        // step after it then only holds the counter at 0.
        if (getUserOrThrow() instanceof class_1657 player && player.method_7337()) {
            setNailShots(getMaxNailShots());
            setNailShotRechargeTime(0);
        }

        tickNailShotRecharge();
        // The fire cooldown counts down only here, so it advances only on ticks where a user
        // exists and field_9236 is false.
        if (nailShotFireCooldown > 0) {
            nailShotFireCooldown--;
        }
    }

    /**
     * Stores the flag and the yaw, then applies the yaw at once so the first locked frame already
     * uses it.
     */
    public void lockAnimationRotation(float yaw) {
        field_6011.method_12778(ROTATION_LOCKED, true);
        field_6011.method_12778(LOCKED_YAW, yaw);
        forceAnimationRotation(yaw);
    }

    public void unlockAnimationRotation() {
        field_6011.method_12778(ROTATION_LOCKED, false);
    }

    /**
     * Unlocks, leaves free mode and zeroes the velocity first. Then, only if a user exists, it
     * moves to the user's method_23317, method_23318 and method_23321 with the user's method_36454
     * and this entity's own method_36455; without a user the stand keeps its position.
     */
    public void resetFreePositionToUser() {
        unlockAnimationRotation();
        setFree(false);
        method_18799(class_243.field_1353);
        if (!hasUser()) {
            return;
        }

        class_1309 user = getUserOrThrow();
        method_5808(user.method_23317(), user.method_23318(), user.method_23321(), user.method_36454(), method_36455());
        field_6037 = true;
    }

    /**
     * Public wrapper around enforceAnimationRotationLock; State.playAnimation calls it before and
     * after sending an animation.
     */
    public void enforceCurrentAnimationRotation() {
        enforceAnimationRotationLock();
    }

    @Override
    public void setState(State state) {
        // Each of the four state setters reapplies the lock after the base change. Entering a
        // locked state therefore captures the yaw at that moment, and leaving one clears the flag.
        super.setState(state);
        enforceAnimationRotationLock();
    }

    @Override
    public void setStateNoReset(State state) {
        super.setStateNoReset(state);
        enforceAnimationRotationLock();
    }

    @Override
    public void setRawState(int state) {
        super.setRawState(state);
        enforceAnimationRotationLock();
    }

    @Override
    public void setRawStateNoReset(int state) {
        super.setRawStateNoReset(state);
        enforceAnimationRotationLock();
    }

    // Keeps the stand facing the yaw captured when a locked state began
    private void enforceAnimationRotationLock() {
        // Outside the locked states the flag is cleared only when it is set, and nothing else is
        // written.
        if (!shouldLockRotationForState(getState())) {
            if (field_6011.method_12789(ROTATION_LOCKED)) {
                unlockAnimationRotation();
            }
            return;
        }

        // Entering a locked state captures the current method_36454 once. Moving between locked
        // states, such as WORMHOLE_CHARGE to WORMHOLE_CHARGE_HIT, leaves the flag set and so keeps
        // the first captured yaw.
        if (!field_6011.method_12789(ROTATION_LOCKED)) {
            lockAnimationRotation(method_36454());
            return;
        }

        forceAnimationRotation(field_6011.method_12789(LOCKED_YAW));
    }

    /**
     * Ten states lock rotation: each WORMHOLE_CHARGE, WORMHOLE_RUSH and INFINITE_PURSUIT state
     * listed here. Every other state unlocks.
     */
    private static boolean shouldLockRotationForState(State state) {
        return switch (state) {
            case WORMHOLE_CHARGE,
                    WORMHOLE_CHARGE_HIT,
                    WORMHOLE_CHARGE_TELEPORT,
                    WORMHOLE_RUSH_START,
                    WORMHOLE_RUSH,
                    WORMHOLE_RUSH_IDLE,
                    WORMHOLE_RUSH_HIT,
                    INFINITE_PURSUIT,
                    INFINITE_PURSUIT_GROUND,
                    INFINITE_PURSUIT_HIT -> true;
            default -> false;
        };
    }

    /**
     * Each rotation method call is paired with a direct write of the same value to a field: pitch
     * through method_36457 and field_6004, yaw through method_36456 and field_5982, then two more
     * pairs. Pitch is fixed at LOCKED_ANIMATION_PITCH.
     */
    private void forceAnimationRotation(float yaw) {
        method_36457(LOCKED_ANIMATION_PITCH);
        field_6004 = LOCKED_ANIMATION_PITCH;
        method_36456(yaw);
        field_5982 = yaw;
        method_5847(yaw);
        field_6259 = yaw;
        method_5636(yaw);
        field_6220 = yaw;
    }

    @Override
    @NonNull
    public TuskAct4Entity getThis() {
        return this;
    }

    /**
     * Stored as an ordinal in MODE. ARMORLESS speeds up moves in handleMove and animations in
     * State.playAnimation.
     */
    public enum Mode {
        REGULAR,
        ARMORLESS
    }

    /**
     * Rebuilds the command with each AzControllerSetAnimationSpeedAction's speed multiplied and
     * every other action kept in order, so a speed of 1.0 becomes 1.33. A command with no speed
     * action comes back with unchanged speed.
     */
    private static AzCommand speedAnimation(AzCommand original, double speedMultiplier) {
        List<AzAction> modifiedActions = new ArrayList<>();

        for (AzAction action : original.actions()) {
            if (action instanceof AzControllerSetAnimationSpeedAction speedAction) {
                modifiedActions.add(new AzControllerSetAnimationSpeedAction(
                        speedAction.controllerName(),
                        speedAction.animationSpeed() * speedMultiplier
                ));
            } else {
                modifiedActions.add(action);
            }
        }

        return new AzCommand(modifiedActions);
    }

    public enum State implements StandAnimationState<TuskAct4Entity> {
        IDLE(AzCommand.create("base_controller", "animation.tusk_act_4.idle", AzPlayBehaviors.LOOP)),
        FIRST_SUMMON(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.first_summon", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        STAB(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.stab", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        BLOCK(AzCommand.create("base_controller", "animation.tusk_act_4.block", AzPlayBehaviors.LOOP)),
        HEAVY(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.heavy", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        BARRAGE(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.barrage", AzPlayBehaviors.LOOP)),
        SPIN(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.spin", AzPlayBehaviors.LOOP)),
        SPIN_2(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.spin_2", AzPlayBehaviors.LOOP)),
        CHARGE_LOW(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.charge_low", AzPlayBehaviors.LOOP)),
        CHARGE_HIGH(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.charge_high", AzPlayBehaviors.LOOP)),
        P_CHARGE(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.pcharge", AzPlayBehaviors.LOOP)),
        P_CHARGE_HIT(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.pchargehit", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        WORMHOLE_CHARGE(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.wormhole_charge", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        WORMHOLE_CHARGE_HIT(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.wormhole_charge_hit", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        WORMHOLE_CHARGE_TELEPORT(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.wormhole_charge_teleport", AzPlayBehaviors.PLAY_ONCE)),
        WORMHOLE_RUSH_START(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.spatial_nail_start", AzPlayBehaviors.PLAY_ONCE)),
        WORMHOLE_RUSH(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.spatial_nail", AzPlayBehaviors.PLAY_ONCE)),
        WORMHOLE_RUSH_IDLE(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.spatial_nail_idle", AzPlayBehaviors.LOOP)),
        WORMHOLE_RUSH_HIT(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.spatial_nail_hit", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        INFINITE_PURSUIT(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.infinite_pursuit", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        INFINITE_PURSUIT_GROUND(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.infinite_pursuit_ground", AzPlayBehaviors.LOOP)),
        INFINITE_PURSUIT_HIT(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.infinite_pursuit_hit", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        GRAB(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.grab", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        GRAB_ATTACK(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.grab_attack", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        COUNTER(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.counter", AzPlayBehaviors.LOOP)),
        COUNTER_ATTACK(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.counter_attack", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        /**
         * Reuses the barrage animation name, but as a counter state it is never sped up.
         */
        COUNTER_ATTACK_BARRAGE(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.barrage", AzPlayBehaviors.LOOP)),
        COUNTER_ATTACK_2(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.counter_attack_2", AzPlayBehaviors.PLAY_ONCE)),
        BEAT_DOWN_START(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.beatdownstart", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        BEAT_DOWN(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.beatdown", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        CLEAVE(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.cleave", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        COUNTER_MISS(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.counter_miss", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        LAST_SHOT(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.nailshot", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        CIRCLE_CHARGE(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.circle_charge", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        LIGHT_FOLLOWUP(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.light_followup", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        JUMP(Attacks.createAnimationCommand("base_controller", "animation.tusk_act_4.jump", AzPlayBehaviors.PLAY_ONCE)),
        ITEM_TOSS_CHARGE(Attacks.createAnimationCommand("base_controller", "itemthrow_charge", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        ITEM_TOSS(Attacks.createAnimationCommand("base_controller", "itemthrow", AzPlayBehaviors.PLAY_ONCE));

        private final AzCommand animator;

        /**
         * Array position equals ordinal, which spedUpAnimations relies on.
         */
        private static final State[] allStates = values();
        /**
         * Enum static fields initialize only after every constant exists, so the array is filled
         * in the static block below; spedUpAnimations[ordinal()] then holds the 1.33x version of
         * each state's command.
         */
        private static final AzCommand[] spedUpAnimations = new AzCommand[allStates.length];

        static {
            for (int i = 0; i < allStates.length; i++) {
                spedUpAnimations[i] = speedAnimation(allStates[i].animator, 1.33);
            }
        }

        State(AzCommand animator) {
            this.animator = animator;
        }

        @Override
        public void playAnimation(TuskAct4Entity attacker) {
            // Rotation lock is enforced before sending and again after, in both the sped-up and
            // the normal branch.
            boolean lockRotation = shouldLockRotationForState(this);
            if (lockRotation) {
                attacker.enforceCurrentAnimationRotation();
            }

            Mode mode = attacker.getMode();
            // IDLE plays its normal command in both modes and returns early, so idle is never sped
            // up.
            if (this == IDLE) {
                switch (mode) {
                    case REGULAR, ARMORLESS -> IDLE.animator.sendForEntity(attacker);
                }
                return;
            }

            // Counter animations are not sped up
            if (mode == Mode.ARMORLESS && this != COUNTER_ATTACK && this != COUNTER_ATTACK_BARRAGE && this != COUNTER_ATTACK_2) {
                spedUpAnimations[ordinal()].sendForEntity(attacker);
                if (lockRotation) {
                    attacker.enforceCurrentAnimationRotation();
                }
            } else {
                // REGULAR mode, and the three counter states in either mode, use the unscaled
                // command.
                animator.sendForEntity(attacker);
                if (lockRotation) {
                    attacker.enforceCurrentAnimationRotation();
                }
            }
        }
    }

    @Override
    protected State[] getStateValues() {
        // Returns a fresh values() array on each call, unlike State's cached allStates.
        return State.values();
    }

    @Override
    public State getBlockState() {
        return State.BLOCK;
    }

    /**
     * Snapshot stored in NAIL_SHOT_STATES; each save replaces the whole record for the user.
     */
    private record NailShotState(int shots, int rechargeTime) {
    }
}
