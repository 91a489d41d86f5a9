/*
 * Maps the addon's extra skin numbers 4 to 7 to texture and model ids under the jcraft_additions
 * namespace. Skins 4 through 7 each have a texture. Only skins 4 and 7 have a separate model.
 * Every other skin number, including 0 to 3, gets null from both lookups.
 */
package net.dalmelin.jcraft_tusk_act4.client;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

public final class TuskAct4AdditionalSkinAssets {
    private static final String ADDITIONS_ID = "jcraft_additions";
    private static final int HLVRAI_SKIN = 4;
    private static final int TUSK_DIAMOND_SKIN = 5;
    private static final int TUSK_EXPERIENCE_SKIN = 6;
    private static final int TUSK_PLATINUM_SKIN = 7;

    public static final class_2960 HLVRAI_MODEL = id("geo/additionalskins/tusk_act_4.hlvrai/tusk_act_4.geo.json");
    public static final class_2960 TUSK_PLATINUM_MODEL = id("geo/additionalskins/tusk_act_4.tusk_platinum/tusk_platinum.geo.json");

    private TuskAct4AdditionalSkinAssets() {
    }

    /**
     * Builds a new id on each call, while the two model ids are created once as constants.
     */
    public static @Nullable class_2960 textureFor(int skin) {
        return switch (skin) {
            case HLVRAI_SKIN -> id("additionalskins/textures/entity/stands/tusk_act_4/tusk_act_4.hlvrai/hlvrai.png");
            case TUSK_DIAMOND_SKIN ->
                    id("additionalskins/textures/entity/stands/tusk_act_4/tusk_act_4.tusk_diamond/tusk_diamond.png");
            case TUSK_EXPERIENCE_SKIN ->
                    id("additionalskins/textures/entity/stands/tusk_act_4/tusk_act_4.tusk_experience/tusk_experience.png");
            case TUSK_PLATINUM_SKIN ->
                    id("additionalskins/textures/entity/stands/tusk_act_4/tusk_act_4.tusk_platinum/tusk_platinum.png");
            default -> null;
        };
    }

    /**
     * Skins 5 and 6 have a texture here but no model, so this returns null for them.
     */
    public static @Nullable class_2960 modelFor(int skin) {
        return switch (skin) {
            case HLVRAI_SKIN -> HLVRAI_MODEL;
            case TUSK_PLATINUM_SKIN -> TUSK_PLATINUM_MODEL;
            default -> null;
        };
    }

    private static class_2960 id(String path) {
        return new class_2960(ADDITIONS_ID, path);
    }
}
