package cyderix.remote;

import java.util.ArrayList;

/** A step of a page flow: its name, its place in the flow and its pages. */
public class PageFlowStep {
	private String name;
	private String order;
	private ArrayList<PageFlowStepPage> pages = new ArrayList<PageFlowStepPage>();

	public String getName() {
		return name;
	}

	public String getOrder() {
		return order;
	}

	public ArrayList<PageFlowStepPage> getPages() {
		return pages;
	}
}
