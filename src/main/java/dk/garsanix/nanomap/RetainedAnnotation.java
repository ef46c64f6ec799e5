/*
 * Memberless marker annotation, kept in class files but not visible to reflection.
 */
package dk.garsanix.nanomap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RetainedAnnotation {
}
