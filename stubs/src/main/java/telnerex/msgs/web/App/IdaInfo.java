/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class IdaInfo {
	private Sql61Prop sql61Prop;

	public Sql61Prop getSql61Prop() { if (sql61Prop == null) sql61Prop = new Sql61Prop(); return sql61Prop; }
	public void setSql61Prop(Sql61Prop sql61Prop) { this.sql61Prop = sql61Prop; }
}
