// Stand-in for the JCraft Additions addon (net.dalmelin.jcraft_additions): only what the addon calls.
package net.dalmelin.jcraft_additions.common.skins;

import java.util.HashMap;
import java.util.Map;

import net.dalmelin.jcraft.api.stand.StandEntity;
import net.minecraft.class_2960;

// Extra skins for stands, by stand type id and skin number: a texture and optionally a model.
public final class AdditionalStandSkins {
    private static final Map<Key, Skin> SKINS = new HashMap<>();

    private AdditionalStandSkins() {
    }

    public static synchronized void register(class_2960 standId, int skin, class_2960 texture, class_2960 model) {
        SKINS.put(new Key(standId, skin), new Skin(texture, model));
    }

    // The texture of the stand's current skin, or null when it is not an additional skin.
    public static synchronized class_2960 textureFor(StandEntity<?, ?> stand) {
        Skin skin = SKINS.get(keyOf(stand));
        return skin == null ? null : skin.texture();
    }

    // The model of the stand's current skin, or null when the skin has no model of its own.
    public static synchronized class_2960 modelFor(StandEntity<?, ?> stand) {
        Skin skin = SKINS.get(keyOf(stand));
        return skin == null ? null : skin.model();
    }

    private static Key keyOf(StandEntity<?, ?> stand) {
        return new Key(stand.getStandType().getId(), stand.getSkin());
    }

    private record Key(class_2960 standId, int skin) {
    }

    private record Skin(class_2960 texture, class_2960 model) {
    }
}
