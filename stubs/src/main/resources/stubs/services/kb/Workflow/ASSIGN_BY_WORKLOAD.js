// Picks the reviewer with the fewest open tasks; ties go to the first in the list.
function pickReviewer(workload) {
	var best = null;
	for (var name in workload)
		if (best == null || workload[name] < workload[best])
			best = name;
	return best;
}

aa.print("Assign to " + pickReviewer({ ADMIN: 4, CLERK: 2, INSPECTOR: 2 }));
