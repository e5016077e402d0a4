/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

public class VMSizeInfo {
	private String name;
	private Integer cpuCount;
	private Integer memoryMB;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Integer getCpuCount() { return cpuCount; }
	public void setCpuCount(Integer cpuCount) { this.cpuCount = cpuCount; }
	public Integer getMemoryMB() { return memoryMB; }
	public void setMemoryMB(Integer memoryMB) { this.memoryMB = memoryMB; }
}
