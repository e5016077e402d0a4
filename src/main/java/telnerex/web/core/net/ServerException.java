package telnerex.web.core.net;

/** An error to show in the UI: the dispatcher answers its code (500 when none) with {errorCode, errorMessage}. */
public class ServerException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public ServerException(String message) {
		this(500, message);
	}

	public ServerException(String message, boolean localized) {
		this(500, message);
	}

	public ServerException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public ServerException(int errorCode, String message, boolean localized) {
		this(errorCode, message);
	}

	public ServerException(Throwable cause) {
		super(cause.getMessage(), cause);
		this.errorCode = 500;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getRespCode() {
		return errorCode;
	}

	public void setShowErrorMessageToUser(boolean showErrorMessageToUser) {
	}
}
