// Stand-in for DataFixerUpper (App): only what the addon calls.
package com.mojang.datafixers.kinds;

// A value of type F applied to A, e.g. App<RecordCodecBuilder.Mu<O>, F> is a RecordCodecBuilder<O, F>.
public interface App<F extends K1, A> {
}
