/*
 * Checked IOException subtype carrying a fixed message about an empty script result.
 */
package cyderix.remote.rest;

import java.io.IOException;

public class NoResponseException  extends IOException{

	private static final long serialVersionUID = 1L;

	public NoResponseException() {
		super("Script Returned Empty Result");
	}

}
