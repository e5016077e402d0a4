/*
 * Serializable record of one proxy's part in a job: the job id, proxy name, status, jpr and error
 * code. All fields are plain getters and setters with no defaults.
 */
package telnerex.web.vsa;

import java.io.Serializable;

public class HypervProxyInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across rebuilds for as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private  Integer jobId;
	private  String proxyName;
	private  String status;
	private  String jpr;
	private  String errorCode;
	
	public Integer getJobId() {
		return jobId;
	}
	public void setJobId(Integer jobId) {
		this.jobId = jobId;
	}
	public String getProxyName() {
		return proxyName;
	}
	public void setProxyName(String proxyName) {
		this.proxyName = proxyName;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getJpr() {
		return jpr;
	}
	public void setJpr(String jpr) {
		this.jpr = jpr;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

}
