// Stand-in for Minecraft (class_1299, EntityType): only what the addon calls.
package net.minecraft;

public final class class_1299<T extends class_1297> {
    // Types for the stand-in entities that own code never registers.
    public static final class_1299<class_1657> PLAYER = class_1300.<class_1657>method_5903(
            (type, world) -> {
                // Creating a player through this type throws. In the game, the player type's
                // factory returns null instead. That type also uses a tracking range of 32 and an
                // interval of 2, not the builder defaults of 5 and 3 kept here.
                throw new UnsupportedOperationException("players are built with their constructors");
            }, class_1311.field_17715).method_17687(0.6F, 1.8F).method_5901().method_5905("player");
    public static final class_1299<class_1542> ITEM = class_1300.<class_1542>method_5903(
            class_1542::new, class_1311.field_17715).method_17687(0.25F, 0.25F).method_5905("item");
    public static final class_1299<class_1533> ITEM_FRAME = class_1300.<class_1533>method_5903(
            class_1533::new, class_1311.field_17715).method_17687(0.5F, 0.5F).method_5905("item_frame");

    private final class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final float width;
    private final float height;
    private final boolean summonable;
    private final int maxTrackingRange;
    private final int trackingTickInterval;
    private final String id;

    private class_1299(class_1300<T> builder, String id) {
        this.factory = builder.factory;
        this.spawnGroup = builder.spawnGroup;
        this.width = builder.width;
        this.height = builder.height;
        this.summonable = builder.summonable;
        this.maxTrackingRange = builder.maxTrackingRange;
        this.trackingTickInterval = builder.trackingTickInterval;
        this.id = id;
    }

    // A new entity of this type in the world (not yet spawned into it).
    public T method_5883(class_1937 world) {
        return factory.create(this, world);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "EntityType[" + id + "]";
    }

    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private final class_1311 spawnGroup;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean summonable = true;
        private int maxTrackingRange = 5;
        private int trackingTickInterval = 3;

        private class_1300(class_4049<T> factory, class_1311 spawnGroup) {
            this.factory = factory;
            this.spawnGroup = spawnGroup;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
            return new class_1300<>(factory, group);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_1300<T> method_5901() {
            this.summonable = false;
            return this;
        }

        public class_1300<T> method_27299(int range) {
            this.maxTrackingRange = range;
            return this;
        }

        public class_1300<T> method_27300(int interval) {
            this.trackingTickInterval = interval;
            return this;
        }

        public class_1299<T> method_5905(String id) {
            return new class_1299<>(this, id);
        }
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
