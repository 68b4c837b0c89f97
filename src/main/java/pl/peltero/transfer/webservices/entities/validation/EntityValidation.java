/*
 * Declares field constraints that EntityValidator reads at runtime: a required value, lower and
 * upper bounds on a number or a length, and a regular expression. Infinite bounds and an empty
 * regex mean no check.
 */
package pl.peltero.transfer.webservices.entities.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@SuppressWarnings("javadoc")
public @interface EntityValidation {
	boolean notNull() default false;
	double minVal() default Double.NEGATIVE_INFINITY;
	double maxVal() default Double.POSITIVE_INFINITY;
	String regex() default "";
}
