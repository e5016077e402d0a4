/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

import java.util.ArrayList;
import java.util.List;

public class VSABkpOption {
	private Boolean backupFailedVMsOnly;
	private List<VSASelectiveVMInfo> selectiveVMInfo;

	public Boolean getBackupFailedVMsOnly() { return backupFailedVMsOnly; }
	public void setBackupFailedVMsOnly(Boolean backupFailedVMsOnly) { this.backupFailedVMsOnly = backupFailedVMsOnly; }
	public List<VSASelectiveVMInfo> getSelectiveVMInfo() { if (selectiveVMInfo == null) selectiveVMInfo = new ArrayList<>(); return selectiveVMInfo; }
	public void setSelectiveVMInfo(List<VSASelectiveVMInfo> selectiveVMInfo) { this.selectiveVMInfo = selectiveVMInfo; }
}
