/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.BlockReplication;

public class BLRRecoveryOptions {
}
