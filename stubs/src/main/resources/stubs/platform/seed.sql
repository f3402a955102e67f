-- Stands in for the vendor's platform server data: a small made-up agency (DEMO) loaded at the stand-in's start.
INSERT INTO PUSER VALUES('DEMO', 'ADMIN', 'admin'), ('DEMO', 'CLERK', 'clerk');
INSERT INTO ACCESS_KEY VALUES('demo-gateway-key');
INSERT INTO REVT_AGENCY_SCRIPT(SERV_PROV_CODE, SCRIPT_CODE, SCRIPT_TITLE, SCRIPT_TEXT, REC_DATE, REC_FUL_NAM) VALUES
 ('DEMO', 'INCLUDES_CUSTOM', 'Custom helpers', 'function addDays(d, n) {' || CHAR(10) || '  return new Date(d.getTime() + n * 86400000);' || CHAR(10) || '}' || CHAR(10), TIMESTAMP '2026-11-02 09:15:00', 'ADMIN'),
 ('DEMO', 'ASA_BUILDING', 'After application submit: Building', 'aa.print("Building application submitted by " + aa.getAuditID());' || CHAR(10), TIMESTAMP '2026-11-20 16:40:00', 'ADMIN'),
 ('DEMO', 'WTUA_LICENSE', 'Workflow task updated: License', 'var fee = 25 * 4;' || CHAR(10) || 'aa.print("License fee " + fee);' || CHAR(10), TIMESTAMP '2026-12-01 08:05:00', 'CLERK'),
 ('DEMO', 'ASA:Building/Residential/New/NA', 'After application submit: new residential building', 'eval(getScriptText("INCLUDES_CUSTOM"));' || CHAR(10) || 'aa.print("Inspection due " + addDays(new Date(), 30));' || CHAR(10), TIMESTAMP '2026-11-21 10:00:00', 'ADMIN'),
 ('DEMO', 'ACA_ONLOAD_CONTACT', 'Page flow: contact page loaded', 'aa.print("Contact page of " + aa.getAuditID());' || CHAR(10), TIMESTAMP '2026-11-22 14:30:00', 'CLERK');
INSERT INTO REXPRESSION_VIEW VALUES('-1', 'ASI'), ('-2', 'ASIT'), ('100', 'Record Detail'), ('200', 'Address');
INSERT INTO REXPRESSION(SERV_PROV_CODE, EXPRESSION_NAME, ASI_GROUP_CODE, VIEW_ID, VIEW_KEY1, EXECUTE_IN, BEHAVIOR, EDIT_MODE, EXECUTE_ORDER,
  SCRIPT_TEXT, EXECUTE_FIELDS, REC_DATE, REC_FUL_NAM, REC_STATUS) VALUES
 ('DEMO', 'BLD_AREA_CHECK', 'BLD_INFO', '-1', NULL, 'CE', NULL, 'Manual', '1',
  'var area = expression.getValue("ASI::GENERAL::Floor Area");' || CHAR(10) || 'if (area.value > 500) { area.message = "Large building"; expression.setReturn(area); }' || CHAR(10),
  '[{"label":"","variableKey":"ASI::GENERAL::Floor Area","type":5,"fireEvent":"onChange","expressionName":"BLD_AREA_CHECK","name":"_ASI","usage":"EXECUTE_FIELD","required":false,"viewID":-1}]',
  TIMESTAMP '2026-11-05 10:00:00', 'ADMIN', 'A'),
 ('DEMO', 'BLD_CONTRACTORS_ROW', 'BLD_INFO', '-2', 'CONTRACTORS', 'CE', 'INSERT_ROW', 'Manual', '2',
  'var name = expression.getValue(0, "ASIT::CONTRACTORS::Name");' || CHAR(10) || 'expression.setReturn(0, name);' || CHAR(10),
  '[]', TIMESTAMP '2026-11-06 11:30:00', 'CLERK', 'I');
INSERT INTO RBIZDOMAIN_VALUE(SERV_PROV_CODE, BIZDOMAIN, BIZDOMAIN_VALUE, VALUE_DESC) VALUES
 ('DEMO', 'EMSE_VARIABLE_BRANCH_PREFIX', 'ApplicationSubmitAfter', 'ASA'),
 ('DEMO', 'EMSE_VARIABLE_BRANCH_PREFIX', 'WorkflowTaskUpdateAfter', 'WTUA'),
 ('DEMO', 'BUILDING_USE', 'Residential', 'Homes and flats'),
 ('DEMO', 'BUILDING_USE', 'Commercial', NULL);
INSERT INTO GUI_TEXT(STRING_KEY, LANG_CODE, COUNTRY_CODE, STRING_VALUE) VALUES
 ('aca_building_title', 'en', 'US', 'Building Permit'), ('aca_building_title', 'ar', 'AE', 'رخصة بناء'),
 ('aca_license_title', 'en', 'US', 'Business License');
