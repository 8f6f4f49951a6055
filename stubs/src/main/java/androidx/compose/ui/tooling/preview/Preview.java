// Stand-in for Compose ui-tooling-preview's @Preview (not on the build's class path); it marks design-time previews only.
package androidx.compose.ui.tooling.preview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.ANNOTATION_TYPE})
public @interface Preview {
    String name() default "";

    boolean showBackground() default false;

    String device() default "";
}
