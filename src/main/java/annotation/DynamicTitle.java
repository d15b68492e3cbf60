package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Title of a fragment: a string resource, or the name of a no-argument method of the fragment's
 * own class that returns the title.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DynamicTitle {
    int static_res() default 0;

    String dynamic() default "";
}
