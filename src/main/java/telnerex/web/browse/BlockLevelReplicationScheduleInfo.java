package telnerex.web.browse;

/** The schedule of a block-level replication, held by failover options. */
public class BlockLevelReplicationScheduleInfo {
}
