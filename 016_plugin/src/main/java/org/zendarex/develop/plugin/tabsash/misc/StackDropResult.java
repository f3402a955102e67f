/*
 * Read-only pair of the rectangle to snap drag feedback to and an opaque cookie naming the drop
 * position; the cookie may be null.
 */
package org.zendarex.develop.plugin.tabsash.misc;

import org.eclipse.swt.graphics.Rectangle;

public final class StackDropResult {
  
  private Rectangle snapRectangle;
  
  private Object cookie;
  
  public StackDropResult(Rectangle snapRectangle, Object cookie) {
    this.snapRectangle = snapRectangle;
    this.cookie = cookie;
  }
  
  public Rectangle getSnapRectangle() {
    return snapRectangle;
  }
  
  public Object getCookie() {
    return cookie;
  }
}
