/*
 * Client-only renderer for TuskAct1Entity. It gives StandEntityRenderer the TUSK_ACT_1 stand type
 * from the registry and a builder callback that sets the render type from
 * class_1921::method_23689.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.client.renderer.entity.stands;

import lombok.NonNull;

import net.dalmelin.jcraft.client.renderer.entity.stands.StandEntityRenderer;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct1Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_5617;

@Environment(EnvType.CLIENT)
public class TuskAct1Renderer extends StandEntityRenderer<TuskAct1Entity> {

    /**
     * Standard constructor for a stand renderer.
     *
     * @param context            the context
     */
    public TuskAct1Renderer(@NonNull class_5617.class_5618 context) {
        // Only the stand type differs between the three act renderers; the builder callback and
        // the two trailing 0 arguments are the same in each.
        super(context, builder -> builder.setRenderType(renderType(class_1921::method_23689)), TuskStandTypeRegistry.TUSK_ACT_1.get(), 0, 0);
    }
}
