/*
 * Inserts a dated, user-stamped entry into a change-log block kept inside script text, creating
 * the block first when needed. addChange places an empty start/end marker pair after the first
 * closing comment token, or at the top of the text, then copies the text line by line and writes
 * the new entry just before each line that begins with the end marker. The rewritten text is kept
 * in the instance, so later calls add to the same block.
 */
package cyderix.scripts.comments;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Purpose of this class is to add comment to the script
 */
public class ScriptCommenter {
	private String text;
	private static String changelogStart = "/*-USER-----------DATE----------------COMMENTS----------------------------------------------------------/";
	private static String changelogStartLine = "|";
	private static String changelogEnd = "/-----END CHANGE LOG-----------------------------------------------------------------------------------*/";
	private static int nameLength = 15;
	
	public ScriptCommenter(String text) {
		this.text = text;
	}
	
	public String addChange(String user, String comment) throws IOException {
		String eol = System.getProperty("line.separator");
		StringBuilder sw = new StringBuilder();

		// A new block is made when the start marker is absent or the end marker does not come
		// after it.
		if (text.indexOf(changelogStart) < 0 || text.indexOf(changelogEnd) <= text.indexOf(changelogStart)) {
			//we need to add a new changelog to the script
			int endHeaderIndex = text.indexOf("*/");
			// Index 0 is excluded too, so text that begins with the closing token gets the block
			// at the very top.
			if(endHeaderIndex > 0){				
				String header = text.substring(0, endHeaderIndex + 2);
				String body = text.substring(endHeaderIndex + 2);
				text = header + eol + changelogStart + eol + changelogEnd + eol + body;
			}else{								
				text = changelogStart + eol + changelogEnd + eol + text;
			}
		} 
				
		BufferedReader reader = new BufferedReader(new StringReader(text));
		String line = null;
		
		while((line = reader.readLine()) != null){
			if(line.startsWith(changelogEnd)){
				sw.append(this.buildCommentLine(user.toUpperCase(), comment) + eol);
			}
			sw.append(line + eol);
			if(line == null) break;
		}				
		return sw.toString();
	}
	
	private String buildCommentLine(String user, String comment){
		// Pads or cuts the upper-cased name to exactly 15 characters: "BOB" gains 12 spaces, while
		// a 20-character name keeps its first 14 and ends in "~".
		if(user.length() <= ScriptCommenter.nameLength){
			while(user.length() < ScriptCommenter.nameLength){
				user += " ";
			}			
		}else{
			user = user.substring(0, nameLength-1);
			user += "~";
		}
				
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

		
		return ScriptCommenter.changelogStartLine + " " + user +  " " + sdf.format(date) + " " + comment;
	}
}
