// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api;

import net.dalmelin.jcraft.api.attack.moves.AbstractMove;

// The last move a stand started and the stand age (field_6012) when it started.
public record MoveUsage(AbstractMove<?, ?> move, int timestamp) {
}
