/*
 * String constants shared by virtual-server code: a backup status, a console label, a property
 * key, network choice keys, the any-network label with its "*" name, and a failback marker.
 */
package telnerex.web.vsa;

public interface VSAConstants {
	  public final static String RUNNING_BACKUP = "Backup_in_progress";
	  public final static String CONSOLE = "Console";   
	  public final static String ENABLE_CONVERSION_TO_ORACLE_CLOUD = "bEnableConversionToOracleCloud";

	  public static final String ORIGINAL_NETWORK = "originalNetwork";
	  public static final String CUSTOM_NETWORK = "customNetwork";
	  public final static String ANY_NETWORK_LABEL = "Any Network";
	  public final static String ANY_NETWORK_NAME = "*";

	  public static final String FAILBACK = "FAILBACK";
}
