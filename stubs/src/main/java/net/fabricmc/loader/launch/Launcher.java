// Stand-in for Fabric Loader's launcher: starts the mod the way the loader would, without the game.
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.tree.CommandNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import dev.architectury.registry.client.particle.ParticleProviderRegistry;
import dev.onyxstudios.cca.api.v3.entity.EntityComponentFactoryRegistry;
import dev.onyxstudios.cca.api.v3.entity.EntityComponentInitializer;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1299;
import net.minecraft.class_2168;
import net.minecraft.class_2378;
import net.minecraft.class_2396;
import net.minecraft.class_2960;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Reads fabric.mod.json from the classpath, creates each entrypoint class it names and calls it
 * (main, then cardinal-components, then client), then starts a server, whose start fires the
 * command registration event. The start runs once per JVM; later calls return the same server.
 */
public final class Launcher {
    private static JsonObject metadata;
    private static MinecraftServer server;

    private Launcher() {
    }

    public static synchronized MinecraftServer start() {
        if (server != null) {
            return server;
        }
        metadata = readMetadata();
        // Only this mod's id is marked loaded here, while the real loader also reports built-in
        // ids such as minecraft, java and fabricloader as loaded.
        FabricLoader.getInstance().addLoadedMod(metadata.get("id").getAsString());
        for (Object main : entrypoints("main")) {
            ((ModInitializer) main).onInitialize();
        }
        EntityComponentFactoryRegistry components = EntityComponentFactoryRegistry.create();
        for (Object initializer : entrypoints("cardinal-components")) {
            ((EntityComponentInitializer) initializer).registerEntityComponentFactories(components);
        }
        for (Object client : entrypoints("client")) {
            ((ClientModInitializer) client).onInitializeClient();
        }
        server = new MinecraftServer();
        return server;
    }

    public static JsonObject metadata() {
        start();
        return metadata;
    }

    private static JsonObject readMetadata() {
        return JsonParser.parseReader(resource("fabric.mod.json")).getAsJsonObject();
    }

    private static Reader resource(String name) {
        InputStream in = Launcher.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException(name + " is not on the classpath");
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    private static java.util.List<Object> entrypoints(String kind) {
        java.util.List<Object> created = new java.util.ArrayList<>();
        JsonElement names = metadata.getAsJsonObject("entrypoints").get(kind);
        if (names == null) {
            return created;
        }
        for (JsonElement name : names.getAsJsonArray()) {
            try {
                // Each entry must be a plain class name whose no-argument constructor is
                // accessible from here; the real loader also accepts object entries that name a
                // language adapter, and Class::member references to a static field or method.
                created.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create entrypoint " + name.getAsString(), e);
            }
        }
        return created;
    }

    /**
     * Starts the mod and prints what it registered under its namespaces, its commands, its client
     * renderers and particle factories, and the mixins its config lists.
     */
    public static void main(String[] args) throws IOException {
        MinecraftServer started = start();
        PrintStream out = System.out;
        String modId = metadata.get("id").getAsString();
        out.println("Started " + modId + " from fabric.mod.json");
        for (class_2378<?> registry : class_2378.all()) {
            java.util.List<String> ids = registry.getIds().stream()
                    .filter(id -> id.method_12836().startsWith("jcraft_ta4") || id.method_12836().equals(modId))
                    .map(class_2960::toString).sorted().toList();
            if (!ids.isEmpty()) {
                out.println("registry " + registry.getKey() + ": " + ids.size());
                ids.forEach(id -> out.println("  " + id));
            }
        }
        for (CommandNode<class_2168> root : started.getCommandDispatcher().getRoot().getChildren()) {
            printCommands(out, "/" + root.getName(), root);
        }
        for (class_1299<?> type : dev.architectury.registry.client.level.entity.EntityRendererRegistry.getRegisteredTypes()) {
            out.println("renderer (architectury): " + class_2378.of(class_7924.field_41266).method_10221(type));
        }
        for (class_1299<?> type : net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry.getRegisteredTypes()) {
            out.println("renderer (fabric): " + class_2378.of(class_7924.field_41266).method_10221(type));
        }
        for (class_2396<?> type : ParticleProviderRegistry.getRegisteredTypes()) {
            out.println("particle factory: " + class_2378.of(class_7924.field_41210).method_10221(type));
        }
        // Each entry must be a plain config name here; fabric.mod.json also allows objects with a
        // config and an environment, which getAsString rejects.
        for (JsonElement config : metadata.getAsJsonArray("mixins")) {
            JsonObject mixins = JsonParser.parseReader(resource(config.getAsString())).getAsJsonObject();
            String pkg = mixins.get("package").getAsString();
            for (String side : new String[] {"mixins", "client"}) {
                if (mixins.has(side)) {
                    mixins.getAsJsonArray(side).forEach(name -> out.println("mixin (" + side + "): " + pkg + "." + name.getAsString()));
                }
            }
        }
    }

    private static void printCommands(PrintStream out, String path, CommandNode<class_2168> node) {
        if (node.getCommand() != null) {
            out.println("command " + path);
        }
        for (CommandNode<class_2168> child : node.getChildren()) {
            printCommands(out, path + " " + (child instanceof com.mojang.brigadier.tree.ArgumentCommandNode<?, ?> ? "<" + child.getName() + ">" : child.getName()), child);
        }
    }
}
