// Prints the server's addresses as JSON: ip, avurl, aaurl, bizurl (no trailing slash), bizip and bizurls
// (the biz web services, comma separated).
var base = String(java.lang.System.getProperty("platform.url"));
var host = String(new java.net.URL(base).getHost());
aa.print(JSON.stringify({
	ip: host, avurl: base, aaurl: base + "aa/", bizurl: base.replace(/\/$/, ""), bizip: host, bizurls: base + "av-biz-ws"
}));
