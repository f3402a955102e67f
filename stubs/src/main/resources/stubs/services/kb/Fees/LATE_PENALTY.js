// Late payment penalty: 1.5 % of the fee per started month, at most 25 % of the fee.
function latePenalty(fee, daysLate) {
	var months = Math.ceil(daysLate / 30);
	return Math.min(fee * 0.015 * months, fee * 0.25);
}

aa.print("Penalty on 400 after 45 days: " + latePenalty(400, 45));
