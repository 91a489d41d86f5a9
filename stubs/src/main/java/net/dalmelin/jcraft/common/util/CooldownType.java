// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.common.util;

// One cooldown per move slot; StandEntity maps a pressed MoveClass to the constant of the same name.
public enum CooldownType {
    LIGHT,
    HEAVY,
    BARRAGE,
    SPECIAL1,
    SPECIAL2,
    SPECIAL3,
    ULTIMATE,
    UTILITY,
    TOSS
}
