/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class MediaOption {
	private AuxCopyJobOption auxcopyJobOption;

	public AuxCopyJobOption getAuxcopyJobOption() { if (auxcopyJobOption == null) auxcopyJobOption = new AuxCopyJobOption(); return auxcopyJobOption; }
}
