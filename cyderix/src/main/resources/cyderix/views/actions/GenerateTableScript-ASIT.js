// ASIT table ${TABLENAME}: the fields of one row in an expression, one variable a field.
// Field.getValue() reads a field; Field.setValue(value) and Field.setMessage(text) hand it back to the row.
function Field(input, rowIndex) {
	this.input = input;
	this.rowIndex = rowIndex;
}
Field.prototype.getValue = function () {
	return this.input.value;
};
Field.prototype.setValue = function (value) {
	this.input.value = value;
	expression.setReturn(this.rowIndex, this.input);
};
Field.prototype.setMessage = function (text) {
	this.input.message = text;
	expression.setReturn(this.rowIndex, this.input);
};

function forRow(rowIndex) {
	// table "${TABLENAME}", row rowIndex
${FIELDS}}
