// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.stand;

import java.util.function.Supplier;

import net.minecraft.class_3414;

// What happens when a stand is summoned: the sound it plays.
public class SummonData {
    private final Supplier<class_3414> sound;

    private SummonData(Supplier<class_3414> sound) {
        this.sound = sound;
    }

    public static SummonData of(Supplier<class_3414> sound) {
        return new SummonData(sound);
    }

    public Supplier<class_3414> getSound() {
        return sound;
    }
}
