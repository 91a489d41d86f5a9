// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.attack.enums;

// Whether a block stops an attack; BLOCKABLE is the default of every attack.
public enum BlockableType {
    BLOCKABLE,
    NON_BLOCKABLE
}
