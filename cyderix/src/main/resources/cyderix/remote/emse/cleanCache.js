// Empties the server's cache of agency scripts, so scripts just committed are used; prints OK, or
// "ERROR: message".
try {
	com.cyderix.aa.emse.dom.service.CachedService.getInstance().clearCache();
	aa.print("OK");
} catch (e) {
	aa.print("ERROR: " + (e.message || e));
}
