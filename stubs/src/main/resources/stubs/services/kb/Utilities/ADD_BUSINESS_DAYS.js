// Adds working days to a date, skipping Saturdays and Sundays.
function addBusinessDays(date, days) {
	var d = new Date(date.getTime());
	while (days > 0) {
		d.setDate(d.getDate() + 1);
		if (d.getDay() != 0 && d.getDay() != 6)
			days--;
	}
	return d;
}

var due = addBusinessDays(new Date(2027, 0, 8), 5);
aa.print("Five working days after Friday 8 January 2027: " + due.toDateString());
