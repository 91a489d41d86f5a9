// Stand-in for Minecraft (class_1937, World): only what the addon calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Holds entities (in spawn order, findable by id, class, box and predicate) and a sparse map of
 * blocks: every position not set is air. Sounds are recorded, not played.
 */
public abstract class class_1937 {
    public record PlayedSound(class_1657 except, class_243 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    public final boolean field_9236;

    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final List<PlayedSound> sounds = new ArrayList<>();

    protected class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    public boolean method_8608() {
        return field_9236;
    }

    // Entities

    // Adds the entity (and moves it into this world); false when it is removed or already here.
    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481() || entities.containsKey(entity.method_5628())) return false;
        class_1937 previous = entity.method_37908();
        if (previous != null && previous != this) {
            previous.removeEntity(entity);
        }
        entity.setWorld(this);
        entities.put(entity.method_5628(), entity);
        return true;
    }

    // Called by class_1297.method_31472.
    public void removeEntity(class_1297 entity) {
        entities.remove(entity.method_5628(), entity);
    }

    public class_1297 method_8469(int id) {
        return entities.get(id);
    }

    public List<class_1297> getEntities() {
        return Collections.unmodifiableList(new ArrayList<>(entities.values()));
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities.values()) {
            if (!type.isInstance(entity) || entity.method_31481()) continue;
            T typed = type.cast(entity);
            if (entity.method_5829().method_994(box) && filter.test(typed)) {
                found.add(typed);
            }
        }
        return found;
    }

    // Ticks every entity present at the start of the tick that is still in the world.
    public void tick() {
        for (class_1297 entity : new ArrayList<>(entities.values())) {
            if (!entity.method_31481() && entities.get(entity.method_5628()) == entity) {
                entity.method_5773();
            }
        }
    }

    // Blocks

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2680.AIR);
    }

    public void setBlockState(class_2338 pos, class_2680 state) {
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
    }

    /**
     * The first block shape the segment from start to end enters, or a miss at end. Blocks whose
     * shape already contains the start are passed through.
     */
    public class_3965 method_17742(class_3959 context) {
        class_243 start = context.getStart();
        class_243 end = context.getEnd();
        class_238 span = new class_238(start, end);
        double bestFraction = Double.MAX_VALUE;
        class_238 bestBox = null;
        class_2338 bestPos = null;
        for (Map.Entry<class_2338, class_2680> entry : blocks.entrySet()) {
            class_2338 pos = entry.getKey();
            if (pos.getX() > span.maxX || pos.getX() + 1 < span.minX
                    || pos.method_10264() > span.maxY || pos.method_10264() + 1 < span.minY
                    || pos.getZ() > span.maxZ || pos.getZ() + 1 < span.minZ) {
                continue;
            }
            for (class_238 box : entry.getValue().method_26220(this, pos).boxesAt(pos)) {
                double fraction = box.entryFraction(start, end);
                if (fraction >= 0 && fraction < bestFraction) {
                    bestFraction = fraction;
                    bestBox = box;
                    bestPos = pos;
                }
            }
        }
        if (bestBox == null) {
            class_243 delta = end.method_1020(start);
            return class_3965.miss(end, facing(delta), class_2338.method_49638(end));
        }
        return class_3965.hit(start.method_35590(end, bestFraction), bestBox.entrySide(start, end), bestPos);
    }

    // The side a ray moving along delta would meet last; used for misses.
    private static class_2350 facing(class_243 delta) {
        double ax = Math.abs(delta.field_1352);
        double ay = Math.abs(delta.field_1351);
        double az = Math.abs(delta.field_1350);
        if (ax >= ay && ax >= az) return delta.field_1352 > 0 ? class_2350.WEST : class_2350.EAST;
        if (ay >= az) return delta.field_1351 > 0 ? class_2350.DOWN : class_2350.UP;
        return delta.field_1350 > 0 ? class_2350.NORTH : class_2350.SOUTH;
    }

    // Sounds and game events

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        recordSound(except, new class_243(pos.getX() + 0.5, pos.method_10264() + 0.5, pos.getZ() + 0.5), sound, category, volume, pitch);
    }

    public void recordSound(class_1657 except, class_243 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(new PlayedSound(except, pos, sound, category, volume, pitch));
    }

    public List<PlayedSound> getPlayedSounds() {
        return Collections.unmodifiableList(sounds);
    }
}
