// Stand-in for the Spork library (io.github.sporklibrary 2.x, not served by any registry):
// the @BindView annotation. Spork.bind sets the field to the view with this id; without an id
// the field's own name is looked up as an "id" resource.
package io.github.sporklibrary.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
    /** The view id; 0 (the default) means "use the field's name". */
    int value() default 0;
}
