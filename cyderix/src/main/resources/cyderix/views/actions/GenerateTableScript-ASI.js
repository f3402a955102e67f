// ASI table ${TABLENAME}: its fields in an expression, as table.fields.<name>.
// Field.getValue() reads a field; Field.setValue(value) and Field.setMessage(text) hand it back to the form.
function Field(input) {
	this.input = input;
}
Field.prototype.getValue = function () {
	return this.input.value;
};
Field.prototype.setValue = function (value) {
	this.input.value = value;
	expression.setReturn(this.input);
};
Field.prototype.setMessage = function (text) {
	this.input.message = text;
	expression.setReturn(this.input);
};

function AsiTable() {
	this.name = "${TABLENAME}";
	this.fields = {};
${FIELDS}}

var table = new AsiTable();
