// Stand-in for Minecraft (class_1657, PlayerEntity): only what the addon calls.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    public enum GameMode { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }

    // A chat or action-bar message the player received.
    public record Message(class_2561 text, boolean actionBar) {
    }

    private final String name;
    private GameMode gameMode = GameMode.SURVIVAL;
    private final List<Message> messages = new ArrayList<>();
    private final Map<class_3445<?>, Integer> stats = new HashMap<>();
    private final class_1661 inventory;
    private final class_1730 enderChest = new class_1730();
    private final class_1796 itemCooldownManager = new class_1796();

    protected class_1657(class_1937 world, String name) {
        super(class_1299.PLAYER, world);
        this.name = name;
        setUuid(offlineUuid(name));
        this.inventory = new class_1661(this);
    }

    // Offline-mode players get a UUID derived from their name.
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getPlayerName() {
        return name;
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        itemCooldownManager.tick();
    }

    // Game mode

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean method_7337() {
        return gameMode == GameMode.CREATIVE;
    }

    @Override
    public boolean method_7325() {
        return gameMode == GameMode.SPECTATOR;
    }

    // Messages

    public void method_7353(class_2561 message, boolean actionBar) {
        messages.add(new Message(message, actionBar));
    }

    public void method_43496(class_2561 message) {
        method_7353(message, false);
    }

    public List<Message> getReceivedMessages() {
        return Collections.unmodifiableList(messages);
    }

    // Stats

    public void method_7259(class_3445<?> stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    // Items

    public class_1796 method_7357() {
        return itemCooldownManager;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1730 method_7274() {
        return enderChest;
    }

    // Puts the stack into the inventory; false when it does not fit.
    public boolean method_7270(class_1799 stack) {
        return inventory.insertStack(stack);
    }

    // dropItem: throws the stack into the world as an item entity, from just below the eyes.
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        class_1542 item = new class_1542(method_37908(), method_23317(), method_33571().field_1351 - 0.3, method_23321(), stack);
        method_37908().method_8649(item);
        return item;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + name + "]";
    }
}
