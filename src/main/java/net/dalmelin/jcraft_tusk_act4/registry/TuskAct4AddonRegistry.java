/*
 * Declares the addon's deferred registers for entity types, sounds, stand types and move types,
 * each under the jcraft_ta4 namespace, along with a supplier for every entry. Static field
 * initializers queue all entries when the class loads, and register() then submits the four
 * registers, so no supplier should be resolved before that call. The Tusk Act 4 stand type takes
 * the stand entity's supplier, linking the stand to its entity. Each move type entry yields its
 * move class's shared Type.INSTANCE.
 */
package net.dalmelin.jcraft_tusk_act4.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.dalmelin.jcraft.api.JRegistries;
import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.registry.JEntityTypeRegistry;
import net.dalmelin.jcraft.api.stand.StandType;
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
import net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4.TuskAct4RayDartAttack;
import net.dalmelin.jcraft.common.attack.moves.tuskact4.TuskAct4SpinBarrageAttack;
import net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4.TuskAct4WormholeChargeAttack;
import net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4.TuskAct4WormholeRushAttack;
import net.dalmelin.jcraft_tusk_act4.common.entity.TuskAct4PathMarkerEntity;
import net.dalmelin.jcraft_tusk_act4.common.entity.TuskAct4VisualEntity;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft_tusk_act4.TuskAct4Addon;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_3414;
import net.minecraft.class_7924;

/**
 * Holds only static registration state; the private constructor prevents instances.
 */
public final class TuskAct4AddonRegistry {
    /**
     * ENTITY_TYPES and SOUNDS are keyed by class_7924 registry keys and share the jcraft_ta4
     * namespace with the two registers below.
     */
    public static final DeferredRegister<class_1299<?>> ENTITY_TYPES =
            DeferredRegister.create("jcraft_ta4", class_7924.field_41266);
    public static final DeferredRegister<class_3414> SOUNDS =
            DeferredRegister.create("jcraft_ta4", class_7924.field_41225);
    /**
     * STAND_TYPES and MOVE_TYPES use the registry keys from JRegistries rather than class_7924, so
     * their entries go into the stand and move registries of the JCraft API.
     */
    public static final DeferredRegister<StandType> STAND_TYPES =
            DeferredRegister.create("jcraft_ta4", JRegistries.STAND_TYPE_REGISTRY_KEY);
    public static final DeferredRegister<MoveType<?>> MOVE_TYPES =
            DeferredRegister.create("jcraft_ta4", JRegistries.MOVE_TYPE_REGISTRY_KEY);

    /**
     * The builder lambda runs only when the register is submitted. The cast adapts the factory
     * returned by WorldOnlyEntityFactory.from to the factory parameter type of the builder's
     * method_5903.
     */
    public static final RegistrySupplier<class_1299<TuskAct4Entity>> TUSK_ACT_4_ENTITY =
            ENTITY_TYPES.register(TuskAct4Addon.id("tusk_act_4"),
                    () -> class_1299.class_1300.method_5903((class_1299.class_4049)
                                    JEntityTypeRegistry.WorldOnlyEntityFactory.from(TuskAct4Entity::new),
                            class_1311.field_6294)
                            .method_17687(1.6f, 2.3f)
                            .method_5905("tusk_act_4"));

    /**
     * The path marker and the visual entity are built with the same chain. They differ only in
     * constructor, in the float pair passed to method_17687 (0.01f each here, 1.6f and 1.2f for
     * the visual), and in the string id.
     */
    public static final RegistrySupplier<class_1299<TuskAct4PathMarkerEntity>> TUSK_ACT_4_PATH_MARKER_ENTITY =
            ENTITY_TYPES.register(TuskAct4Addon.id("tusk_act_4_path_marker"),
                    () -> class_1299.class_1300.method_5903(TuskAct4PathMarkerEntity::new, class_1311.field_17715)
                            .method_5901()
                            .method_17687(0.01f, 0.01f)
                            .method_27299(64)
                            .method_27300(1)
                            .method_5905("tusk_act_4_path_marker"));

    public static final RegistrySupplier<class_1299<TuskAct4VisualEntity>> TUSK_ACT_4_VISUAL_ENTITY =
            ENTITY_TYPES.register(TuskAct4Addon.id("tusk_act_4_visual"),
                    () -> class_1299.class_1300.method_5903(TuskAct4VisualEntity::new, class_1311.field_17715)
                            .method_5901()
                            .method_17687(1.6f, 1.2f)
                            .method_27299(64)
                            .method_27300(1)
                            .method_5905("tusk_act_4_visual"));

    /**
     * The stand type reuses the tusk_act_4 id of the stand entity and receives the entity supplier
     * itself, not its resolved value. Its path tusk_act_4 is one of the four that the disc
     * renderer mixin maps to a custom disc model.
     */
    public static final RegistrySupplier<StandType> TUSK_ACT_4 =
            STAND_TYPES.register(TuskAct4Addon.id("tusk_act_4"),
                    () -> StandType.of(TuskAct4Addon.id("tusk_act_4"), TUSK_ACT_4_ENTITY));

