/*
 * Collects translation keys for the release note selected in the project view. For each expression
 * or script note, the action reads that item's JavaScript file and pulls out the quoted first
 * argument of every getLocalMessage or Record.translate call. It adds each key back to the same
 * release note as a TextSettings note. It then saves the note, refreshes the viewer, and reports
 * how much the TextSettings count grew. Any exception goes to the console.
 */
package cyderix.views.actions;

import cyderix.api.releases.Note;
import cyderix.api.releases.NoteType;
import cyderix.api.releases.OperationType;
import cyderix.api.releases.ReleaseNote;
import cyderix.api.tree.Project;
import cyderix.api.util.FileUtil;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.Expression;
import cyderix.remote.Script;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class CheckForTranslations extends Action{
	ProjectView projectView;	
	/**
	 * A key is the text between one of these openers and the next closing quote-parenthesis, so
	 * aa.messageResources.getLocalMessage("HELLO") yields HELLO.
	 */
	public static String startPattern="aa.messageResources.getLocalMessage(\"";
	public static String startPattern2="Record.translate(\"";
	public static String endPattern="\")";
	
	public CheckForTranslations(ProjectView projectView) {
		super("Check for Translations");
		this.projectView=projectView;
		setToolTipText("Check for Translations");
		this.setImageDescriptor(Activator.getImageDescriptor("icons/translate.png"));				
	}
	
	@Override
	public void run() {
		try {
			this.projectView.getProject().refreshScripts(null);
			ISelection selection = this.projectView.viewer.getSelection();
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if(obj instanceof ReleaseNote)
			{
				ReleaseNote rn=((ReleaseNote)obj);
				Project p=rn.getProject();
				IProject ip=p.getWorkspaceProject();
				
				int currentCount,initialCount = rn.getCountForType(NoteType.TextSettings);
									
				// The loop walks a copy because every detected key is added to the release note's
				// own list, which would otherwise change while being iterated.
				ArrayList<Note> notes=(ArrayList<Note>)rn.getNotes().clone();					
				for(Note n:notes)
				{
					if(n.getType()==NoteType.ExpressionBuilder)
					{
						Expression exp=p.getExpressions().getByName(n.getName());
						if(exp!=null)
						{
							String text=null;
							IFile file=ip.getFile("/EXPRESSIONS/"+exp.getFileName()+".js");
							
							text=FileUtil.getFileContent(file);								
							this.updateTranslationsFromText(text,rn, "EXP:"+n.getName());		
						}
					}
					else if(n.getType()==NoteType.Scripts)
					{
						Script s=p.getScripts().getByCode(n.getName());
						if(s!=null)
						{
							String text=null;
							IFile file=ip.getFile("/SCRIPTS/"+s.getFileName()+".js");
							if(!file.exists())
							{
								p.addToFavorite(s, false);
							}
							
							text=FileUtil.getFileContent(file);
							this.updateTranslationsFromText(text,rn, "SCRIPT:"+n.getName());						
						}
					}
				}
				rn.save();
				this.projectView.getViewer().refresh(rn);		
				
				currentCount = rn.getCountForType(NoteType.TextSettings);
				// Only TextSettings notes are counted, so growth from 5 to 8 reports "3
				// Translations added" and no growth reports up to date.
				int count=currentCount-initialCount;
				if(count==0){
					NotifierDialog.notify("Cyderix", " Translation are up to date", NotificationType.SUCCESS);
				}else if(count==1){
					NotifierDialog.notify("Cyderix", count + " Translation added", NotificationType.SUCCESS);
				}else{
					NotifierDialog.notify("Cyderix", count + " Translations added", NotificationType.SUCCESS);
				}
			}
			
		} catch (Exception e) {
			Console.error(e);
		}
		
	}

	/**
	 * The filename only labels each note's description, as in "automatically detected from
	 * SCRIPT:X"; null or empty text adds nothing.
	 */
	private void updateTranslationsFromText(String scriptText, ReleaseNote rn, String filename)
	{
		
		if(scriptText!=null && scriptText.length()>0)
		{
			String text=scriptText;
			int idx=text.indexOf(startPattern);
			while(idx>0)
			{
				// The remainder after each opener becomes the new search text, so the loop moves
				// forward even when no closing pattern follows.
				text=text.substring(idx+startPattern.length());
				int endidx=text.indexOf(endPattern);
				// A closing pattern at position 0 would give an empty key, which is not added.
				if(endidx>0)
				{
					String key=text.substring(0, endidx);
					rn.addNote(new Note(NoteType.TextSettings, OperationType.UPDATE, key, "automatically detected from "+filename));
					text=text.substring(endidx+endPattern.length());
				}
				idx=text.indexOf(startPattern);
			}
			// same scan for Record.translate calls
			text=scriptText;
			idx=text.indexOf(startPattern2);
			while(idx>0)
			{
				text=text.substring(idx+startPattern2.length());
				int endidx=text.indexOf(endPattern);
				if(endidx>0)
				{
					String key=text.substring(0, endidx);
					rn.addNote(new Note(NoteType.TextSettings, OperationType.UPDATE, key, "automatically detected from "+filename));
					text=text.substring(endidx+endPattern.length());
				}
				idx=text.indexOf(startPattern2);
			}			
		}
	}
}
