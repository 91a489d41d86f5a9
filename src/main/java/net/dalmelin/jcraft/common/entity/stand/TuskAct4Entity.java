/*
 * Defines the Tusk Act 4 stand. It holds the static attack instances, the default move map, and
 * the per-entity values kept in field_6011: mode, rapier flag, armor time, nail shots, recharge
 * time and rotation lock. It also defines the animation states. Move input goes through handleMove
 * and initMove, which try the nail-shot, act-cycle and SPECIAL1 spin-gate handlers in that order
 * before the base class. An accepted move goes through handleMove(move, cooldownType, animState),
 * which copies it and scales the copy for ARMORLESS mode or a missing rapier. Each method_5773
 * tick applies the rotation lock around the super tick. When method_37908().field_9236 is false,
 * the tick also restores nail values from a static map keyed by user UUID and advances recharge,
 * and every nail setter writes back to that map.
 */
package net.dalmelin.jcraft.common.entity.stand;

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
import net.dalmelin.jcraft.common.attack.moves.tuskact4.TuskAct4ChargeAttack;
import net.dalmelin.jcraft.common.attack.moves.tuskact4.TuskAct4CircleSlashAttack;
import net.dalmelin.jcraft.common.attack.moves.tuskact4.TuskAct4CleaveAttack;
import net.dalmelin.jcraft.common.attack.moves.tuskact4.TuskAct4CounterAttack;
import net.dalmelin.jcraft.common.attack.moves.tuskact4.TuskAct4CounterHitAttack;
import net.dalmelin.jcraft.common.attack.moves.tuskact4.TuskAct4GodOfDeathAttack;
import net.dalmelin.jcraft.common.attack.moves.tuskact4.TuskAct4GodOfDeathHitAttack;
import net.dalmelin.jcraft.common.attack.moves.tuskact4.TuskAct4GoldenPassageMove;
import net.dalmelin.jcraft.common.attack.moves.tuskact4.TuskAct4GrabAttack;
import net.dalmelin.jcraft.common.attack.moves.tuskact4.TuskAct4InfinitePursuitAttack;
import net.dalmelin.jcraft.common.attack.moves.tuskact4.TuskAct4JumpMove;
import net.dalmelin.jcraft.common.attack.moves.tuskact4.TuskAct4LastShotAttack;
import net.dalmelin.jcraft.common.attack.moves.tuskact4.TuskAct4MainBarrageAttack;
import net.dalmelin.jcraft.common.attack.moves.tuskact4.TuskAct4NailRefillMove;
import net.dalmelin.jcraft.common.attack.moves.tuskact4.TuskAct4WormholeChargeAttack;
import net.dalmelin.jcraft.common.attack.moves.tuskact4.TuskAct4WormholeRushAttack;
import net.dalmelin.jcraft.common.util.CooldownType;
import net.dalmelin.jcraft.common.util.JParticleType;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft.common.util.StandAnimationState;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.dalmelin.jcraft_additions.registry.JCraftAdditionsRegistry;
import net.dalmelin.jcraft_tusk_act4.TuskAct4AddonConfig;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.TuskActCycleMove;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskActUnlockSync;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskSpinRequirement;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3417;

import org.joml.Vector3f;

public class TuskAct4Entity extends StandEntity<TuskAct4Entity, TuskAct4Entity.State> {

    /**
     * SPIN_2_MIN_TICKS and SPIN_2_MAX_TICKS set the window, in ticks since the current move
     * usage's timestamp, in which a SPECIAL1 press turns a spin move into its SPIN_2 follow-up.
     * Both ends are inclusive, so 20 and 30 qualify while 19 and 31 do not.
     */
    private static final int SPIN_2_MIN_TICKS = 20;
    private static final int SPIN_2_MAX_TICKS = 30;
    /**
     * Gap between instant nail shots. tryInstantNailShot sets nailShotFireCooldown to this, and
     * method_5773 lowers it by one per tick while method_37908().field_9236 is false, so shots
     * fire at most every 15 such ticks even with nails left.
     */
    private static final int NAIL_SHOT_FIRE_INTERVAL_TICKS = 15;

    /**
     * Built by MoveSetManager from registerDefaultMoves and the State enum, so the
     * MoveClass-to-move wiring below is what this set contains.
     */
    public static final MoveSet<TuskAct4Entity, State> DEFAULT_MOVE_SET = MoveSetManager.create(
            TuskAct4AddonRegistry.TUSK_ACT_4,
            TuskAct4Entity::registerDefaultMoves, State.class);

    /**
     * Metadata for the stand: three skin names are added in order, and summoning uses
     * TUSK_ACT_4_SUMMON.
     */
    public static final StandData DATA = StandData.builder()
            .obtainable(true)
            .idleRotation(225f)
            .info(StandInfo.builder()
                    .name(class_2561.method_43471("entity.jcraft_ta4.tusk_act_4"))
                    .proCount(3).conCount(3)
                    .skinName(class_2561.method_43470("Universal"))
                    .skinName(class_2561.method_43470("Shiny"))
                    .skinName(class_2561.method_43470("Mint"))
                    .build())
            .summonData(SummonData.of(TuskAct4AddonRegistry.TUSK_ACT_4_SUMMON))
            .build();

    /**
     * Crouching variant of LIGHT that keeps the stand in IDLE and plays the user animation
     * "tsk.nls". tryInstantNailShot calls perform on this shared static instance directly, so it
     * skips the copy and the ARMORLESS or rapier scaling done in handleMove(move, cooldownType,
     * animState).
     */
    public static final TuskAct4LastShotAttack NAIL_SHOT = new TuskAct4LastShotAttack(0, 10, 15, 0f)
            .withAnim(State.IDLE)
            .withInitAction(UserAnimationAction.play("tsk.nls"))
            .withSound(JCraftAdditionsRegistry.TUSK_NAIL_SHOT)
            .withInfo(class_2561.method_43470("Nail Shot"), class_2561.method_43470("Tusk Act 4 fires a charged nail. Capacity and regeneration are configurable."));

