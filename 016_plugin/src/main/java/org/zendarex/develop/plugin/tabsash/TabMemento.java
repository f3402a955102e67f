package org.zendarex.develop.plugin.tabsash;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

/**
 * <p>
 * Wrapper class for XMLMemento, with helper methods to read/write tab composite mementos keyed by id.
 * </p>
 *
 */
public class TabMemento  {
	/**
	 * root is built only by initialize or read. write builds its own root from the mementos map,
	 * so children made through createMemento are written out only after putMemento.
	 */
	private XMLMemento root;
	private HashMap<String,XMLMemento> mementos = new HashMap<String,XMLMemento>();
	
	public TabMemento(){
		initialize();
	}
	
	/**
	 * Memento 생성
	 */
	public void initialize(){
		root = (XMLMemento)XMLMemento.createWriteRoot("tabRoot"); //$NON-NLS-1$
	}
	
	public void read(InputStream stream) throws Exception{
		root = (XMLMemento)XMLMemento.createReadRoot(new InputStreamReader(stream));
		if(root != null){
			IMemento[] mementos = root.getChildren("tabComposite");	//$NON-NLS-1$
			if(mementos != null){
				IMemento memento;
				for (int i = 0; i < mementos.length; i++) {
					memento = mementos[i];
					if(memento != null){
						// The id attribute is the key; a later entry with the same id replaces the
						// earlier one, and a missing id becomes the null key.
						putMemento(memento.getString("id"),(XMLMemento)memento);	//$NON-NLS-1$
					}
				}
			}
		}
	}
	
	public void write(OutputStream stream) throws Exception{
		XMLMemento root = (XMLMemento)XMLMemento.createWriteRoot("tabRoot"); //$NON-NLS-1$
		XMLMemento tabComposite ;
		Iterator<String> keys = null;
		XMLMemento memento = null;
		
		keys = mementos.keySet().iterator();
		while(keys.hasNext()){
			String key = (String)keys.next();
			memento = (XMLMemento)mementos.get(key);
			tabComposite = (XMLMemento)root.createChild("tabComposite");	//$NON-NLS-1$
			// Each stored memento is nested inside a new tabComposite child, so it sits one level
			// deeper than the entries read reads back.
			tabComposite.putMemento(memento);
		}
		// The writer is not flushed or closed here.
		root.save(new OutputStreamWriter(stream));
	}
	
	public XMLMemento createMemento(String id){
		return (XMLMemento)root.createChild(id);
	}
	
	/**
	 * Returns the memento with the given id attribute,
     * or <code>null</code> if not found.
     * 
	 * @param id
	 * @return
	 */
	public XMLMemento getMemento(String id){
		return (XMLMemento)mementos.get(id);
	}
	
	public void putMemento(String id,XMLMemento memento){
		mementos.put(id,memento);
	}
}
