/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

public class SetApplicationPropertyReq {
	private ApplicationProp prop;

	public ApplicationProp getProp() { if (prop == null) prop = new ApplicationProp(); return prop; }
	public void setProp(ApplicationProp prop) { this.prop = prop; }
}
