/*
 * Plain data holder for one page of a page flow step: its name and its optional on-load,
 * before-click and after-click scripts, each null when absent, which PageFlow.getScripts skips.
 */
package cyderix.remote;

public class PageFlowStepPage {
	private String name;
	private String onLoadScript;
	private String onBeforeClick;
	private String onAfterClick;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOnLoadScript() {
		return onLoadScript;
	}

	public void setOnLoadScript(String onLoadScript) {
		this.onLoadScript = onLoadScript;
	}

	public String getOnBeforeClick() {
		return onBeforeClick;
	}

	public void setOnBeforeClick(String onBeforeClick) {
		this.onBeforeClick = onBeforeClick;
	}

	public String getOnAfterClick() {
		return onAfterClick;
	}

	public void setOnAfterClick(String onAfterClick) {
		this.onAfterClick = onAfterClick;
	}

}