    /**
     * These initializers call registerSound, which uses SOUNDS, so they must stay below SOUNDS'
     * declaration; static fields initialize top to bottom, and SOUNDS would still be null above
     * it.
     */
    public static final RegistrySupplier<class_3414> TUSK_ACT_4_SUMMON = registerSound("tusk_act_4_summon");
    public static final RegistrySupplier<class_3414> TUSK_ACT_4_FIRST_SUMMON = registerSound("tusk_act_4_first_summon");
    public static final RegistrySupplier<class_3414> TUSK_ACT_4_BARRAGE = registerSound("tusk_act_4_barrage");
    public static final RegistrySupplier<class_3414> TUSK_ACT_4_CHARGE = registerSound("tusk_act_4_charge");
    public static final RegistrySupplier<class_3414> TUSK_ACT_4_HEAVY = registerSound("tusk_act_4_heavy");
    public static final RegistrySupplier<class_3414> TUSK_ACT_4_SPIN = registerSound("tusk_act_4_spin");
    public static final RegistrySupplier<class_3414> TUSK_ACT_4_CLEAVE = registerSound("tusk_act_4_cleave");
    public static final RegistrySupplier<class_3414> TUSK_ACT_4_POKE = registerSound("tusk_act_4_poke");
    public static final RegistrySupplier<class_3414> TUSK_ACT_4_COUNTER = registerSound("tusk_act_4_counter");
    /**
     * The _SOUND suffix keeps this field distinct from the TUSK_ACT_4_COUNTER_ATTACK move type
     * field further down.
     */
    public static final RegistrySupplier<class_3414> TUSK_ACT_4_COUNTER_ATTACK_SOUND = registerSound("tusk_act_4_counter_attack");
    public static final RegistrySupplier<class_3414> TUSK_ACT_4_GOLDEN_PASSAGE = registerSound("tusk_act_4_golden_passage");
    public static final RegistrySupplier<class_3414> TUSK_ACT_4_HERBAL_TEA = registerSound("tusk_act_4_herbal_tea");
    public static final RegistrySupplier<class_3414> TUSK_ACT_4_INFINITE_PURSUIT =
            registerSound("tusk_act_4_infinite_pursuit");
    public static final RegistrySupplier<class_3414> TUSK_ACT_4_INFINITE_PURSUIT_HIT =
            registerSound("tusk_act_4_infinite_pursuit_hit");
    public static final RegistrySupplier<class_3414> TUSK_ACT_4_LIGHT_FOLLOWUP =
            registerSound("tusk_act_4_light_followup");
    public static final RegistrySupplier<class_3414> TUSK_ACT_4_SPATIAL_NAIL =
            registerSound("tusk_act_4_spatial_nail");
    public static final RegistrySupplier<class_3414> TUSK_ACT_4_SPATIAL_NAIL_HIT =
            registerSound("tusk_act_4_spatial_nail_hit");
    public static final RegistrySupplier<class_3414> TUSK_ACT_4_WORMHOLE_CHARGE =
            registerSound("tusk_act_4_wormhole_charge");

