/*
 * Holds the state of one diagram element (position, size, colours, border, font, text lines, image
 * and connections) and publishes changes to listeners through one PropertyChangeSupport. Location,
 * size and connection changes go through firePropertyChange, which only builds events when a
 * listener is registered for that key. The colour, border, text and font setters fire directly and
 * pass the old value. Connections register themselves through addConnection and removeConnection,
 * which sort them into source or target lists by which end points at this element. getAdapter
 * lazily supplies a cached property source for property views.
 */
package org.zendarex.develop.plugin.gef.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import org.zendarex.develop.plugin.gef.properties.ElementModelPropertySource;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Defines the data that will be displayed as an element on a GEF diagram.
 * 
 */
public class ElementModel {
  public static final String LOCATION_PROP           = "Element.Location";
  public static final String SIZE_PROP               = "Element.Size";
  public static final String SOURCE_CONNECTIONS_PROP = "Element.SourceConn";
  public static final String TARGET_CONNECTIONS_PROP = "Element.TargetConn";
  public static final String PROPERTY_FORECOLOR      = "element foreground color";
  public static final String PROPERTY_BACKCOLOR      = "element background color";
  public static final String PROPERTY_BORDER         = "element border";
  public static final String PROPERTY_TEXT           = "element text";
  public static final String PROPERTY_FONT           = "element font";
  public static final String PROPERTY_TEXT_LINE_LIST = "element font";

  private int                type                    = ElementConnection.SOLID_CONNECTION;
  private String             content                 = null, text;
  private Point              location                = new Point(0, 0);
  /**
   * A new element starts at the origin with a 50 by 50 size.
   */
  private Dimension          size                    = new Dimension(50, 50);
  private Color              foregroundColor, backgroundColor;
  private int                border;
  private FontData           fontData;
  private Image              image;
  private List<TextLineData> textLineList            = null;
  private boolean            imageWithText           = true;

  /**
   * Transient, so Java serialization skips it and listeners are not carried along with the model.
   */
  private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

  /**
   * Connections starting here go to sourceConnections and those ending here go to
   * targetConnections. The getters hand out these lists themselves, so changes made by callers
   * affect the model directly.
   */
  private List<ElementConnection> sourceConnections = new ArrayList<ElementConnection>(), targetConnections = new ArrayList<ElementConnection>();
  private IPropertySource         propertySource    = null;
  private int                     depth;
  private HierarchyModel          data;
  private String                  warningMessage,
                                  additionalInfo;

