// Builds a record's alternative ID: prefix, two-digit year and a five-digit sequence.
function formatAltId(prefix, year, seq) {
	var s = "00000" + seq;
	return prefix + "-" + String(year).slice(-2) + "-" + s.slice(-5);
}

aa.print(formatAltId("BLD", 2027, 42));
