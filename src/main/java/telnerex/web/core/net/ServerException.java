package telnerex.web.core.net;

/**
 * An error to show in the UI: the dispatcher answers its HTTP code (500 when none) with {errorCode, errorMessage}; an
 * error reply of the backend carries the backend's own error code and message beside the HTTP code.
 */
public class ServerException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private final int errorCode;
	private final int respCode;
	private final boolean backendError;

	public ServerException(String message) {
		this(500, message);
	}

	public ServerException(String message, boolean localized) {
		this(500, message);
	}

	public ServerException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
		this.respCode = errorCode;
		this.backendError = false;
	}

	/** A reply of HTTP code respCode that carried the backend's own error code and message. */
	public ServerException(int respCode, int errorCode, String message) {
		super(message);
		this.respCode = respCode;
		this.errorCode = errorCode;
		this.backendError = true;
	}

	public ServerException(int errorCode, String message, boolean localized) {
		this(errorCode, message);
	}

	public ServerException(Throwable cause) {
		super(cause.getMessage(), cause);
		this.errorCode = 500;
		this.respCode = 500;
		this.backendError = false;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getRespCode() {
		return respCode;
	}

	/** Whether the backend's reply carried its own error code and message. */
	public boolean isBackendError() {
		return backendError;
	}

	public void setShowErrorMessageToUser(boolean showErrorMessageToUser) {
	}
}
