/*
 * Holds a page flow's code and its steps, and gathers the scripts attached to the pages of those
 * steps.
 */
package cyderix.remote;

import java.util.ArrayList;

public class PageFlow {
	private String code;
	private ArrayList<PageFlowStep> steps;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ArrayList<PageFlowStep> getSteps() {
		return steps;
	}

	public void setSteps(ArrayList<PageFlowStep> steps) {
		this.steps = steps;
	}
	
	/**
	 * Goes through every page of every step and adds its non-null after-click, before-click and
	 * on-load scripts in that order, so a page with all three adds three entries; steps must be
	 * set or the loop throws.
	 */
	public ArrayList<String> getScripts(){
		ArrayList<String> scripts = new ArrayList<String>();
		for (PageFlowStep step : steps) {
			for (PageFlowStepPage page : step.getPages()) {
				if (page.getOnAfterClick() != null){
					scripts.add(page.getOnAfterClick());
				}
				if (page.getOnBeforeClick() != null){
					scripts.add(page.getOnBeforeClick());
				}
				if (page.getOnLoadScript() != null){
					scripts.add(page.getOnLoadScript());
				}
			}
		}
		return scripts;
	}
	
}
