// Asks the server at "url" for its last "lines" log entries by running the agency script "scriptName" there
// over REST with "token", and prints them; a failure prints "ERROR: message".
try {
	var con = new java.net.URL(url + "apis/v4/scripts/" + scriptName + "?token=" + encodeURIComponent(token)).openConnection();
	con.setRequestMethod("POST");
	con.setDoOutput(true);
	con.setRequestProperty("Content-Type", "application/json");
	var w = new java.io.OutputStreamWriter(con.getOutputStream(), "UTF-8");
	w.write(JSON.stringify({ lines: String(lines) }));
	w.close();
	var reply = JSON.parse(String(new java.lang.String(con.getInputStream().readAllBytes(), "UTF-8")));
	if (reply.status == 200) {
		aa.print(reply.result.SCRIPT_RESULT);
	} else {
		aa.print("ERROR: " + reply.message);
	}
} catch (e) {
	aa.print("ERROR: " + (e.message || e));
}
