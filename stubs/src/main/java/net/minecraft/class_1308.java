// Stand-in for Minecraft (class_1308, MobEntity): only what the addon calls.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    private boolean aiDisabled;

    protected class_1308(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /**
     * Only two attributes are added here; the game's mob builder also adds armor, movement speed
     * and knockback attributes.
     */
    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133()
                .add("generic.max_health", DEFAULT_MAX_HEALTH)
                .add("generic.follow_range", 16.0);
    }

    public void method_5977(boolean aiDisabled) {
        this.aiDisabled = aiDisabled;
    }
}