  public void setType(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public Point getLocation() {
    return location;
  }

  /**
   * The Point is stored as given, not copied. Passing null as the old value makes
   * PropertyChangeSupport fire even when the new point equals the current one.
   */
  public void setLocation(Point p) {
    this.location = p;
    firePropertyChange(LOCATION_PROP, null, p);
  }

  public Dimension getSize() {
    return size;
  }

  public void setSize(Dimension d) {
    size = d;
    firePropertyChange(SIZE_PROP, null, d);
  }

  /**
   * Null listeners are rejected here, while removal silently ignores null.
   */
  public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException();
    }
    propertyChangeSupport.addPropertyChangeListener(listener);
  }

  public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
    if (listener != null) {
      propertyChangeSupport.removePropertyChangeListener(listener);
    }
  }

  /**
   * hasListeners is true when a listener is registered for all properties or for this name, so
   * events for unwatched keys are never built.
   */
  protected void firePropertyChange(String prop, Object oldValue, Object newValue) {
    if (propertyChangeSupport.hasListeners(prop)) {
      propertyChangeSupport.firePropertyChange(prop, oldValue, newValue);
    }
  }

  public List<ElementConnection> getSourceConnections() {
    return sourceConnections;
  }

  public List<ElementConnection> getTargetConnections() {
    return targetConnections;
  }

  // Add a connection to this element.
  public void addConnection(ElementConnection c) {
    // A connection whose start is this element is treated as outgoing even if its end is also this
    // element. One that touches neither end is ignored and no event is sent.
    if (c == null) {
      throw new IllegalArgumentException();
    }
    if (c.getStartPoint() == this) {
      sourceConnections.add(c);
      firePropertyChange(SOURCE_CONNECTIONS_PROP, null, c);
    } else if (c.getEndPoint() == this) {
      targetConnections.add(c);
      firePropertyChange(TARGET_CONNECTIONS_PROP, null, c);
    }
  }

  // Remove a connection from this element.
  public void removeConnection(ElementConnection c) {
    if (c == null) {
      throw new IllegalArgumentException();
    }
    // As in addConnection, the list is chosen by which end matches, and the event fires even when
    // the connection was not in the list.
    if (c.getStartPoint() == this) {
      sourceConnections.remove(c);
      firePropertyChange(SOURCE_CONNECTIONS_PROP, null, c);
    } else if (c.getEndPoint() == this) {
      targetConnections.remove(c);
      firePropertyChange(TARGET_CONNECTIONS_PROP, null, c);
    }
  }

  public Color getForegroundColor() {
    return foregroundColor;
  }

  public void setForegroundColor(Color rgb) {
    Color oldForegroundColor = foregroundColor;
    foregroundColor = rgb;
    // Unlike firePropertyChange, this fires directly; PropertyChangeSupport drops the event when
    // the old and new colours are equal and non-null.
    propertyChangeSupport.firePropertyChange(PROPERTY_FORECOLOR,
                                             oldForegroundColor,
                                             foregroundColor);
  }

  public Color getBackgroundColor() {
    return backgroundColor;
  }

  public void setBackgroundColor(Color rgb) {
    Color oldBackgroundColor = backgroundColor;
    backgroundColor = rgb;
    propertyChangeSupport.firePropertyChange(PROPERTY_BACKCOLOR,
                                             oldBackgroundColor,
                                             backgroundColor);
  }

  public int getBorder() {
    return border;
  }

  public void setBorder(int border) {
    // The int values are boxed, and PropertyChangeSupport sends nothing when the width is
    // unchanged, for example 1 to 1.
    int oldBorder = this.border;
    this.border = border;
    // The event is published under the border key.
    propertyChangeSupport.firePropertyChange(PROPERTY_BORDER, oldBorder, border);
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    String oldText = this.text;
    this.text = text;
    propertyChangeSupport.firePropertyChange(PROPERTY_TEXT, oldText, text);
  }

  public void setTextLineList(List<TextLineData> list) {
    textLineList = list;
    // The old value is null, so the event fires whenever the new list is non-null, even if it is
    // the same list.
    propertyChangeSupport.firePropertyChange(PROPERTY_TEXT_LINE_LIST, null, list);
  }

  public List<TextLineData> getTextLineList() {
    return textLineList;
  }

  public FontData getFontData() {
    return fontData;
  }

  public void setFontData(FontData fontData) {
    FontData oldFontData = this.fontData;
    this.fontData = fontData;
    propertyChangeSupport.firePropertyChange(PROPERTY_FONT, oldFontData, fontData);
  }

  /**
   * Returns an object which is an instance of the given class associated with
   * this element model. Returns <code>null</code> if no such object can be found.
   */
  public Object getAdapter(Class adapter) {
    // Only IPropertySource is supported. The property source is made on the first request and
    // reused afterwards.
    if (adapter == IPropertySource.class) {
      if (propertySource == null) {
        propertySource = new ElementModelPropertySource(this);
      }
      return propertySource;
    }
    return null;
  }

  public void setImage(Image image) {
    this.image = image;
  }

  public Image getImage() {
    return image;
  }

  public boolean isImageWithText() {
    return imageWithText;
  }

  public void setImageWithText(boolean imageWithText) {
    this.imageWithText = imageWithText;
  }

  public void setDepth(int depth) {
    this.depth = depth;
  }

  public int getDepth() {
    return depth;
  }

  public void setData(HierarchyModel data) {
    this.data = data;
  }

  public HierarchyModel getData() {
    return data;
  }

  public void setWarningMessage(String warningMessage) {
    this.warningMessage = warningMessage;
  }

  public String getWarningMessage() {
    return warningMessage;
  }

  public void setAdditionalInfo(String additionalInfo) {
    this.additionalInfo = additionalInfo;
  }

  public String getAdditionalInfo() {
    return additionalInfo;
  }

}
