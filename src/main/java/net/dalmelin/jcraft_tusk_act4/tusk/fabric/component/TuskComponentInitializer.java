/*
 * Attaches a new TuskDataComponentImpl to every player under the TUSK key. ALWAYS_COPY carries the
 * data over to the new player entity on every respawn, including after death, so nails, acts and
 * skins survive dying.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.fabric.component;

import dev.onyxstudios.cca.api.v3.entity.EntityComponentFactoryRegistry;
import dev.onyxstudios.cca.api.v3.entity.EntityComponentInitializer;
import dev.onyxstudios.cca.api.v3.entity.RespawnCopyStrategy;

import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskDataComponentImpl;

public class TuskComponentInitializer implements EntityComponentInitializer {
    @Override
    public void registerEntityComponentFactories(EntityComponentFactoryRegistry registry) {
        registry.registerForPlayers(TuskComponents.TUSK, TuskDataComponentImpl::new, RespawnCopyStrategy.ALWAYS_COPY);
    }
}
