// Stand-in for the Spork library (io.github.sporklibrary 2.x, not served by any registry):
// the @BindLayout annotation. Spork.bind(activity) calls setContentView(value) for it.
package io.github.sporklibrary.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindLayout {
    /** The layout resource id. */
    int value();
}
