// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.attack.enums;

// The input slots a stand move is bound to.
public enum MoveClass {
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
