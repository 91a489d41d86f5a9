// Stand-in for DataFixerUpper (Kind1): what Products.PN.apply needs from an instance.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Kind1<F extends K1, Mu extends Kind1.Mu> extends App<Mu, F> {
    // Joins the parts into one App whose value the constructor makes from the parts' values.
    <R> App<F, R> combine(List<App<F, ?>> parts, Function<List<Object>, R> constructor);

    interface Mu extends K1 {
    }
}
