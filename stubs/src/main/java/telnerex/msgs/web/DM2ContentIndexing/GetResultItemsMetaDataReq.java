/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.DM2ContentIndexing;

public class GetResultItemsMetaDataReq {
	private GResultItems input;

	public GResultItems getInput() { if (input == null) input = new GResultItems(); return input; }
	public void setInput(GResultItems input) { this.input = input; }
}
