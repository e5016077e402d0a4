/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.DM2ContentIndexing;

public class AddRetrieveItemsReq {
	private GResultItems listOfItems;

	public GResultItems getListOfItems() { if (listOfItems == null) listOfItems = new GResultItems(); return listOfItems; }
	public void setListOfItems(GResultItems listOfItems) { this.listOfItems = listOfItems; }
}
