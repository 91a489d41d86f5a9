package net.dalmelin.jcraft_tusk_act4;

import net.dalmelin.jcraft.JCraft;
import net.dalmelin.jcraft.api.component.living.CommonSpecComponent;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.fabricmc.loader.launch.Launcher;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * The addon started once through the loader stand-in (fabric.mod.json and its entrypoints), with
 * players joining its server and stands summoned as the mod summons them.
 */
public final class TestGame {
    private static int players;
    private static int spots;

    private TestGame() {
    }

    public static MinecraftServer server() {
        return Launcher.start();
    }

    /**
     * A new player on the server, joined through the server so the join event fires.
     */
    public static class_3222 player() {
        MinecraftServer server = server();
        class_3222 player = new class_3222(server, server.getOverworld(), "Player" + (++players));
        server.addPlayer(player);
        return player;
    }

    /**
     * A new player standing on a solid block at a spot of its own (x = 1000, 2000, ...; y 64; z 0),
     * out of reach of other tests' entities. It faces +Z.
     */
    public static class_3222 playerApart() {
        class_3222 player = player();
        player.setPosition(1000.0 * ++spots, 64.0, 0.0);
        player.method_37908().setBlockState(new class_2338(1000 * spots, 63, 0), class_2680.SOLID);
        return player;
    }

    public static void giveSpin(class_1657 player) {
        JComponentPlatformUtils.getSpecData(player).setType(new CommonSpecComponent.SpecType(new class_2960("jcraft", "spin")));
    }

    /**
     * Gives the player the stand type and summons it through JCraft.summon.
     */
    @SuppressWarnings("unchecked")
    public static <E extends StandEntity<?, ?>> E summon(class_3222 player, StandType type) {
        JComponentPlatformUtils.getStandComponent(player).setTypeAndSkin(type, 0, false);
        return (E) JCraft.summon(player.method_37908(), player);
    }

    /**
     * How often the sound with this id has been played in the overworld so far.
     */
    public static long soundsPlayed(String id) {
        class_2960 soundId = new class_2960(id);
        return server().getOverworld().getPlayedSounds().stream().filter(s -> soundId.equals(s.sound().method_14833())).count();
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server().tick();
        }
    }
}
