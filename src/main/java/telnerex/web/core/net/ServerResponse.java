package telnerex.web.core.net;

/** A decoded backend reply: the message its root element names. */
public class ServerResponse<T> {
	private final T response;

	public ServerResponse(T response) {
		this.response = response;
	}

	public T getResponse() {
		return response;
	}
}
