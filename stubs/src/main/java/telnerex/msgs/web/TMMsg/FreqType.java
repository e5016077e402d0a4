/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public enum FreqType {
	One_Time,
	Daily,
	Weekly,
	Monthly,
	Monthly_Relative,
	Yearly,
	Yearly_Relative,
	After_Job_Completes,
	Automatic_Schedule,
}
