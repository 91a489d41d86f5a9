/*
 * Registers one move condition type, tusk_nail, under the jcraft_ta4 namespace in JCraft's move
 * condition type registry. It goes through an Architectury deferred register, and that register
 * must itself be registered before the supplier can be read.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.dalmelin.jcraft.api.JRegistries;
import net.dalmelin.jcraft.api.attack.core.MoveConditionType;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.conditions.TuskNailCondition;

public interface TuskMoveConditionTypeRegistry {
    /**
     * Interface fields are implicitly public static final, so this register is one shared
     * constant.
     */
    DeferredRegister<MoveConditionType<?>> MOVE_CONDITION_TYPE_REGISTRY = DeferredRegister.create("jcraft_ta4", JRegistries.MOVE_CONDITION_TYPE_REGISTRY_KEY);

    /**
     * The supplier hands back the shared Type.INSTANCE rather than a new type.
     */
    RegistrySupplier<MoveConditionType<?>> TUSK_NAIL = MOVE_CONDITION_TYPE_REGISTRY.register("tusk_nail", () -> TuskNailCondition.Type.INSTANCE);
}
