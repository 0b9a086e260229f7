// Stand-in for the Spork library (io.github.sporklibrary 2.x, not served by any registry):
// the @BindClick annotation. Spork.bind makes a click on the view with this id call the
// annotated no-argument method (private or public).
package io.github.sporklibrary.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BindClick {
    /** The id of the view whose clicks call the method. */
    int value();
}
