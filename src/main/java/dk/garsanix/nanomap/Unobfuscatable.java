package dk.garsanix.nanomap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Annotations marking classes and members that should not be obfuscated.
 **/
@Retention(RetentionPolicy.CLASS)
public @interface Unobfuscatable {

}
