/*
 * Reads the mod's first listed mixin config from the test classpath. It checks that
 * TuskAct4StandDiscItemRendererMixin is registered in the client list and does not appear in the
 * common mixins list.
 */
package net.dalmelin.jcraft_tusk_act4.mixin.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.loader.launch.Launcher;

import org.junit.jupiter.api.Test;

class TuskAct4StandDiscItemRendererMixinTest {
    @Test
    void theMixinConfigOfTheModListsTheDiscRendererMixinForTheClientOnly() throws Exception {
        // The config file name is the first entry of the mixins array in the mod metadata.
        String name = Launcher.metadata().getAsJsonArray("mixins").get(0).getAsString();
        JsonObject config;
        try (var in = new InputStreamReader(getClass().getResourceAsStream("/" + name), StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(in).getAsJsonObject();
        }
        List<String> client = new ArrayList<>();
        // Entries are relative to the config's package, so each one is prefixed with it before
        // comparing against the fully qualified class name.
        config.getAsJsonArray("client").forEach(entry -> client.add(config.get("package").getAsString() + "." + entry.getAsString()));

        // The client list must hold exactly this one mixin and nothing else.
        assertEquals(List.of(TuskAct4StandDiscItemRendererMixin.class.getName()), client);
        assertFalse(config.getAsJsonArray("mixins").toString().contains("TuskAct4StandDiscItemRendererMixin"));
    }
}
