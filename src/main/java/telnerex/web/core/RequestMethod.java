/*
 * The HTTP verbs that a request handler method can be bound to.
 */
package telnerex.web.core;

public enum RequestMethod {
	GET, POST, PUT, DELETE
}
