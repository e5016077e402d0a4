package telnerex.web.core.ann;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Binds JSON from the request parameter named like the Java parameter, else from the request body. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ReqParamObject {
	enum ObjectType {
		JSON, NON_MSG_JSON
	}

	ObjectType objectType() default ObjectType.JSON;

	boolean required() default true;
}
