/*
 * Models a link between two diagram elements as an ElementModel subclass whose start and end
 * points each hold it in their own connection lists. The connected flag guards disconnect and
 * reconnect, so repeating either call does not add or remove the connection twice. Reconnecting to
 * new endpoints first detaches from the old pair, then swaps the ends and reattaches.
 */
package org.zendarex.develop.plugin.gef.model;

/**
 * Defines the connection between two elements.
 */
public class ElementConnection extends ElementModel {
	/**
	 * Line styles; ElementModel uses SOLID_CONNECTION as its default type.
	 */
	public static final int SOLID_CONNECTION  = 1;
	public static final int DASHED_CONNECTION = 2;
		
	private ElementModel startPoint = null, endPoint = null; 
	private boolean      connected;
	
	public ElementModel getStartPoint() {
		return startPoint;
	}
	
	public void setStartPoint(ElementModel p) {
	        startPoint = p;
	}
	
	public ElementModel getEndPoint() {
		return endPoint;
	}
	
	public void setEndPoint(ElementModel p) {
	        endPoint = p;
	}	

        public boolean isConnected() {
                return connected;
        }

        public void setConnected(boolean connected) {
                this.connected = connected;
        }

        /**
         * Disconnects this connection.
         */
        public void disconnect() {
                if (connected) {
                        startPoint.removeConnection(this);
                        endPoint.removeConnection(this);
                        setConnected(false);
                }
        }

        /**
         * Reconnects this connection.
         */
        public void reconnect() {
                // Both endpoints must already be set, or the first addConnection call throws a
                // NullPointerException.
                if (!connected) {
                        startPoint.addConnection(this);
                        endPoint.addConnection(this);
                        setConnected(true);
                }
        }
        
        /**
         * Reconnects this connection to the given start and endpoints.
         *
         * @param source Source model of this connection.
         * @param target Target model of this connection.
         */
        public void reconnect(ElementModel source, ElementModel target) {
                // Null or identical endpoints are rejected. disconnect must run before the fields
                // change, so that the old endpoints, not the new ones, drop this connection.
                if (source != null && target != null && source != target) {
                	disconnect();
                	this.startPoint = source;
                	this.endPoint = target;
                	reconnect();
                } else {
                        throw new IllegalArgumentException();
                }
        }
}
