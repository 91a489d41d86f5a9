/*
 * Registers the Tusk move types into the move type registry that JCraft exposes, through a
 * deferred register under the jcraft_ta4 namespace. Each move class supplies a shared singleton
 * INSTANCE, and each field here pairs one such instance with a lowercase registry name, fifteen
 * entries in all. Other code looks up a registered move type through the returned suppliers. The
 * singletons themselves already exist before registration happens.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.dalmelin.jcraft.api.JRegistries;
import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.Act3NailShotAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.DrillShotChargeMove;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.FanNailAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.GoldenRectangleNailAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.HandholeAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.NailBarrageAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.NailShotAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.NailWheelAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.PerfectGoldenRotationAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.SpinningNailAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.SpinningNailChargeMove;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.TuskActCycleMove;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.VoidShotAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.VortexAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.WormholeAttack;

public interface TuskMoveTypeRegistry {
    /**
     * Registry names are bare strings, so each gets this register's jcraft_ta4 namespace; for
     * example, tusk_vortex becomes jcraft_ta4:tusk_vortex.
     */
    DeferredRegister<MoveType<?>> MOVE_TYPE_REGISTRY = DeferredRegister.create("jcraft_ta4", JRegistries.MOVE_TYPE_REGISTRY_KEY);

    /**
     * Field order sets registration order, since interface fields initialize from top to bottom
     * and each initializer calls register.
     */
    RegistrySupplier<MoveType<?>> TUSK_NAIL_SHOT = register("tusk_nail_shot", NailShotAttack.Type.INSTANCE);
    RegistrySupplier<MoveType<?>> TUSK_NAIL_WHEEL = register("tusk_nail_wheel", NailWheelAttack.Type.INSTANCE);
    RegistrySupplier<MoveType<?>> TUSK_GOLDEN_RECTANGLE_NAIL = register("tusk_golden_rectangle_nail", GoldenRectangleNailAttack.Type.INSTANCE);
    RegistrySupplier<MoveType<?>> TUSK_DRILL_SHOT_CHARGE = register("tusk_drill_shot_charge", DrillShotChargeMove.Type.INSTANCE);
    RegistrySupplier<MoveType<?>> TUSK_PERFECT_GOLDEN_ROTATION = register("tusk_perfect_golden_rotation", PerfectGoldenRotationAttack.Type.INSTANCE);
    RegistrySupplier<MoveType<?>> TUSK_SPINNING_NAIL_CHARGE = register("tusk_spinning_nail_charge", SpinningNailChargeMove.Type.INSTANCE);
    RegistrySupplier<MoveType<?>> TUSK_SPINNING_NAIL = register("tusk_spinning_nail", SpinningNailAttack.Type.INSTANCE);
    RegistrySupplier<MoveType<?>> TUSK_WORMHOLE = register("tusk_wormhole", WormholeAttack.Type.INSTANCE);
    /**
     * Registered as tusk_act_switch although the class is TuskActCycleMove; lookups go by the
     * registry name, not the class name.
     */
    RegistrySupplier<MoveType<?>> TUSK_ACT_SWITCH = register("tusk_act_switch", TuskActCycleMove.Type.INSTANCE);
    RegistrySupplier<MoveType<?>> TUSK_ACT3_NAIL_SHOT = register("tusk_act3_nail_shot", Act3NailShotAttack.Type.INSTANCE);
    RegistrySupplier<MoveType<?>> TUSK_NAIL_BARRAGE = register("tusk_nail_barrage", NailBarrageAttack.Type.INSTANCE);
    RegistrySupplier<MoveType<?>> TUSK_HANDHOLE = register("tusk_handhole", HandholeAttack.Type.INSTANCE);
    RegistrySupplier<MoveType<?>> TUSK_VORTEX = register("tusk_vortex", VortexAttack.Type.INSTANCE);
    RegistrySupplier<MoveType<?>> TUSK_VOID_SHOT = register("tusk_void_shot", VoidShotAttack.Type.INSTANCE);
    RegistrySupplier<MoveType<?>> TUSK_FAN_NAIL_ATTACK = register("tusk_fan_nail_attack", FanNailAttack.Type.INSTANCE);

    /**
     * The supplier returns the existing instance instead of creating one. The registry therefore
     * holds the same object the move class exposes as INSTANCE, and repeated supplier calls never
     * yield a second copy.
     */
    private static RegistrySupplier<MoveType<?>> register(String name, MoveType<?> moveType) {
        return MOVE_TYPE_REGISTRY.register(name, () -> moveType);
    }
}
