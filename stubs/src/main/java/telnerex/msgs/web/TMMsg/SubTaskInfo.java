/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class SubTaskInfo {
	private SubTask subTask;
	private Pattern pattern;
	private JobOption options;

	public SubTask getSubTask() { if (subTask == null) subTask = new SubTask(); return subTask; }
	public void setSubTask(SubTask subTask) { this.subTask = subTask; }
	public Pattern getPattern() { if (pattern == null) pattern = new Pattern(); return pattern; }
	public void setPattern(Pattern pattern) { this.pattern = pattern; }
	public JobOption getOptions() { if (options == null) options = new JobOption(); return options; }
	public void setOptions(JobOption options) { this.options = options; }
}
