/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class RepeatPattern {
	private Boolean enabled;
	private Integer duration;
	private Integer hrs;
	private Integer mins;
	private Integer time;
}
