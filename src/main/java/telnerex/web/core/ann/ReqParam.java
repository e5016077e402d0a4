package telnerex.web.core.ann;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Binds the request parameter named like the Java parameter. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ReqParam {
	String NO_DEFAULT = "\u0000";

	boolean required() default true;

	String defaultVal() default NO_DEFAULT;
}
