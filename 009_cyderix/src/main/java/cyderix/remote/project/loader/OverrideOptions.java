/*
 * Holds four flags choosing which parts of a project an override or save touches (scripts,
 * favourite scripts, expressions, module definitions), plus one extra data string. The no-argument
 * constructor turns on all four flags. overrideModule turns on only module definitions and keeps
 * the given string as data. The int constructor maps a choice index to a set of flags.
 */
package cyderix.remote.project.loader;

public class OverrideOptions{
	private boolean scripts;
	private boolean favouriteScripts;
	private boolean expressions;
	private boolean modulesDefinition;
	private String data;
	
	public static OverrideOptions overrideModule(String mn){
		return new OverrideOptions(false,false,false,true,mn);
	}
	
	public OverrideOptions() {
		this(true,true,true,true);
	}

	public OverrideOptions(boolean scripts, boolean favouriteScripts,
			boolean expressions, boolean modulesDefinition) {
		this(scripts,favouriteScripts,expressions,modulesDefinition,"");
	}
	
	public OverrideOptions(boolean scripts, boolean favouriteScripts,
			boolean expressions, boolean modulesDefinition, String data) {
		this.scripts = scripts;
		this.favouriteScripts = favouriteScripts;
		this.expressions = expressions;
		this.modulesDefinition = modulesDefinition;
		this.data = data;
	}

	/**
	 * Starts with every flag off and empty data, then turns flags on by index: 0 sets all four,
	 * and 1 to 4 each set one. Any other value, such as 5 or -1, leaves everything off.
	 */
	public OverrideOptions(int result) {
		this(false,false,false,false,"");
		switch(result){
		case 0: //Override everything
			this.scripts = true;
			this.favouriteScripts = true;
			this.expressions = true;
			this.modulesDefinition = true;
			break;
			
		case 1: //Override only scripts
			this.scripts = true;
			break;
			
		case 2: //Override only modules
			this.modulesDefinition = true;
			break;
			
		case 3: //Override only expresions
			this.expressions = true;
			break;
		
		case 4: //Override only favourite scripts
			this.favouriteScripts = true;
			break;
		
		}
	}

	public String getData() {
		return data;
	}
	
	public boolean isScripts() {
		return scripts;
	}

	public void setScripts(boolean scripts) {
		this.scripts = scripts;
	}

	public boolean isFavouriteScripts() {
		return favouriteScripts;
	}

	public void setFavouriteScripts(boolean favouriteScripts) {
		this.favouriteScripts = favouriteScripts;
	}

	public boolean isExpressions() {
		return expressions;
	}

	public void setExpressions(boolean expressions) {
		this.expressions = expressions;
	}

	public boolean isModulesDefinition() {
		return modulesDefinition;
	}

	public void setModulesDefinition(boolean modulesDefinition) {
		this.modulesDefinition = modulesDefinition;
	}
}
