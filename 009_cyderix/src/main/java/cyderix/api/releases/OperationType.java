/*
 * Declares three constants naming a kind of change: add, delete or update.
 */
package cyderix.api.releases;

public enum OperationType {
	ADD,
	DELETE,
	UPDATE
}