    /**
     * Followup of LIGHT, shown in the LIGHT_FOLLOWUP state; it launches the target and adds 4
     * block stun.
     */
    public static final SimpleAttack<TuskAct4Entity> LIGHT_FOLLOWUP = new SimpleAttack<TuskAct4Entity>(0, 6, 14, 0.65f, 6f, 12, 1.5f, 1.2f, -0.1f)
            .withAnim(State.LIGHT_FOLLOWUP)
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_LIGHT_FOLLOWUP)
            .withImpactSound(JSoundRegistry.IMPACT_1)
            .withLaunch()
            .withBlockStun(4)
            .withHitSpark(JParticleType.HIT_SPARK_2)
            .withInfo(class_2561.method_43470("Slash"), class_2561.method_43470("quick combo finisher"));
    /**
     * Registered immediately under MoveClass.LIGHT in the STAB state. A LIGHT press while the user
     * passes method_5715 or method_5765 is taken by tryInstantNailShot first, so it never reaches
     * this move or its crouching variant.
     */
    public static final SimpleAttack<TuskAct4Entity> LIGHT = SimpleAttack.<TuskAct4Entity>lightAttack(5, 9, 0.8f, 5f, 11, 0.15f, -0.1f)
            .withFollowup(LIGHT_FOLLOWUP)
            .withCrouchingVariant(NAIL_SHOT)
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_POKE)
            .withInfo(class_2561.method_43470("Punch"), class_2561.method_43470("quick combo starter"));

    /**
     * Registered under MoveClass.BARRAGE with the looping BARRAGE state.
     */
    public static final TuskAct4MainBarrageAttack BARRAGE = new TuskAct4MainBarrageAttack(280, 0, 40, 0.65f, 0.9f, 25, 2.25f, 0.1f, 0.5f, 3, 1.25f)
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_BARRAGE)
            .withInfo(class_2561.method_43470("Barrage"), class_2561.method_43470("fast reliable combo starter/extender, high stun"));

    /**
     * Crouching variant of HEAVY. registerDefaultMoves pairs it with State.CLEAVE, so the move and
     * its state must be changed together.
     */
    public static final TuskAct4CleaveAttack CLEAVE = new TuskAct4CleaveAttack(0, 12, 21, 0.75f, 9f, 20, 2.5f, 0.8f, 0.5f)
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_CLEAVE)
            .withImpactSound(class_3417.field_14706)
            .withHyperArmor()
            .withInfo(class_2561.method_43470("Cleave"), class_2561.method_43470("Tusk Act 4 detaches from the user, delivering a punch"));

    /**
     * Registered under MoveClass.HEAVY. It has hyper armor, launches, and uses an extra hitbox on
     * top of the regular one.
     */
    public static final SimpleAttack<TuskAct4Entity> HEAVY = new SimpleAttack<TuskAct4Entity>(28, 20, 40, 0.65f, 8f, 10, 2f, 1.5f, 0.5f)
            .withExtraHitBox(2.5, 0.1, 1.0)
            .withCrouchingVariant(CLEAVE)
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_HEAVY)
            .withHitSpark(JParticleType.HIT_SPARK_3)
            .withHyperArmor()
            .withLaunch()
            .withInfo(class_2561.method_43470("Impaling Punch"), class_2561.method_43470("slow, uninterruptible launcher"));

    /**
     * Aerial variant of SPIN_BARRAGE, shown in the CIRCLE_CHARGE state.
     */
    public static final TuskAct4CircleSlashAttack CIRCLE_CHARGE = new TuskAct4CircleSlashAttack(0, 2, 40, 0.65f, 1f, 20, 2.75f, 0f, 0f)
            .withAnim(State.CIRCLE_CHARGE)
            .withLaunch()
            .withHitSpark(JParticleType.HIT_SPARK_2)
            .withInfo(class_2561.method_43470("Spin Swing."), class_2561.method_43470("Aerial slash attack"));

    /**
     * Followup of SPIN_BARRAGE. Its SPIN_2 animation is what isSpinMove looks for on a move's
     * followup, and getSpinFollowup falls back to a copy of this instance.
     */
    public static final BarrageAttack<TuskAct4Entity> SPIN_BARRAGE_2 = new BarrageAttack<TuskAct4Entity>(0, 7, 24, 0.65f, 1f, 10, 2.0f, 0.1f, -0.2f, 2)
            .withAnim(State.SPIN_2)
            .withInfo(class_2561.method_43470("Imbued Spin 2"), class_2561.method_43470("fast reliable combo starter/extender, low stun"));
    /**
     * Because its followup animates as SPIN_2, a move set up this way counts as a spin move in
     * isSpinMove once its move class is SPECIAL1.
     */
    public static final BarrageAttack<TuskAct4Entity> SPIN_BARRAGE = new BarrageAttack<TuskAct4Entity>(100, 7, 24, 0.65f, 1f, 10, 2f, 0.1f, -0.2f, 2)
            .withFollowup(SPIN_BARRAGE_2)
            .withAerialVariant(CIRCLE_CHARGE)
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_SPIN)
            .withInfo(class_2561.method_43470("Imbued Spin"), class_2561.method_43470("fast reliable combo starter/extender, low stun"));

    /**
     * switchMoveSet carries the look direction of any TuskAct4ChargeAttack in the map across
     * move-set switches, so a charge in progress keeps its heading.
     */
    public static final TuskAct4ChargeAttack CHARGE = new TuskAct4ChargeAttack(400, 5, 19, 8f, 5f, 17, 2.5f, 0.25f, 0f)
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_SUMMON)
            .withBackstab(false)
            .withInfo(class_2561.method_43470("Shooting Star"), class_2561.method_43470("Tusk Act 4 detaches from the user and charges in the looked direction, combo starter/extender"));

    /**
     * Registered under MoveClass.SPECIAL2, starting in WORMHOLE_RUSH_START; that state and the
     * other wormhole rush states lock the stand's rotation.
     */
    public static final TuskAct4WormholeRushAttack WORMHOLE_RUSH = new TuskAct4WormholeRushAttack(250, 0, 80, 0.65f, 3f, 12, 1.0f, 0.0f, 0.0f)
            .withLaunch()
            .withInfo(class_2561.method_43470("Spatial Nail"), class_2561.method_43470("Shoots a ground-traveling nail that can hit multiple lined-up enemies."));
    /**
     * Punch-only form used as the crouching variant of WORMHOLE_CHARGE.
     */
    public static final TuskAct4WormholeChargeAttack WORMHOLE_CHARGE_PUNCH = new TuskAct4WormholeChargeAttack(200, 0, 41, 0.65f, 5f, 20, 1.5f, 0.0f, 0.0f)
            .asPunchOnlyVariant()
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_WORMHOLE_CHARGE)
            .withInfo(class_2561.method_43470("Spin Rush"), class_2561.method_43470("Tusk Act 4 dashes forward and punches the first enemy caught."));
    /**
     * Registered under MoveClass.SPECIAL1. The crouching variant is registered with the same
     * WORMHOLE_CHARGE state, so both forms share one animation. A SPECIAL1 press is only let
     * through when the user passes method_5715 or TuskSpinRequirement.canShootNails.
     */
    public static final TuskAct4WormholeChargeAttack WORMHOLE_CHARGE = new TuskAct4WormholeChargeAttack(200, 0, 71, 0.65f, 0f, 20, 1.5f, 0.0f, 0.0f)
            .withCrouchingVariant(WORMHOLE_CHARGE_PUNCH)
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_WORMHOLE_CHARGE)
            .withInfo(class_2561.method_43470("Wormhole Charge"), class_2561.method_43470("Tusk dashes forward and grabs the first target. Once grabbed, they are teleported to directly in front of the player and given stun."));

    /**
     * Counter stance with hyper armor.
     */
    public static final TuskAct4CounterAttack COUNTER = new TuskAct4CounterAttack(400, 4, 44, 0.5f)
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_COUNTER)
            .withHyperArmor()
            .withInfo(class_2561.method_43470("Counter"), class_2561.method_43470("0.2s windup, 2s duration, launches a counter-attack when hit"));

    /**
     * Flurry that hits on every second tick from 20 to 46, fourteen hits in all. It cannot be
     * blocked and overrides the target's existing stun.
     */
    public static final TuskAct4CounterHitAttack COUNTER_ATTACK = new TuskAct4CounterHitAttack(0, 68, 0.65f, 0.5f, 50, 1.5f, 0.0f, 0.0f,
            IntSet.of(20, 22, 24, 26, 28, 30, 32, 34, 36, 38, 40, 42, 44, 46))
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_COUNTER_ATTACK_SOUND)
            .withImpactSound(JSoundRegistry.IMPACT_1)
            .withLift(false)
            .withOverrideStun()
            .withBlockableType(BlockableType.NON_BLOCKABLE)
            .withHyperArmor()
            .withInfo(class_2561.method_43470("Counter Attack"), class_2561.method_43470("counter follow-up flurry"));

    /**
     * Same hit ticks as COUNTER_ATTACK. It differs in opening with the GRAB_ATTACK state, not
     * locking the user, not sequencing animations, and delaying the final hit by 4.
     */
    public static final TuskAct4CounterHitAttack GRAB_ATTACK = new TuskAct4CounterHitAttack(0, 68, 0.65f, 0.5f, 50, 1.5f, 0.0f, 0.0f,
            IntSet.of(20, 22, 24, 26, 28, 30, 32, 34, 36, 38, 40, 42, 44, 46))
            .withIntroState(State.GRAB_ATTACK)
            .withUserLock(false)
            .withSequenceAnimations(false)
            .withFinalHitDelay(4)
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_COUNTER_ATTACK_SOUND)
            .withImpactSound(JSoundRegistry.IMPACT_1)
            .withLift(false)
            .withOverrideStun()
            .withBlockableType(BlockableType.NON_BLOCKABLE)
            .withHyperArmor()
            .withInfo(class_2561.method_43470("Grab Attack"), class_2561.method_43470("grab follow-up flurry"));

    /**
     * Receives GRAB_ATTACK and a container for State.GRAB_ATTACK as its follow-through, plus 10
     * armor.
     */
    public static final TuskAct4GrabAttack GRAB = new TuskAct4GrabAttack(500, 28, 48, 0.65f, 0f, 20, 2.4f, 0.0f, 0.5f, GRAB_ATTACK, StateContainer.of(State.GRAB_ATTACK), 68, 1.0)
            .withArmor(10)
            .withInfo(class_2561.method_43470("Grab"), class_2561.method_43470("Tusk Act 4 grabs one enemy and launches a close-range flurry."));

    /**
     * Registered under MoveClass.SPECIAL3 with State.IDLE, so starting it does not switch the
     * stand to a dedicated animation.
     */
    public static final TuskAct4GoldenPassageMove GOLDEN_PASSAGE = new TuskAct4GoldenPassageMove(400, 0, 70, 0.0f)
            .withInfo(class_2561.method_43470("Golden Passage"), class_2561.method_43470("Shoots a nail and pulls the user through a wormhole to its landing point."));

    /**
     * Last link of the GOD_OF_DEATH chain, with a single hit on tick 54 that launches.
     */
    public static final SimpleMultiHitAttack<TuskAct4Entity> GOD_OF_DEATH_FINAL = new SimpleMultiHitAttack<TuskAct4Entity>(0, 59, 0.65f, 6f, 20, 2.5f, 1.25f, 0.5f, IntSet.of(54))
            .withImpactSound(JSoundRegistry.TW_KICK_HIT)
            .withLaunch()
            .withHitSpark(JParticleType.HIT_SPARK_3)
            .withInfo(class_2561.method_43470("Dark Determination (Final Hit)"), class_2561.method_43470("beatdown finisher"));
    /**
     * Middle link: hits on ticks 13 and 23, then hands off to GOD_OF_DEATH_FINAL. Its stun type is
     * UNBURSTABLE.
     */
    public static final TuskAct4GodOfDeathHitAttack GOD_OF_DEATH_HIT = new TuskAct4GodOfDeathHitAttack(0, 59, 0.65f, 4.5f, 32, 2.0f, 0.25f, 0.5f, IntSet.of(13, 23))
            .withFollowup(GOD_OF_DEATH_FINAL)
            .withImpactSound(JSoundRegistry.IMPACT_1)
            .withStunType(StunType.UNBURSTABLE)
            .withInfo(class_2561.method_43470("Dark Determination (Hit)"), class_2561.method_43470("beatdown follow-up hit"));
    /**
     * First link of the chain GOD_OF_DEATH, then GOD_OF_DEATH_HIT, then GOD_OF_DEATH_FINAL. It
     * carries UNBURSTABLE stun and hyper armor.
     */
    public static final TuskAct4GodOfDeathAttack GOD_OF_DEATH = new TuskAct4GodOfDeathAttack(1000, 23, 28, 0.65f, 4.0f, 40, 1.75f, 0.0f, 0.5f)
            .withFollowup(GOD_OF_DEATH_HIT)
            .withStunType(StunType.UNBURSTABLE)
            .withHyperArmor()
            .withInfo(class_2561.method_43470("Dark Determination"), class_2561.method_43470("high-damage beatdown on hit"));

    /**
     * Registered under MoveClass.ULTIMATE. Its INFINITE_PURSUIT states are among the
     * rotation-locked states.
     */
    public static final TuskAct4InfinitePursuitAttack INFINITE_PURSUIT = new TuskAct4InfinitePursuitAttack(550, 12, 92, 0.0f, 6f, 30, 2f, 1f, 0.0f)
            .withLaunch()
            .withHitSpark(JParticleType.HIT_SPARK_3)
            .withSound(TuskAct4AddonRegistry.TUSK_ACT_4_INFINITE_PURSUIT)
            .withInfo(class_2561.method_43470("Infinite Pursuit"), class_2561.method_43470("Tusk rushes across the ground to punch the first enemy he finds."));

    public static final TuskAct4JumpMove JUMP = new TuskAct4JumpMove(200, 5, 14, 1f, 1.5f)
            .withInfo(class_2561.method_43470("Stand Jump"), class_2561.method_43470("Jumps in the looked direction."));

    /**
     * tryInstantHerbalTea performs this move and sets the UTILITY cooldown from its getCooldown
     * value.
     */
    public static final TuskAct4NailRefillMove HERBAL_TEA = new TuskAct4NailRefillMove(200, 0, 0, 0f)
            .withInfo(class_2561.method_43470("Herbal Tea"), class_2561.method_43470("Replenishes two nails instantly."));

    /**
     * Registered under MoveClass.UTILITY. tryUtilityActCycle sees UTILITY presses first and only
     * lets them fall through to this move when TuskActCycleMove.tryCycle returns false.
     */
    @SuppressWarnings("unchecked")
    public static final TuskActCycleMove<TuskAct4Entity> ACT_CYCLE = new TuskActCycleMove<>(0, 1, 1, 0.0f, 4, false)
            .withInfo(class_2561.method_43470("Cycle Act"), class_2561.method_43470("Cycle through unlocked Tusk acts. Utility cycles forward and Shift + Utility cycles backward."));

    /**
     * Played as the followup of TOSS_CHARGE in the ITEM_TOSS state.
     */
    public static final TossMove<TuskAct4Entity> TOSS = new TossMove<TuskAct4Entity>(0, 1, 1, 0.75f)
            .withAnim(State.ITEM_TOSS);
    /**
     * Registered under MoveClass.TOSS with ITEM_TOSS_CHARGE, then ITEM_TOSS as its followup state.
     */
    public static final TossChargeMove<TuskAct4Entity> TOSS_CHARGE = new TossChargeMove<TuskAct4Entity>(40, 21, 20, 1f, 5)
            .withFollowup(TOSS);

    /**
     * Keys for the per-entity values held in field_6011. Each one gets its starting value in
     * method_5693, and every read and write below goes through field_6011 with these keys.
     */
    private static final class_2940<Boolean> HAS_RAPIER = class_2945.method_12791(TuskAct4Entity.class, class_2943.field_13323);
    private static final class_2940<Integer> MODE = class_2945.method_12791(TuskAct4Entity.class, class_2943.field_13327);
    /**
     * Read, set and lowered by the armor-time accessors. No lower bound is applied to it.
     */
    private static final class_2940<Integer> ARMOR_TIME = class_2945.method_12791(TuskAct4Entity.class, class_2943.field_13327);
    /**
     * Always written clamped to 0..getMaxNailShots(), whether through setNailShots or
     * loadNailShotState.
     */
    private static final class_2940<Integer> NAIL_SHOTS = class_2945.method_12791(TuskAct4Entity.class, class_2943.field_13327);
    private static final class_2940<Integer> NAIL_SHOT_RECHARGE_TIME = class_2945.method_12791(TuskAct4Entity.class, class_2943.field_13327);
    /**
     * ROTATION_LOCKED and LOCKED_YAW together hold the lock state that
     * enforceAnimationRotationLock maintains; LOCKED_YAW is only meaningful while ROTATION_LOCKED
     * is true.
     */
    private static final class_2940<Boolean> ROTATION_LOCKED = class_2945.method_12791(TuskAct4Entity.class, class_2943.field_13323);
    private static final class_2940<Float> LOCKED_YAW = class_2945.method_12791(TuskAct4Entity.class, class_2943.field_13320);

    /**
     * Pitch forced by forceAnimationRotation while a locked state plays.
     */
    private static final float LOCKED_ANIMATION_PITCH = 0.0f;

    /**
     * Multiplies windup and duration in ARMORLESS mode, truncated toward zero. For example, windup
     * 28 becomes (int) 18.76 = 18, and duration 40 becomes (int) 26.8 = 26.
     */
    public static final double ARMORLESS_WINDUP_FACTOR = 0.67;
    public static final int DEFAULT_MAX_NAIL_SHOTS = 5;
    public static final int DEFAULT_NAIL_SHOT_RECHARGE_TICKS = 100;

    // Server-side nail counts per user, kept across re-summons
    private static final Map<UUID, NailShotState> NAIL_SHOT_STATES = new HashMap<>();

    /**
     * Keeps loadNailShotState to a single effective run per entity. It is set after reading a
     * stored entry, or after seeding the map when there is none.
     */
    private boolean nailShotStateLoaded;
    /**
     * Plain field, not stored in field_6011 or in NAIL_SHOT_STATES, so it starts at 0 on every new
     * entity.
     */
    private int nailShotFireCooldown;

    /**
     * Sets four RGB aura colors; getAuraColor defers to the base class to choose among them.
     */
    public TuskAct4Entity(class_1937 worldIn) {
        super((StandType<TuskAct4Entity>) TuskAct4AddonRegistry.TUSK_ACT_4.get(), worldIn);
        this.auraColors = new Vector3f[]{
                new Vector3f(1.0f, 0.35f, 0.8f),
                new Vector3f(0.6f, 0.25f, 1.0f),
                new Vector3f(0.25f, 0.55f, 1.0f),
                new Vector3f(0.25f, 1.0f, 0.45f)
        };
    }

    @Override
    public void setUser(class_1309 user) {
        // After the base class records the user, the unlock state is synced as act 4 for that
        // user.
        super.setUser(user);
        TuskActUnlockSync.syncFromEquippedAct(user, 4);
    }

    @Override
    public Vector3f getAuraColor() {
        return super.getAuraColor();
    }

    /**
     * Reads the look direction before super.switchMoveSet replaces the move map, then writes it
     * into any TuskAct4ChargeAttack in the new map. If the old map had no such move, null is
     * passed on.
     */
    @Override
    protected void switchMoveSet(String name) {
        class_243 lookDir = getMoveMap().findMoveByType(TuskAct4ChargeAttack.class).map(TuskAct4ChargeAttack::getLookDir).orElse(null);
        super.switchMoveSet(name);
        getMoveMap().findMoveByType(TuskAct4ChargeAttack.class).ifPresent(m -> m.setLookDir(lookDir));
    }

    /**
     * Ordinal of the stored mode: 0 for REGULAR, 1 for ARMORLESS.
     */
    public int getModeOrdinal() {
        return getMode().ordinal();
    }

    public int getArmorTime() {
        return field_6011.method_12789(ARMOR_TIME);
    }

    public void setArmorTime(int armorTime) {
        field_6011.method_12778(ARMOR_TIME, armorTime);
    }

    /**
     * Lowers the value by one and returns the new value. With no floor, calling it at 0 yields -1.
     */
    public int decrementArmorTime() {
        setArmorTime(getArmorTime() - 1);
        return getArmorTime();
    }

    /**
     * Each MoveClass maps to one static move and its animation state. Crouching and followup
     * states here must match the variants set on the moves above.
     */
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

    /**
     * Stored in MODE by ordinal, so reordering these constants changes how stored values are read.
     */
    public enum Mode {
        REGULAR,
        ARMORLESS
    }

    /**
     * Indexes values() with the stored int. A value outside 0..1 would throw
     * ArrayIndexOutOfBoundsException.
     */
    public TuskAct4Entity.Mode getMode() {
        return TuskAct4Entity.Mode.values()[field_6011.method_12789(MODE)];
    }

    public void setMode(final TuskAct4Entity.Mode mode) {
        field_6011.method_12778(MODE, mode.ordinal());
    }

    public boolean hasRapier() {
        return field_6011.method_12789(HAS_RAPIER);
    }

    public void setHasRapier(final boolean hasRapier) {
        field_6011.method_12778(HAS_RAPIER, hasRapier);
    }

    public int getNailShots() {
        return field_6011.method_12789(NAIL_SHOTS);
    }

    /**
     * Clamps before storing, then saves. With a max of 5, setting 7 stores 5 and setting -2 stores
     * 0.
     */
    public void setNailShots(final int nailShots) {
        field_6011.method_12778(NAIL_SHOTS, Math.max(0, Math.min(getMaxNailShots(), nailShots)));
        saveNailShotState();
    }

    /**
     * Read from TuskAct4AddonConfig on each call, so a config change takes effect at the next
     * clamp or recharge check.
     */
    public static int getMaxNailShots() {
        return TuskAct4AddonConfig.getMaxNails();
    }

    public static int getNailShotRechargeTicks() {
        return TuskAct4AddonConfig.getNailRegenTicks();
    }

    public boolean consumeNailShot() {
        return consumeNails(1);
    }

    /**
     * When the user is a class_1657 whose method_7337 is true, it succeeds without spending nails.
     * Otherwise it needs a positive amount and enough stock. With 3 nails, amount 2 leaves 1 and
     * returns true, amount 4 returns false with no change, and amount 0 returns false.
     */
    public boolean consumeNails(final int amount) {
        if (hasUser() && getUserOrThrow() instanceof class_1657 player && player.method_7337()) {
            return true;
        }
        final int shots = getNailShots();
        if (amount > 0 && shots >= amount) {
            setNailShots(shots - amount);
            return true;
        }
        return false;
    }

    /**
     * Non-positive amounts are ignored. Anything above the cap is cut off by setNailShots, so 4 +
     * 2 with a max of 5 gives 5.
     */
    public void replenishNails(final int amount) {
        if (amount <= 0) {
            return;
        }

        setNailShots(getNailShots() + amount);
    }

    public int getNailShotRechargeTime() {
        return field_6011.method_12789(NAIL_SHOT_RECHARGE_TIME);
    }

    /**
     * Stores the value unclamped and then saves, so NAIL_SHOT_STATES tracks the timer as well as
     * the count.
     */
    public void setNailShotRechargeTime(final int nailShotRechargeTime) {
        field_6011.method_12778(NAIL_SHOT_RECHARGE_TIME, nailShotRechargeTime);
        saveNailShotState();
    }

    private void loadNailShotState() {
        // Does nothing once loaded, when method_37908().field_9236 is true, or when there is no
        // user yet. It therefore retries each tick until a user is set.
        if (nailShotStateLoaded || method_37908().field_9236 || !hasUser()) {
            return;
        }

        final UUID userId = getUserOrThrow().method_5667();
        final NailShotState state = NAIL_SHOT_STATES.get(userId);
        // With no stored entry, the current values (the method_5693 defaults on a new entity)
        // become the user's entry.
        if (state == null) {
            saveNailShotState();
            nailShotStateLoaded = true;
            return;
        }

        // Written straight to field_6011 rather than through the setters, so loading does not
        // immediately re-save. Stored shots are clamped to the current max in case the config
        // lowered it.
        field_6011.method_12778(NAIL_SHOTS, Math.max(0, Math.min(getMaxNailShots(), state.shots())));
        field_6011.method_12778(NAIL_SHOT_RECHARGE_TIME, Math.max(0, state.rechargeTime()));
        nailShotStateLoaded = true;
    }

    private void saveNailShotState() {
        // Skipped when method_37908().field_9236 is true or when there is no user. Each call
        // replaces the user's whole record with the current count and timer.
        if (method_37908().field_9236 || !hasUser()) {
            return;
        }

        NAIL_SHOT_STATES.put(getUserOrThrow().method_5667(), new NailShotState(getNailShots(), getNailShotRechargeTime()));
    }

    /**
     * At or above the cap, the timer is held at 0. Below it, the timer counts up by one per call.
     * For example, with 100 recharge ticks and the timer at 99, the next call reaches 100, adds
     * one nail, resets the timer and plays TUSK_NAIL_GROWTH, so one nail is regained every 100
     * calls.
     */
    private void tickNailShotRecharge() {
        if (getNailShots() >= getMaxNailShots()) {
            setNailShotRechargeTime(0);
            return;
        }

        final int rechargeTime = getNailShotRechargeTime() + 1;
        if (rechargeTime >= getNailShotRechargeTicks()) {
            setNailShots(getNailShots() + 1);
            setNailShotRechargeTime(0);
            method_5783(JCraftAdditionsRegistry.TUSK_NAIL_GROWTH.get(), 0.5f, 1f);
            return;
        }

        setNailShotRechargeTime(rechargeTime);
    }

    @Override
    protected void method_5693() {
        // Starting values: has a rapier, REGULAR mode, no armor time, a full stock of nails from
        // the config, no recharge progress, and rotation unlocked.
        super.method_5693();
        field_6011.method_12784(HAS_RAPIER, true);
        field_6011.method_12784(MODE, Mode.REGULAR.ordinal());
        field_6011.method_12784(ARMOR_TIME, 0);
        field_6011.method_12784(NAIL_SHOTS, getMaxNailShots());
        field_6011.method_12784(NAIL_SHOT_RECHARGE_TIME, 0);
        field_6011.method_12784(ROTATION_LOCKED, false);
        field_6011.method_12784(LOCKED_YAW, 0f);
    }

    /**
     * Handlers run in order and the first to return true takes the press, so nail shot and act
     * cycling take priority over the SPECIAL1 spin gate and the move map.
     */
    @Override
    public boolean handleMove(MoveClass moveClass) {
        return tryInstantNailShot(moveClass)
                || tryUtilityActCycle(moveClass)
                || tryBlockRegularSpecial1WithoutSpin(moveClass)
                || super.handleMove(moveClass);
    }

    /**
     * Adds the LIGHT follow-up check and the spin follow-up check before the base class. Both come
     * after the three shared handlers, so a blocked SPECIAL1 never reaches trySpinFollowUp.
     */
    @Override
    public boolean initMove(MoveClass moveClass) {
        return tryInstantNailShot(moveClass)
                || tryUtilityActCycle(moveClass)
                || tryBlockRegularSpecial1WithoutSpin(moveClass)
                || tryFollowUp(moveClass, MoveClass.LIGHT)
                || trySpinFollowUp(moveClass)
                || super.initMove(moveClass);
    }

    /**
     * Claims only LIGHT presses made while the user passes method_5715 or method_5765. Once
     * claimed, it returns true even when nothing fires (spin requirement unmet, fire cooldown
     * running, or no nails), so the press never falls through to the normal light attack.
     */
    private boolean tryInstantNailShot(MoveClass moveClass) {
        if (moveClass != MoveClass.LIGHT || !hasUser()) {
            return false;
        }

        final var user = getUserOrThrow();
        if (!user.method_5715() && !user.method_5765()) {
            return false;
        }

        if (!TuskSpinRequirement.requireSpin(user)) {
            return true;
        }

        // The nail check only tests for at least one nail here; any spending is left to
        // NAIL_SHOT.perform.
        if (nailShotFireCooldown > 0 || getNailShots() <= 0) {
            return true;
        }

        // Only fires while method_37908().field_9236 is false; the other side still returns true
        // so both sides agree the press was consumed.
        if (!method_37908().field_9236) {
            NAIL_SHOT.perform(this, user);
            JUtils.playAnimIfUnoccupied(user, "tsk.nls");
            nailShotFireCooldown = NAIL_SHOT_FIRE_INTERVAL_TICKS;
        }
        return true;
    }

    /**
     * Claims UTILITY presses with a user. It returns true without acting while
     * method_37908().field_9236 is true or while the UTILITY cooldown is running. Otherwise it
     * performs HERBAL_TEA and starts that cooldown.
     */
    private boolean tryInstantHerbalTea(MoveClass moveClass) {
        if (moveClass != MoveClass.UTILITY || !hasUser()) {
            return false;
        }

        final var user = getUserOrThrow();
        if (method_37908().field_9236) {
            return true;
        }

        final var cooldowns = JComponentPlatformUtils.getCooldowns(user);
        if (cooldowns.getCooldown(CooldownType.UTILITY) > 0) {
            return true;
        }

        HERBAL_TEA.perform(this, user);
        cooldowns.setCooldown(CooldownType.UTILITY, HERBAL_TEA.getCooldown());
        return true;
    }

    /**
     * Lets SPECIAL1 through when the user passes method_5715 (the crouching WORMHOLE_CHARGE_PUNCH
     * path) or when TuskSpinRequirement.canShootNails passes. Any other SPECIAL1 press is
     * swallowed, and requireSpin runs only while method_37908().field_9236 is false.
     */
    private boolean tryBlockRegularSpecial1WithoutSpin(MoveClass moveClass) {
        if (moveClass != MoveClass.SPECIAL1 || !hasUser()) {
            return false;
        }

        final var user = getUserOrThrow();
        if (user.method_5715() || TuskSpinRequirement.canShootNails(user)) {
            return false;
        }

        if (!method_37908().field_9236) {
            TuskSpinRequirement.requireSpin(user);
        }
        return true;
    }

    /**
     * While method_37908().field_9236 is true, UTILITY is always consumed. Otherwise the result of
     * tryCycle for act 4 decides, and a false lets the press continue to the registered ACT_CYCLE
     * move.
     */
    private boolean tryUtilityActCycle(MoveClass moveClass) {
        if (moveClass != MoveClass.UTILITY || !hasUser()) {
            return false;
        }

        if (method_37908().field_9236) {
            return true;
        }

        final var user = getUserOrThrow();
        return TuskActCycleMove.tryCycle(4, user);
    }

    /**
     * Given a usage timestamp of 100 and field_6012 at 125, elapsed is 25, which is inside the
     * window, so the follow-up starts in SPIN_2. setMove is called directly, so no cooldown check,
     * cooldown write or ARMORLESS or rapier scaling applies here.
     */
    private boolean trySpinFollowUp(MoveClass moveClass) {
        if (moveClass != MoveClass.SPECIAL1) {
            return false;
        }

        final MoveUsage usage = getMoveUsage();
        if (usage == null || !isSpinMove(usage.move())) {
            return false;
        }

        final int elapsedTicks = field_6012 - usage.timestamp();
        if (elapsedTicks < SPIN_2_MIN_TICKS || elapsedTicks > SPIN_2_MAX_TICKS) {
            return false;
        }

        final AbstractMove<?, ? super TuskAct4Entity> followup = getSpinFollowup();
        if (followup == null) {
            return false;
        }

        setMove(followup, State.SPIN_2);
        return true;
    }

    /**
     * A spin move is a SPECIAL1 move whose followup animates as State.SPIN_2.
     */
    private boolean isSpinMove(AbstractMove<?, ?> move) {
        return move != null
                && move.getMoveClass() == MoveClass.SPECIAL1
                && move.getFollowup() != null
                && move.getFollowup().getAnimation() == State.SPIN_2;
    }

    /**
     * Prefers the current move's followup, then prevMove's, and otherwise returns a fresh copy of
     * SPIN_BARRAGE_2. The first two return the followup instance itself, not a copy.
     */
    private AbstractMove<?, ? super TuskAct4Entity> getSpinFollowup() {
        final AbstractMove<?, ? super TuskAct4Entity> currentMove = getCurrentMove();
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
        // Rejects the move if it cannot start or if its cooldown type is still running; both
        // checks come before any copying.
        if (!move.canBeInitiated(this)) return false;

        class_1309 user = getUserOrThrow();
        CommonCooldownsComponent cooldowns = JComponentPlatformUtils.getCooldowns(user);
        final int cooldown = cooldowns.getCooldown(cooldownType);
        if (cooldown > 0) return false;

        // All changes below go to this copy, so the shared static move instances keep their base
        // values.
        final AbstractMove<?, ? super TuskAct4Entity> attackRef = move.copy();

        // ARMORLESS applies ARMORLESS_WINDUP_FACTOR to both windup and duration.
        if (getMode() == Mode.ARMORLESS) {
            attackRef.withWindup((int) (attackRef.getWindup() * TuskAct4Entity.ARMORLESS_WINDUP_FACTOR));
            attackRef.withDuration((int) (attackRef.getDuration() * TuskAct4Entity.ARMORLESS_WINDUP_FACTOR));
        }

        // Without a rapier, simple attacks lose a quarter of hitbox and damage; for example, 8
        // damage becomes 6. Other move types are not scaled.
        if (!hasRapier() && attackRef instanceof AbstractSimpleAttack<?, ?> simpleAttackRef) {
            simpleAttackRef.withHitboxSize(simpleAttackRef.getHitboxSize() * 0.75f);
            simpleAttackRef.withDamage(simpleAttackRef.getDamage() * 0.75f);
        }

        setMove(attackRef, animState);
        // The cooldown is taken from the original move. Mode and rapier scaling never change the
        // cooldown length.
        cooldowns.setCooldown(cooldownType, move.getCooldown());

        return true;
    }

    @Override
    public void method_5773() {
        // The lock is applied on both sides of super.method_5773, so a locked state keeps
        // LOCKED_YAW at the start and end of the base tick.
        enforceAnimationRotationLock();
        super.method_5773();
        enforceAnimationRotationLock();

        // FIRST_SUMMON holds on its last frame, so it is left for IDLE once move stun reaches
        // zero.
        if (getState() == State.FIRST_SUMMON && getMoveStun() <= 0) {
            setState(State.IDLE);
        }

        if (!hasUser()) return;

        if (method_37908().field_9236) return;

        // Loading comes before the refill and recharge steps so they work on the user's stored
        // values rather than on defaults.
        loadNailShotState();

        // For a class_1657 whose method_7337 is true, nails are refilled every tick.
        // tickNailShotRecharge then sees a full stock and holds the timer at 0.
        if (getUserOrThrow() instanceof class_1657 player && player.method_7337()) {
            setNailShots(getMaxNailShots());
            setNailShotRechargeTime(0);
        }
        tickNailShotRecharge();

        if (nailShotFireCooldown > 0) {
            nailShotFireCooldown--;
        }
    }

    /**
     * Stores the yaw and applies it at once. Later enforcement reapplies the stored yaw, not the
     * entity's current one.
     */
    public void lockAnimationRotation(final float yaw) {
        field_6011.method_12778(ROTATION_LOCKED, true);
        field_6011.method_12778(LOCKED_YAW, yaw);
        forceAnimationRotation(yaw);
    }

    public void unlockAnimationRotation() {
        field_6011.method_12778(ROTATION_LOCKED, false);
    }

    /**
     * Clears the lock, calls setFree(false) and passes class_243.field_1353 to method_18799 even
     * without a user. With a user, it calls method_5808 with the user's position and method_36454
     * while keeping its own method_36455, then sets field_6037. If the state is still a locked
     * one, the next enforcement relocks at whatever method_36454 returns then.
     */
    public void resetFreePositionToUser() {
        unlockAnimationRotation();
        setFree(false);
        method_18799(class_243.field_1353);

        if (!hasUser()) {
            return;
        }

        final var user = getUserOrThrow();
        method_5808(user.method_23317(), user.method_23318(), user.method_23321(), user.method_36454(), method_36455());
        field_6037 = true;
    }

    /**
     * Public entry point so State.playAnimation can reach the private enforcement.
     */
    public void enforceCurrentAnimationRotation() {
        enforceAnimationRotationLock();
    }

    @Override
    public void setState(State state) {
        // Each state setter re-enforces the lock, so entering or leaving a locked state locks or
        // unlocks immediately rather than on the next tick.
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

    /**
     * There are three cases. In a non-locking state, any lock is cleared. In a locking state
     * without a lock, it locks at the current method_36454. In a locking state that is already
     * locked, it reapplies LOCKED_YAW.
     */
    private void enforceAnimationRotationLock() {
        if (!shouldLockRotationForState(getState())) {
            if (field_6011.method_12789(ROTATION_LOCKED)) {
                unlockAnimationRotation();
            }
            return;
        }

        if (!field_6011.method_12789(ROTATION_LOCKED)) {
            lockAnimationRotation(this.method_36454());
            return;
        }

        forceAnimationRotation(field_6011.method_12789(LOCKED_YAW));
    }

    /**
     * Ten states lock rotation: the three INFINITE_PURSUIT states, the four WORMHOLE_RUSH states
     * and the three WORMHOLE_CHARGE states. All other states leave rotation free.
     */
    private static boolean shouldLockRotationForState(State state) {
        return switch (state) {
            case INFINITE_PURSUIT,
                    INFINITE_PURSUIT_GROUND,
                    INFINITE_PURSUIT_HIT,
                    WORMHOLE_RUSH_START,
                    WORMHOLE_RUSH_IDLE,
                    WORMHOLE_RUSH,
                    WORMHOLE_RUSH_HIT,
                    WORMHOLE_CHARGE,
                    WORMHOLE_CHARGE_HIT,
                    WORMHOLE_CHARGE_TELEPORT -> true;
            default -> false;
        };
    }

    /**
     * Writes the pitch constant to both method_36457 and field_6004, and the yaw to each of
     * method_36456, field_5982, method_5847, field_6259, method_5636 and field_6220, so every
     * paired setter and field holds the same value.
     */
    private void forceAnimationRotation(final float yaw) {
        this.method_36457(LOCKED_ANIMATION_PITCH);
        this.field_6004 = LOCKED_ANIMATION_PITCH;
        this.method_36456(yaw);
        this.field_5982 = yaw;
        this.method_5847(yaw);
        this.field_6259 = yaw;
        this.method_5636(yaw);
        this.field_6220 = yaw;
    }

    @Override
    @NonNull
    public TuskAct4Entity getThis() {
        // Returns this instance typed as TuskAct4Entity for the generic base class.
        return this;
    }

    /**
     * Each state wraps one AzCommand on "base_controller". Since states are looked up by ordinal
     * in spedUpAnimations, reordering them also reorders that table.
     */
    public enum State implements StandAnimationState<TuskAct4Entity> {
        IDLE(AzCommand.create("base_controller", "animation.tusk_act_4.idle", AzPlayBehaviors.LOOP)),
        FIRST_SUMMON(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.first_summon", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        STAB(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.stab", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        BLOCK(AzCommand.create("base_controller", "animation.tusk_act_4.block", AzPlayBehaviors.LOOP)),
        HEAVY(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.heavy", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        BARRAGE(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.barrage", AzPlayBehaviors.LOOP)),
        SPIN(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.spin", AzPlayBehaviors.LOOP)),
        SPIN_2(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.spin_2", AzPlayBehaviors.LOOP)),
        CHARGE_LOW(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.charge_low", AzPlayBehaviors.LOOP)),
        CHARGE_HIGH(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.charge_high", AzPlayBehaviors.LOOP)),
        P_CHARGE(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.pcharge", AzPlayBehaviors.LOOP)),
        P_CHARGE_HIT(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.pchargehit", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        WORMHOLE_CHARGE(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.wormhole_charge", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        WORMHOLE_CHARGE_HIT(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.wormhole_charge_hit", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        WORMHOLE_CHARGE_TELEPORT(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.wormhole_charge_teleport", AzPlayBehaviors.PLAY_ONCE)),
        WORMHOLE_RUSH_START(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.spatial_nail_start", AzPlayBehaviors.PLAY_ONCE)),
        WORMHOLE_RUSH(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.spatial_nail", AzPlayBehaviors.PLAY_ONCE)),
        WORMHOLE_RUSH_IDLE(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.spatial_nail_idle", AzPlayBehaviors.LOOP)),
        WORMHOLE_RUSH_HIT(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.spatial_nail_hit", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        INFINITE_PURSUIT(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.infinite_pursuit", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        INFINITE_PURSUIT_GROUND(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.infinite_pursuit_ground", AzPlayBehaviors.LOOP)),
        INFINITE_PURSUIT_HIT(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.infinite_pursuit_hit", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        GRAB(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.grab", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        GRAB_ATTACK(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.grab_attack", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        COUNTER(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.counter", AzPlayBehaviors.LOOP)),
        COUNTER_ATTACK(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.counter_attack", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        COUNTER_ATTACK_BARRAGE(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.barrage", AzPlayBehaviors.LOOP)),
        COUNTER_ATTACK_2(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.counter_attack_2", AzPlayBehaviors.PLAY_ONCE)),
        BEAT_DOWN_START(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.beatdownstart", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        BEAT_DOWN(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.beatdown", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        CLEAVE(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.cleave", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        COUNTER_MISS(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.counter_miss", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        LAST_SHOT(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.nailshot", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        CIRCLE_CHARGE(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.circle_charge", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        LIGHT_FOLLOWUP(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.light_followup", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        JUMP(Attacks.createAnimationCommand("base_controller",
                "animation.tusk_act_4.jump", AzPlayBehaviors.PLAY_ONCE)),
        ITEM_TOSS_CHARGE(Attacks.createAnimationCommand("base_controller",
                "itemthrow_charge", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        ITEM_TOSS(Attacks.createAnimationCommand("base_controller",
                "itemthrow", AzPlayBehaviors.PLAY_ONCE));

        private final AzCommand animator;
        /**
         * allStates is declared before the static block, so it is already filled when the block
         * builds one 1.33-speed copy per state, indexed by ordinal.
         */
        private final static State[] allStates = values();
        private final static AzCommand[] spedUpAnimations = new AzCommand[allStates.length];
        static {
            for (int i = 0; i < allStates.length; i++) {
                spedUpAnimations[i] = speedAnimation(allStates[i].animator, 1.33);
            }
        }

        State(AzCommand animator) {
            this.animator = animator;
        }

        @Override
        public void playAnimation(final TuskAct4Entity attacker) {
            // A locking state has the lock enforced before and after its command is sent, so
            // playing the animation cannot leave the stand at another yaw.
            final boolean lockRotation = shouldLockRotationForState(this);
            if (lockRotation) {
                attacker.enforceCurrentAnimationRotation();
            }

            final Mode mode = attacker.getMode();

            // IDLE plays its normal command in both modes and is never sped up.
            if (this == IDLE) {
                switch (mode) {
                    case REGULAR, ARMORLESS -> IDLE.animator.sendForEntity(attacker);
                }
                return;
            }

            // REGULAR mode, and the three counter-attack states in either mode, play the normal
            // command. Every other state in ARMORLESS uses its sped-up copy.
            if (mode != Mode.ARMORLESS || this == COUNTER_ATTACK || this == COUNTER_ATTACK_BARRAGE || this == COUNTER_ATTACK_2) {
                animator.sendForEntity(attacker);
                if (lockRotation) {
                    attacker.enforceCurrentAnimationRotation();
                }
                return;
            }

            spedUpAnimations[this.ordinal()].sendForEntity(attacker);
            if (lockRotation) {
                attacker.enforceCurrentAnimationRotation();
            }
        }
    }

    @Override
    protected State[] getStateValues() {
        // Returns a new values() array, independent of the cached allStates.
        return State.values();
    }

    @Override
    public State getBlockState() {
        // Blocking always uses the looping BLOCK state.
        return State.BLOCK;
    }

    // Copies the command with every animation speed action scaled by the multiplier
    private static AzCommand speedAnimation(AzCommand original, double speedMultiplier) {
        // Non-speed actions are kept unchanged and in order. With the multiplier 1.33, a speed
        // action of 1.0 becomes 1.33. A command with no speed action comes out equivalent to the
        // original, so its ARMORLESS playback keeps normal speed.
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

    /**
     * Snapshot of one user's nail count and recharge timer. Each save replaces the stored instance
     * rather than changing it.
     */
    private record NailShotState(int shots, int rechargeTime) {
    }
}
