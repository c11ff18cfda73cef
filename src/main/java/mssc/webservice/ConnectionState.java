/*
 * The link states the offline service shows through notifications; NONE clears them.
 */
package mssc.webservice;

public enum ConnectionState {
	ONLINE,
	OFFLINE,
	NONE
}
