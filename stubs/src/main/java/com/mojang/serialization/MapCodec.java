// Stand-in for DataFixerUpper (MapCodec): only what the addon calls.
package com.mojang.serialization;

import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

// A named field read with a codec; an optional field has a default value.
public final class MapCodec<A> {
    private final Codec<A> codec;
    private final String name;
    private final boolean optional;
    private final A defaultValue;

    MapCodec(Codec<A> codec, String name, boolean optional, A defaultValue) {
        this.codec = codec;
        this.name = name;
        this.optional = optional;
        this.defaultValue = defaultValue;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public Codec<A> codec() {
        return codec;
    }

    public String name() {
        return name;
    }

    public A defaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return name + ":" + codec + (optional ? "=" + defaultValue : "");
    }
}
