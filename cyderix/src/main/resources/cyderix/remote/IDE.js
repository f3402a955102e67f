// Agency script IDE, which the plug-in's REST connector calls: runs the posted SCRIPT_TEXT and hands back what it
// printed as SCRIPT_RESULT, or ERROR with the output and the failure. Changes are kept only when SCRIPT_COMMIT is true.
var __out = [];
aa.print = function (s) { __out.push(String(s)); };
try {
	eval(String(aa.env.getValue("SCRIPT_TEXT")));
	if (aa.env.getValue("SCRIPT_COMMIT") != "true") {
		com.cyderix.aa.datamanager.DataManagerHelper.createConnection(null).rollback();
	}
	aa.env.setValue("SCRIPT_RESULT", __out.join("\n"));
} catch (e) {
	com.cyderix.aa.datamanager.DataManagerHelper.createConnection(null).rollback();
	aa.env.setValue("ERROR", __out.concat([String(e.message || e)]).join("\n"));
}
