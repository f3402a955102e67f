/*
 * Holds server addresses as public fields and derives base URLs from the comma-separated bizurls.
 */
package cyderix.remote;

import cyderix.views.console.Console;

import java.net.URL;
import java.util.ArrayList;

public class ServerInfo {
		public ServerInfo(){
		}
	
		public String ip;
		public String avurl;
		public String aaurl;
		public String bizurl;
		public String bizip;
		public String bizurls;
		
		public ArrayList<String> getBizUrls(){
			ArrayList<String> ret = new ArrayList<String>();
			if (bizurls != null){
				String[] urls = bizurls.split(",");
				for (String url : urls) {
					if (url.toLowerCase().contains("av-biz-ws")){
						try {
							URL u = new URL(url);
							String bu = u.getProtocol() + "://" + u.getHost() + ":" + (u.getPort() != -1 ? u.getPort() : u.getDefaultPort()) + "/";
							ret.add(bu);
						} catch (Exception e) {
							Console.warn(e);
						}
					}
				}
			}
			return ret;
		}
		
		
		
}
