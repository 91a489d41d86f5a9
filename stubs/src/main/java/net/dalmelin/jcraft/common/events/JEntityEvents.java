// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.common.events;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import net.minecraft.class_1297;

public final class JEntityEvents {
    // Fired by the server world after an entity was added to it.
    public static final Event<PostAdd> POST_ADD = EventFactory.createLoop(PostAdd.class);

    private JEntityEvents() {
    }

    @FunctionalInterface
    public interface PostAdd {
        EventResult postAdd(class_1297 entity, boolean worldGenSpawned);
    }
}
