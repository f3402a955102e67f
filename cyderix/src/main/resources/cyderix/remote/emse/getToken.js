// Signs on to the REST API at "bizUrl" as "userid" of "agency" with "password" and prints the token it gives.
var con = new java.net.URL(bizUrl + "/apis/v4/agency/auth").openConnection();
con.setRequestMethod("POST");
con.setDoOutput(true);
con.setRequestProperty("Content-Type", "application/json");
var w = new java.io.OutputStreamWriter(con.getOutputStream(), "UTF-8");
w.write(JSON.stringify({ agency: agency, userId: userid, password: password }));
w.close();
var reply = JSON.parse(String(new java.lang.String(con.getInputStream().readAllBytes(), "UTF-8")));
if (reply.status != 200) {
	throw new Error("Could not get a token: " + reply.message);
}
aa.print(reply.result);
