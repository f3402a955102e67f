// Stands in for the vendor's platform server script API: the few server functions that the plug-in's
// scripts call, set up before each script the stand-in runs. __server is the running stubs.platform.ScriptRunner.
var aa = {
  print: function (s) { __server.print(String(s)); },
  getServiceProviderCode: function () { return __server.agency; },
  getAuditID: function () { return __server.user; },
  env: {
    getValue: function (key) { return __server.getValue(key); },
    setValue: function (key, value) { __server.setValue(key, value == null ? null : String(value)); }
  }
};
// the text of another of the agency's scripts (REVT_AGENCY_SCRIPT), by its code, as includes are read
function getScriptText(code) { return __server.scriptText(__server.agency, code); }
var com = { cyderix: {
  util: {
    DBUtil: { getDatabaseType: function () { return __server.databaseType(); } },
    // the connection is the request's own; the server commits or rolls it back after the script
    JdbcUtils: { closeConnection: function (conn) { } }
  },
  aa: {
    datamanager: { DataManagerHelper: { createConnection: function (dbname) { return __server.scriptConnection(); } } },
    aamain: { expression: { RefExpressionUtil: { getExpressionPrefixs: function () { return __server.expressionViews(); } } } },
    emse: { dom: { service: { CachedService: { getInstance: function () {
      return {
        getEMSEService: function () {
          return { getScriptByPK: function (agency, code, auditId) {
            var text = __server.scriptText(agency, code);
            return text == null ? null : { getScriptText: function () { return text; } };
          } };
        },
        clearCache: function () { __server.clearCache(); }
      };
    } } } } }
  }
} };
