/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class AutomaticSchedule {
	private Integer minBackupIntervalHours;
	private Integer minBackupIntervalMinutes;
	private Integer maxBackupIntervalHours;
	private Integer maxBackupIntervalMinutes;
	private Boolean startOnlyOnAc;
	private Boolean stopIfBatteryMode;
	private Boolean cpuBelowThresholdEnabled;
	private Integer cpuBelowThreshold;
	private Boolean spaceBelowThresholdEnabled;
	private Integer spaceBelowThreshold;
	private Integer minSyncIntervalHours;
	private Integer minSyncIntervalMinutes;
	private Boolean ignoreAtMaxInterval;
	private Boolean useOnlyWiredWork;
	private Boolean minNetworkBandwidth;
	private Integer networkBandwidth;
	private Boolean useSpecificNetwork;
	private Integer specificNetworkNumber;
	private Boolean preventSleep;
	private Boolean startOnlyfileBackUp;
	private String specificNetworkIp;
	private Boolean logFileNumEnabled;
	private Integer logFileNum;
	private Boolean logPercentEnabled;
	private Integer logPercent;

	public void setMinBackupIntervalHours(Integer minBackupIntervalHours) { this.minBackupIntervalHours = minBackupIntervalHours; }
	public void setMinBackupIntervalMinutes(Integer minBackupIntervalMinutes) { this.minBackupIntervalMinutes = minBackupIntervalMinutes; }
	public void setMaxBackupIntervalHours(Integer maxBackupIntervalHours) { this.maxBackupIntervalHours = maxBackupIntervalHours; }
	public void setMaxBackupIntervalMinutes(Integer maxBackupIntervalMinutes) { this.maxBackupIntervalMinutes = maxBackupIntervalMinutes; }
	public void setStartOnlyOnAc(Boolean startOnlyOnAc) { this.startOnlyOnAc = startOnlyOnAc; }
	public void setStopIfBatteryMode(Boolean stopIfBatteryMode) { this.stopIfBatteryMode = stopIfBatteryMode; }
	public void setCpuBelowThresholdEnabled(Boolean cpuBelowThresholdEnabled) { this.cpuBelowThresholdEnabled = cpuBelowThresholdEnabled; }
	public void setCpuBelowThreshold(Integer cpuBelowThreshold) { this.cpuBelowThreshold = cpuBelowThreshold; }
	public void setSpaceBelowThresholdEnabled(Boolean spaceBelowThresholdEnabled) { this.spaceBelowThresholdEnabled = spaceBelowThresholdEnabled; }
	public void setSpaceBelowThreshold(Integer spaceBelowThreshold) { this.spaceBelowThreshold = spaceBelowThreshold; }
	public void setMinSyncIntervalHours(Integer minSyncIntervalHours) { this.minSyncIntervalHours = minSyncIntervalHours; }
	public void setMinSyncIntervalMinutes(Integer minSyncIntervalMinutes) { this.minSyncIntervalMinutes = minSyncIntervalMinutes; }
	public void setIgnoreAtMaxInterval(Boolean ignoreAtMaxInterval) { this.ignoreAtMaxInterval = ignoreAtMaxInterval; }
	public void setUseOnlyWiredWork(Boolean useOnlyWiredWork) { this.useOnlyWiredWork = useOnlyWiredWork; }
	public void setMinNetworkBandwidth(Boolean minNetworkBandwidth) { this.minNetworkBandwidth = minNetworkBandwidth; }
	public void setNetworkBandwidth(Integer networkBandwidth) { this.networkBandwidth = networkBandwidth; }
	public void setUseSpecificNetwork(Boolean useSpecificNetwork) { this.useSpecificNetwork = useSpecificNetwork; }
	public void setSpecificNetworkNumber(Integer specificNetworkNumber) { this.specificNetworkNumber = specificNetworkNumber; }
	public void setPreventSleep(Boolean preventSleep) { this.preventSleep = preventSleep; }
	public void setStartOnlyfileBackUp(Boolean startOnlyfileBackUp) { this.startOnlyfileBackUp = startOnlyfileBackUp; }
	public void setSpecificNetworkIp(String specificNetworkIp) { this.specificNetworkIp = specificNetworkIp; }
	public void setLogFileNumEnabled(Boolean logFileNumEnabled) { this.logFileNumEnabled = logFileNumEnabled; }
	public void setLogFileNum(Integer logFileNum) { this.logFileNum = logFileNum; }
	public void setLogPercentEnabled(Boolean logPercentEnabled) { this.logPercentEnabled = logPercentEnabled; }
	public void setLogPercent(Integer logPercent) { this.logPercent = logPercent; }
}
