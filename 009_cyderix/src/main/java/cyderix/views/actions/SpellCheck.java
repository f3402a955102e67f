/*
 * Runs the translator view's spell check on its en, ar, fr, zh and es text fields, in that order.
 * An exception from one field stops the remaining fields and is sent to the Console.
 */
package cyderix.views.actions;

import cyderix.views.CyderixTranslator;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;

public class SpellCheck extends Action {
	CyderixTranslator view;
	public SpellCheck(CyderixTranslator view) {
		super("Spell Check");
		this.view=view;
		setToolTipText("Spell Check");
		setImageDescriptor(Activator.getImageDescriptor("icons/spellcheck.png"));
		
	}
	
	public void run() {
		try {
			view.handleSpellCheck(view.txt_en);
			view.handleSpellCheck(view.txt_ar);
			view.handleSpellCheck(view.txt_fr);
			view.handleSpellCheck(view.txt_zh);
			view.handleSpellCheck(view.txt_es);
		}catch(Exception e){
			Console.error(e);
		}
	}
}