INSERT INTO RNOTIFICATION_TEMPLATE(SERV_PROV_CODE, TEMPLATE_NAME, DESCRIPTION, EMAIL_SUBJECT, EMAIL_BODY, SMS_CONTENT, REC_DATE, REC_FUL_NAM) VALUES
 ('DEMO', 'PERMIT_ISSUED', 'Sent when a permit is issued', 'Your permit $$altID$$ is issued', 'Dear applicant,' || CHAR(10) || 'your permit $$altID$$ has been issued.', 'Permit $$altID$$ issued', TIMESTAMP '2026-10-10 12:00:00', 'ADMIN');
INSERT INTO RMODULE VALUES('DEMO', 'Building'), ('DEMO', 'Licenses');
INSERT INTO RRECORD_TYPE(SERV_PROV_CODE, RES_ID, MODULE_NAME, TYPE_GROUP, TYPE, SUB_TYPE, CATEGORY, ALIAS, SPEC_INFO_CODE, SMART_CHOICE_CODE, PROCESS_CODE, FEE_SCHEDULE, REC_STATUS) VALUES
 ('DEMO', '1001', 'Building', 'Building', 'Residential', 'New', 'NA', 'New Residential Building', 'BLD_INFO', NULL, 'WF_BLD_NEW', 'FEE_BLD', 'A'),
 ('DEMO', '1002', 'Building', 'Building', 'Commercial', 'Alteration', 'NA', 'Commercial Alteration', NULL, NULL, NULL, NULL, 'A'),
 ('DEMO', '1003', 'Building', 'Building', 'Residential', 'Demolition', 'NA', 'Old Demolition', NULL, NULL, NULL, NULL, 'I'),
 ('DEMO', '2001', 'Licenses', 'Licenses', 'Business', 'General', 'Application', 'Business License', NULL, NULL, 'WF_LIC', NULL, 'A');
INSERT INTO RASI_TABLE VALUES('DEMO', 'BLD_INFO', -1, 'GENERAL', 1), ('DEMO', 'BLD_INFO', -2, 'CONTRACTORS', 1);
INSERT INTO RASI_FIELD VALUES
 ('DEMO', 'BLD_INFO', 'GENERAL', 'Floor Area', 1), ('DEMO', 'BLD_INFO', 'GENERAL', 'Number of Floors', 2),
 ('DEMO', 'BLD_INFO', 'CONTRACTORS', 'Name', 1), ('DEMO', 'BLD_INFO', 'CONTRACTORS', 'Licence Number', 2), ('DEMO', 'BLD_INFO', 'CONTRACTORS', 'Phone', 3);
INSERT INTO RECORD VALUES('DEMO', 'BLD26-00001', 'Building/Residential/New/NA');
INSERT INTO ASIT_VALUE VALUES
 ('DEMO', 'BLD26-00001', 'CONTRACTORS', 0, 'Name', 'Stone & Sons'), ('DEMO', 'BLD26-00001', 'CONTRACTORS', 0, 'Licence Number', 'C-1001'), ('DEMO', 'BLD26-00001', 'CONTRACTORS', 0, 'Phone', '555-0101'),
 ('DEMO', 'BLD26-00001', 'CONTRACTORS', 1, 'Name', 'Brick Works'), ('DEMO', 'BLD26-00001', 'CONTRACTORS', 1, 'Licence Number', 'C-2002'), ('DEMO', 'BLD26-00001', 'CONTRACTORS', 1, 'Phone', '555-0202');
INSERT INTO PAGEFLOW VALUES('DEMO', 'Building', 'New Residential Building', 'PF_BLD_NEW');
INSERT INTO PAGEFLOW_PAGE VALUES
 ('DEMO', 'PF_BLD_NEW', 1, 'Applicant', 1, 'Contact', 'ACA_ONLOAD_CONTACT', NULL, 'ACA_AFTER_CONTACT'),
 ('DEMO', 'PF_BLD_NEW', 1, 'Applicant', 2, 'Address', NULL, 'ACA_BEFORE_ADDRESS', NULL),
 ('DEMO', 'PF_BLD_NEW', 2, 'Review', 1, 'Summary', 'ACA_ONLOAD_SUMMARY', NULL, NULL);
INSERT INTO SERVER_LOG(LOG_TIME, THREAD, LOG_LEVEL, SOURCE, MESSAGE) VALUES
 (TIMESTAMP '2026-12-12 08:00:00', 'main', 'INFO', 'Platform', 'Server started'),
 (TIMESTAMP '2026-12-12 08:00:05', 'main', 'WARN', 'Cache', 'Script cache is empty');
