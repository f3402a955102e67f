/*
 * Holds the tab index at which a dragged item should be inserted when dropped.
 */
package org.zendarex.develop.plugin.tabsash.misc;

public class DragCookie {
  int insertPosition;
  public DragCookie(int insertPosition) {
    this.insertPosition = insertPosition;
  }
  public int getInsertPosition() {
    return insertPosition;
  }
}
