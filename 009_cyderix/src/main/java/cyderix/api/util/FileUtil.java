package cyderix.api.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class FileUtil{

	/**
	 * The charset of the files the plug-in writes for itself, such as exported translations.
	 */
	public static Charset getCharset(){
		return StandardCharsets.UTF_8;
	}

	/**
	 * Reads the whole content of the file as a string.
	 * @param file
	 * @return the file content
	 * @throws IOException
	 * @throws CoreException
	 */
	public static String getFileContent(IFile file) throws IOException, CoreException{
		InputStream inputStream = null;
		String ret = null;
		try{
			inputStream = file.getContents();
			ret = IOUtils.toString(inputStream);
		}finally{
			if(inputStream!=null)
				inputStream.close();
		}
		return ret;
	}

	/**
	 * Reads the whole content of the file as a string.
	 * @param file
	 * @param removeNewLines whether trailing new lines are removed from the content
	 * @return the file content
	 * @throws IOException
	 * @throws CoreException
	 */
	public static String getFileContent(IFile file,boolean removeNewLines) throws IOException, CoreException{
		InputStream inputStream = null;
		String ret = null;
		try{
			inputStream = file.getContents();
			ret = IOUtils.toString(inputStream);
			if (removeNewLines)
				ret = removeNewLines(ret);
		}finally{
			if(inputStream!=null)
				inputStream.close();
		}
		return ret;
	}

	public static IFile saveFile(IFolder folder, String filename, String content) throws CoreException{
		IFile file = folder.getFile(filename);
		return saveFile(file, content, null);
	}

	public static IFile saveFile(IFolder folder, String filename, String content, IProgressMonitor monitor) throws CoreException{
		IFile file = folder.getFile(filename);
		return saveFile(file,content,monitor);
	}

	public static IFile saveFile(IFile file, String content,IProgressMonitor monitor) throws CoreException{
		ByteArrayInputStream bis = null;
		try{
			// Bytes use the platform default charset, unlike the UTF-8 used by Base64Util.
			bis = new ByteArrayInputStream(content.getBytes());
			// setContents is used for existing files because create fails when the file already
			// exists.
			if(file.exists()){
				file.setContents(bis,true,true,monitor);
			}else{
				file.create(bis,true,monitor);
			}
		}finally{
			if(bis!=null){
				try{
					bis.close();
				}catch(Exception ex){}
			}
		}
		return file;
	}

	public static String toWindowsName(String name){
		return name.replaceAll("[:\\\\/*\"?|<>']", " ");
	}

	/**
	 * Compares ignoring trailing newlines and surrounding whitespace, e.g. "a\n \n" equals " a".
	 */
	public static boolean contentEquals(String s, String d){
		return removeNewLines(s).trim().equals(removeNewLines(d).trim());
	}

	// Remove new lines from the end of the input string, trimming after each one
	public static String removeNewLines(String s){
		// Trim after each removal lets "x \n\n" reduce fully to "x"; trailing spaces before a
		// newline go too, but leading ones remain only if no newline ended the string.
		while(s.endsWith("\n")){
			s = s.substring(0, s.length()-1).trim();
		}
		return s;
	}
}
