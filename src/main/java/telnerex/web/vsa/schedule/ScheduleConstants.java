/*
 * Holds shared request parameter names and two single-bit integer RPO schedule levels; the private
 * constructor prevents instances.
 */
package telnerex.web.vsa.schedule;

public class ScheduleConstants {
    public static final String PARAM_SUBCLIENTID = "subclientId";
    public static final String PARAM_TASKID = "taskId";
	//Schedule RPO Levels
	public static final int INCREMENTAL_RPO_SCHEDULE	= 0x00010000;
	public static final int FULL_BACKUP_RPO_SCHEDULE	= 0x00400000;
	
	private ScheduleConstants() {
	}
}
