/*
 * Runtime-retained type marker that makes TestsVerifier leave a class out of its check.
 */
package pl.peltero.tools.verifiers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SkipVerification {
}
