/*
 * At init it scans every CDI bean whose class carries @MultiRequestHandler and indexes that
 * class's annotated public methods by verb and url. Each request looks up its method by servlet
 * path and HTTP verb, binds the method's parameters from the request, calls it on the container's
 * instance, and writes the return value as JSON or plain text. Errors become a JSON body of
 * errorCode and errorMessage.
 */
package telnerex.web.core;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.HashMap;
import java.util.Map;

import javax.enterprise.inject.Any;
import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.CDI;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import telnerex.web.core.ann.MultiRequestHandler;
import telnerex.web.core.ann.ReqParam;
import telnerex.web.core.ann.ReqParamObject;
import telnerex.web.core.ann.RequestHandlerMethod;
import telnerex.web.core.ann.RespBody;
import telnerex.web.core.net.CVGson;
import telnerex.web.core.net.ServerException;

/** Answers *.do urls with the @RequestHandlerMethod of a @MultiRequestHandler bean, keyed by url and verb. */
public class DispatcherServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(DispatcherServlet.class);

	/**
	 * Filled only in init and read afterwards; a second method with the same verb and url replaces
	 * the first.
	 */
	private final Map<String, Method> handlers = new HashMap<>();

	@Override
	public void init() throws ServletException {
		BeanManager bm = CDI.current().getBeanManager();
		for (Bean<?> bean : bm.getBeans(Object.class, Any.Literal.INSTANCE)) {
			if (bean.getBeanClass().isAnnotationPresent(MultiRequestHandler.class)) {
				for (Method m : bean.getBeanClass().getMethods()) {
					RequestHandlerMethod rh = m.getAnnotation(RequestHandlerMethod.class);
					if (rh != null) {
						handlers.put(key(rh.url(), rh.requestMethod().name()), m);
					}
				}
			}
		}
	}

	private static String key(String url, String verb) {
		// Drops one leading slash so "/vms.do" and "vms.do" give the same key: a GET of servlet
		// path "/vms.do" looks up "GET vms.do".
		return verb + " " + (url.startsWith("/") ? url.substring(1) : url);
	}

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		Method m = handlers.get(key(req.getServletPath(), req.getMethod()));
		if (m == null) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, req.getServletPath());
			return;
		}
		Object result;
		try {
			Object[] args = bind(m, req, resp);
			// The bean is fetched on each call, so the handler's own scope decides which instance
			// answers.
			result = m.invoke(CDI.current().select(m.getDeclaringClass()).get(), args);
		} catch (MissingParameter e) {
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Missing parameter: " + e.getMessage());
			return;
		} catch (InvocationTargetException e) {
			// The handler's own exception is unwrapped so that a ServerException's code reaches
			// the client.
			fail(resp, e.getCause());
			return;
		} catch (ReflectiveOperationException | RuntimeException e) {
			fail(resp, e);
			return;
		}
		RespBody body = m.getAnnotation(RespBody.class);
		// No body is written when the handler returned void or has already committed the response
		// itself; a null JSON result is written as null.
		if (body != null && m.getReturnType() != void.class && !resp.isCommitted()) {
			if (body.contentType() == RespBody.ContentType.PLAIN) {
				resp.setContentType("text/plain;charset=UTF-8");
				resp.getWriter().write(result == null ? "" : String.valueOf(result));
			} else {
				resp.setContentType("application/json;charset=UTF-8");
				resp.getWriter().write(CVGson.buildGson().toJson(result));
			}
		}
	}

	private void fail(HttpServletResponse resp, Throwable e) throws IOException {
		// A ServerException's code goes into the body; any other failure is logged with its stack
		// trace and reported as 500.
		int code = e instanceof ServerException ? ((ServerException) e).getErrorCode() : 500;
		if (!(e instanceof ServerException)) {
			logger.error("Request failed", e);
		}
		// Once the response is committed, its headers and status can no longer change, so nothing
		// more is written.
		if (resp.isCommitted()) {
			return;
		}
		JsonObject json = new JsonObject();
		json.addProperty("errorCode", code);
		json.addProperty("errorMessage", e.getMessage());
		// Clears whatever the handler buffered, so the error body is the whole response.
		resp.reset();
		int status = e instanceof ServerException ? ((ServerException) e).getRespCode() : code;
		// The HTTP status is the exception's response code when that code is an error status, and
		// 500 otherwise; a response code of 200 therefore still gives 500.
		resp.setStatus(status >= 400 && status <= 599 ? status : 500);
		resp.setContentType("application/json;charset=UTF-8");
		resp.getWriter().write(json.toString());
	}

	private Object[] bind(Method m, HttpServletRequest req, HttpServletResponse resp) throws IOException {
		Parameter[] params = m.getParameters();
		Object[] args = new Object[params.length];
		for (int i = 0; i < params.length; i++) {
			Parameter p = params[i];
			ReqParamObject po = p.getAnnotation(ReqParamObject.class);
			ReqParam rp = p.getAnnotation(ReqParam.class);
			if (p.getType() == HttpServletRequest.class) {
				args[i] = req;
			} else if (p.getType() == HttpServletResponse.class) {
				args[i] = resp;
			} else if (po != null) {
				String json = req.getParameter(p.getName());
				// Without a parameter of the same name, the body is read as the JSON, except for
				// form posts, whose body holds the parameters.
				if (json == null && req.getContentType() != null && !req.getContentType().startsWith("application/x-www-form-urlencoded")) {
					json = IOUtils.toString(req.getReader());
				}
				if (json == null || json.isBlank()) {
					// An optional object parameter left blank stays null.
					if (po.required()) {
						throw new MissingParameter(p.getName());
					}
				} else {
					// JSON objects get the app's configured Gson, and other object types a default
					// Gson.
					Gson gson = po.objectType() == ReqParamObject.ObjectType.JSON ? CVGson.buildGson() : new Gson();
					args[i] = gson.fromJson(json, p.getParameterizedType());
				}
			} else if (rp != null) {
				String value = req.getParameter(p.getName());
				// The sentinel marks an annotation without a default, so only a real default fills
				// a missing value.
				if (value == null && !ReqParam.NO_DEFAULT.equals(rp.defaultVal())) {
					value = rp.defaultVal();
				}
				if (value == null && rp.required()) {
					throw new MissingParameter(p.getName());
				}
				args[i] = convert(value, p.getType());
			}
		}
		return args;
	}

	private static Object convert(String value, Class<?> type) {
		// Empty text counts as missing for numbers and booleans but stays as it is for String.
		// Missing primitives get 0, 0L or false, and boxed types get null. Text like "abc" for a
		// number throws NumberFormatException, which service reports as 500, and Boolean.valueOf
		// reads anything but "true" as false.
		boolean empty = value == null || (value.isEmpty() && type != String.class);
		if (type == int.class || type == Integer.class) {
			return empty ? (type == int.class ? 0 : null) : Integer.valueOf(value.trim());
		}
		if (type == long.class || type == Long.class) {
			return empty ? (type == long.class ? 0L : null) : Long.valueOf(value.trim());
		}
		if (type == boolean.class || type == Boolean.class) {
			return empty ? (type == boolean.class ? false : null) : Boolean.valueOf(value.trim());
		}
		return value;
	}

	/**
	 * Unchecked, so it passes out of bind without a throws clause; its message is the parameter
	 * name that service reports.
	 */
	private static class MissingParameter extends RuntimeException {
		private static final long serialVersionUID = 1L;

		MissingParameter(String name) {
			super(name);
		}
	}
}
