/*
 * Reads a text file line by line into an SWT Text widget.
 */
package org.zendarex.develop.plugin.dragdrop;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.eclipse.swt.widgets.Text;

public class FileTextLoader {

    /**
     * Clears the widget first, so if the file cannot be opened the widget is left empty and the
     * exception is only printed. Each line is appended with \n, so any line-ending style in the
     * file comes out as \n, including after the last line.
     */
    private static void loadFileIntoText(Text text, String fileName) {
        File file = new File(fileName);
        String line = null;
        
        try {
            text.setText("");
            FileReader in = new FileReader(file);
            BufferedReader reader = null;
            reader = new BufferedReader(in);
            while ((line = reader.readLine()) != null) {
                text.append(line + "\n");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        
    }
}
