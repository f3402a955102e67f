/*
 * Builds the tree node that lists a project's servers by asking the project's connector once for
 * its server info and turning the business URLs into Server children. A failed lookup leaves the
 * list empty and puts the error message into the node's name.
 */
package cyderix.api.servers;

import cyderix.api.tree.ANode;
import cyderix.api.tree.Project;
import cyderix.remote.ServerInfo;

import com.cyderix.Activator;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

public class Servers extends ANode{
	private ArrayList<Server> servers = null;
	private String name = "4-Servers";
	
	public Servers(Project project) {
		super(project);
		// Loading in the constructor means a failure is already shown in the name before the node
		// is first displayed.
		this.getChildren();
	}

	@Override
	public Object[] getChildren(){
		if(servers == null){
			try{
				servers = new ArrayList<Server>(); 
				ServerInfo si = this.getProject().getConnector().getServerInfo();
				ArrayList<String> biz = si.getBizUrls();
				
				String currentBiz = si.bizurl + "/";
				servers.add(new Server(this,"BIZ("+ currentBiz +")", currentBiz, true));
				for(String url : biz)
					if(!url.equalsIgnoreCase(currentBiz))servers.add(new Server(this,"BIZ("+ url +")", url, false));
			}
			catch(Exception e){
				// Because servers is now a non-null empty list, later calls do not retry the
				// lookup.
				name  = "4-Servers" + "(" + e.getMessage() + ")";
				servers = new ArrayList<Server>();
			}
		}
		return servers.toArray();
	}

	private static Image image;

	@Override
	public Image getImage() {
		if (image == null || image.isDisposed())
			image = Activator.getImageDescriptor("icons/servers.png").createImage();
		return image;
	}

	@Override
	public String getName() {
		return name;
	}

	
}
