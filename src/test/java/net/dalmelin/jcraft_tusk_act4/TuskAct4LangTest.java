/*
 * Gathers the translation keys of the addon's items, entity types and status effects, plus the
 * keys of translatable texts its items add and the spin requirement sends. It then checks that the
 * English lang file defines each one. The key count is pinned, so adding or removing any of these
 * shows up here.
 */
package net.dalmelin.jcraft_tusk_act4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskSpinRequirement;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.junit.jupiter.api.Test;

class TuskAct4LangTest {
    @Test
    void everyItemEntityAndEffectOfTheAddonAndEveryKeyItsTextsUseHasAnEnglishName() throws Exception {
        TestGame.server();
        List<String> keys = new ArrayList<>();
        List<class_2561> texts = new ArrayList<>();
        for (class_1792 item : class_7923.field_41178) {
            class_2960 id = class_7923.field_41178.method_10221(item);
            // Only ids in the jcraft_ta4 namespace count; the registries also hold the base game's
            // and other mods' entries.
            if (id.method_12836().equals("jcraft_ta4")) {
                keys.add("item.jcraft_ta4." + id.method_12832());
                // The item adds its texts to the shared list; their keys are gathered below, once
                // the spin messages are in.
                item.method_7851(new class_1799(item), null, texts, null);
            }
        }
        class_2378.of(class_7924.field_41266).getIds().stream().filter(id -> id.method_12836().equals("jcraft_ta4"))
                .forEach(id -> keys.add("entity.jcraft_ta4." + id.method_12832()));
        class_2378.of(class_7924.field_41208).getIds().stream().filter(id -> id.method_12836().equals("jcraft_ta4"))
                .forEach(id -> keys.add("effect.jcraft_ta4." + id.method_12832()));
        class_3222 player = TestGame.player();
        // A new player has not been given a spin; whatever messages requireSpin sends to it are
        // checked too.
        TuskSpinRequirement.requireSpin(player);
        player.getReceivedMessages().forEach(message -> texts.add(message.text()));
        for (class_2561 text : texts) {
            // Literal texts carry no key and are skipped.
            if (text instanceof class_5250 translatable && translatable.isTranslatable()) {
                keys.add(translatable.getTranslationKey());
            }
        }

        JsonObject lang;
        try (var in = new InputStreamReader(getClass().getResourceAsStream("/assets/jcraft_ta4/lang/en_us.json"), StandardCharsets.UTF_8)) {
            lang = JsonParser.parseReader(in).getAsJsonObject();
        }
        // The key list is printed on failure, so a changed count shows which keys are present.
        assertEquals(16, keys.size(), keys.toString());
        assertEquals(List.of(), keys.stream().filter(key -> !lang.has(key)).toList());
    }
}
