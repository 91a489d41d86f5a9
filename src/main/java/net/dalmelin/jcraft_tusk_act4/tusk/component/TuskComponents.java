/*
 * Declares the one component key for Tusk player data, with id "tusk". TuskComponentInitializer
 * attaches it to players, and the implementation syncs through it.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.component;

import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import dev.onyxstudios.cca.api.v3.component.ComponentRegistry;

import net.dalmelin.jcraft_tusk_act4.tusk.JCraftTusk;

public final class TuskComponents {
    public static final ComponentKey<TuskDataComponent> TUSK = ComponentRegistry.getOrCreate(JCraftTusk.id("tusk"), TuskDataComponent.class);

    private TuskComponents() {
    }
}
