/*
 * Marks a method as the handler of one url for one HTTP verb. When the verb is left unset, it is
 * GET.
 */
package telnerex.web.core.ann;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import telnerex.web.core.RequestMethod;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestHandlerMethod {
	String url();

	RequestMethod requestMethod() default RequestMethod.GET;
}
