// Stand-in for DataFixerUpper (Codec): only what the addon calls.
package com.mojang.serialization;

// Only construction is modelled: a codec names what it reads and can be used as a field.
public interface Codec<A> {
    Codec<Float> FLOAT = new Primitive<>("float");
    Codec<Integer> INT = new Primitive<>("int");
    Codec<Boolean> BOOL = new Primitive<>("bool");
    Codec<String> STRING = new Primitive<>("string");

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(this, name, false, null);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(this, name, true, defaultValue);
    }

    record Primitive<A>(String name) implements Codec<A> {
        @Override
        public String toString() {
            return name;
        }
    }
}
