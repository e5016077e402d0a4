/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class AuxCopyJobOption {
	private Boolean autoCopy;

	public Boolean getAutoCopy() { return autoCopy == null ? false : autoCopy; }
}