    /**
     * Each move supplier returns its move class's shared Type.INSTANCE, so every call returns the
     * same object. Each registry path matches the field name in lower case, for example
     * TUSK_ACT_4_CLEAVE_ATTACK becomes tusk_act_4_cleave_attack.
     */
    public static final RegistrySupplier<MoveType<?>> TUSK_ACT_4_CIRCLE_SLASH_ATTACK =
            MOVE_TYPES.register(TuskAct4Addon.id("tusk_act_4_circle_slash_attack"), () -> TuskAct4CircleSlashAttack.Type.INSTANCE);
    public static final RegistrySupplier<MoveType<?>> TUSK_ACT_4_CLEAVE_ATTACK =
            MOVE_TYPES.register(TuskAct4Addon.id("tusk_act_4_cleave_attack"), () -> TuskAct4CleaveAttack.Type.INSTANCE);
    public static final RegistrySupplier<MoveType<?>> TUSK_ACT_4_GOD_OF_DEATH_ATTACK =
            MOVE_TYPES.register(TuskAct4Addon.id("tusk_act_4_god_of_death_attack"), () -> TuskAct4GodOfDeathAttack.Type.INSTANCE);
    public static final RegistrySupplier<MoveType<?>> TUSK_ACT_4_GOD_OF_DEATH_HIT_ATTACK =
            MOVE_TYPES.register(TuskAct4Addon.id("tusk_act_4_god_of_death_hit_attack"), () -> TuskAct4GodOfDeathHitAttack.Type.INSTANCE);
    public static final RegistrySupplier<MoveType<?>> TUSK_ACT_4_LAST_SHOT_ATTACK =
            MOVE_TYPES.register(TuskAct4Addon.id("tusk_act_4_last_shot_attack"), () -> TuskAct4LastShotAttack.Type.INSTANCE);
    public static final RegistrySupplier<MoveType<?>> TUSK_ACT_4_RAY_DART_ATTACK =
            MOVE_TYPES.register(TuskAct4Addon.id("tusk_act_4_ray_dart_attack"), () -> TuskAct4RayDartAttack.Type.INSTANCE);
    public static final RegistrySupplier<MoveType<?>> TUSK_ACT_4_CHARGE_ATTACK =
            MOVE_TYPES.register(TuskAct4Addon.id("tusk_act_4_charge_attack"), () -> TuskAct4ChargeAttack.Type.INSTANCE);
    public static final RegistrySupplier<MoveType<?>> TUSK_ACT_4_COUNTER_ATTACK =
            MOVE_TYPES.register(TuskAct4Addon.id("tusk_act_4_counter_attack"), () -> TuskAct4CounterAttack.Type.INSTANCE);
    public static final RegistrySupplier<MoveType<?>> TUSK_ACT_4_COUNTER_HIT_ATTACK =
            MOVE_TYPES.register(TuskAct4Addon.id("tusk_act_4_counter_hit_attack"), () -> TuskAct4CounterHitAttack.Type.INSTANCE);
    public static final RegistrySupplier<MoveType<?>> TUSK_ACT_4_GRAB_ATTACK =
            MOVE_TYPES.register(TuskAct4Addon.id("tusk_act_4_grab_attack"), () -> TuskAct4GrabAttack.Type.INSTANCE);
    public static final RegistrySupplier<MoveType<?>> TUSK_ACT_4_GOLDEN_PASSAGE_MOVE =
            MOVE_TYPES.register(TuskAct4Addon.id("tusk_act_4_golden_passage_move"), () -> TuskAct4GoldenPassageMove.Type.INSTANCE);
    public static final RegistrySupplier<MoveType<?>> TUSK_ACT_4_MAIN_BARRAGE_ATTACK =
            MOVE_TYPES.register(TuskAct4Addon.id("tusk_act_4_main_barrage_attack"), () -> TuskAct4MainBarrageAttack.Type.INSTANCE);
    public static final RegistrySupplier<MoveType<?>> TUSK_ACT_4_SPIN_BARRAGE_ATTACK =
            MOVE_TYPES.register(TuskAct4Addon.id("tusk_act_4_spin_barrage_attack"), () -> TuskAct4SpinBarrageAttack.Type.INSTANCE);
    public static final RegistrySupplier<MoveType<?>> TUSK_ACT_4_JUMP_MOVE =
            MOVE_TYPES.register(TuskAct4Addon.id("tusk_act_4_jump_move"), () -> TuskAct4JumpMove.Type.INSTANCE);
    public static final RegistrySupplier<MoveType<?>> TUSK_ACT_4_INFINITE_PURSUIT_ATTACK =
            MOVE_TYPES.register(TuskAct4Addon.id("tusk_act_4_infinite_pursuit_attack"), () -> TuskAct4InfinitePursuitAttack.Type.INSTANCE);
    public static final RegistrySupplier<MoveType<?>> TUSK_ACT_4_WORMHOLE_RUSH_ATTACK =
            MOVE_TYPES.register(TuskAct4Addon.id("tusk_act_4_wormhole_rush_attack"), () -> TuskAct4WormholeRushAttack.Type.INSTANCE);
    public static final RegistrySupplier<MoveType<?>> TUSK_ACT_4_WORMHOLE_CHARGE_ATTACK =
            MOVE_TYPES.register(TuskAct4Addon.id("tusk_act_4_wormhole_charge_attack"), () -> TuskAct4WormholeChargeAttack.Type.INSTANCE);
    public static final RegistrySupplier<MoveType<?>> TUSK_ACT_4_NAIL_REFILL_MOVE =
            MOVE_TYPES.register(TuskAct4Addon.id("tusk_act_4_nail_refill_move"), () -> TuskAct4NailRefillMove.Type.INSTANCE);

    private TuskAct4AddonRegistry() {
    }

    /**
     * Submits the entries queued by the field initializers above for all four registers. It must
     * run during addon setup, before any supplier here, including the entity supplier held by the
     * stand type, is resolved.
     */
    public static void register() {
        ENTITY_TYPES.register();
        SOUNDS.register();
        STAND_TYPES.register();
        MOVE_TYPES.register();
    }

    /**
     * The sound event is built once, outside the lambda, so the supplier returns that same
     * instance on every call. The event and its registry entry share one id, for example both use
     * TuskAct4Addon.id("tusk_act_4_spin") for the name tusk_act_4_spin.
     */
    private static RegistrySupplier<class_3414> registerSound(String name) {
        class_3414 event = class_3414.method_47908(TuskAct4Addon.id(name));
        return SOUNDS.register(TuskAct4Addon.id(name), () -> event);
    }
}
