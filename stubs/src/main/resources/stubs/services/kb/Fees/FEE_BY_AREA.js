// Building fee by floor area: a base fee plus a rate for each square metre above 100.
function feeByArea(area) {
	var base = 150;
	var rate = 2.5;
	return area > 100 ? base + (area - 100) * rate : base;
}

aa.print("Fee for 80 m2: " + feeByArea(80));
aa.print("Fee for 240 m2: " + feeByArea(240));
