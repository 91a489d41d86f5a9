// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.attack.enums;

// How a move moves its user; null on a move means it does not.
public enum MobilityType {
    DASH
}
