// Prints the server's script API (the aa object, its objects and functions with their parameter names) as
// JavaScript, for the editor's autocompletion (conf/autocomplete.data.js).
function describe(obj, indent) {
	var parts = [];
	for (var key in obj) {
		var value = obj[key];
		if (typeof value == "function") {
			var params = String(value).match(/function\s*[\w$]*\s*\(([^)]*)\)/);
			parts.push(indent + "\t" + key + ": function(" + (params ? params[1].trim() : "") + ") {}");
		} else if (value != null && typeof value == "object") {
			parts.push(indent + "\t" + key + ": " + describe(value, indent + "\t"));
		}
	}
	return "{\n" + parts.join(",\n") + "\n" + indent + "}";
}
aa.print("var aa = " + describe(aa, "") + ";");
