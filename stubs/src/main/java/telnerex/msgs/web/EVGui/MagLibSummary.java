/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

public class MagLibSummary {
	private Integer numOfMountPath;

	public Integer getNumOfMountPath() { return numOfMountPath; }
	public void setNumOfMountPath(Integer numOfMountPath) { this.numOfMountPath = numOfMountPath; }
}
