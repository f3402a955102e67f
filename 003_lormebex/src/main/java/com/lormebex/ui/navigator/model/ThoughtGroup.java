/*
 * Tree node for one thought in the navigator, holding its ordered child groups plus display and
 * project data: dates, marker color, sort index, priority, project state and due date. Children
 * are linked through addTo and removeFrom, which dispatch through the shared visitors into
 * addChild and removeChild. Those keep each child's parent pointer and listener in step and report
 * the change to this node's listener. findById and countDescendants walk the subtree recursively,
 * and the label can append the descendant count when the preference asks for it.
 */
package com.lormebex.ui.navigator.model;

import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.graphics.Color;

public class ThoughtGroup extends ThoughtNode {

	/**
	 * Insertion order is kept and duplicates are not rejected; removal matches by id, because
	 * ThoughtNode.equals compares ids only.
	 */
	private final List<ThoughtGroup> children = new ArrayList<ThoughtGroup>();
	
	private Color color;
	
	private Date createdDate;
	private Date modifiedDate;
	private Date viewDate;
	private Long sortIndex;
	
	private ProjectPriority priority;
	private ProjectState projectState;
	private Date dueDate;
	
	private boolean expanded;
	
	/**
	 * The visitors hold no state, so one pair is shared by every node.
	 */
	private static final NodeVisitor addVisitor = new AddChildVisitor();
	private static final NodeVisitor removeVisitor = new RemoveChildVisitor();
	
	/**
	 * The three dates are set to now and the sort index to 0; color, priority, project state and
	 * due date stay null, and expanded stays false.
	 */
	public ThoughtGroup(String name, ThoughtType type, long id, ThoughtState state){
		super(name, type, id, state);	
		
		createdDate = new Date();
		modifiedDate = new Date();
		viewDate = new Date();
		sortIndex = 0L;
	}
	
	/**
	 * Every value is stored as given, nulls included; expanded stays false with this constructor.
	 */
	public ThoughtGroup(String name, ThoughtType type, long id, Date created,  Date modified, Date viewDate, Color color, Long sortIndex, ThoughtState state, ProjectPriority priority, ProjectState projectState, Date dueDate){
		super(name, type, id, state);
		this.createdDate = created;
		this.modifiedDate = modified;
		this.viewDate = viewDate;
		this.color = color;
		this.sortIndex = sortIndex;
		this.priority = priority;
		this.projectState = projectState;
		this.dueDate = dueDate;
	}
	
	public ThoughtGroup(String name, ThoughtType type, long id, boolean expanded, ThoughtState state){
		this(name, type, id, state);
		this.expanded = expanded;
	}
	
	/**
	 * Add the given node as a child of this node, using the add visitor.
	 * @param parent
	 */
	public void addTo(ThoughtNode parent){
		// x.addTo(y) makes y a child of x: y.accept calls the add visitor with y as the group and
		// x as the target, and the visitor then calls x.addChild(y).
		parent.accept(addVisitor, this);
	}
	
	/**
	 * Remove the given node from the children of this node, using the remove visitor.
	 * @param node
	 */
	public void removeFrom(ThoughtNode node){
		// x.removeFrom(y) runs x.removeChild(y) through the remove visitor, which then resets y's
		// listener to the null listener.
		node.accept(removeVisitor, this);
	}
	
	/**
	 * Add a child node
	 * @param child
	 */
	public void addChild(ThoughtGroup child){
		children.add(child);
		// The parent link is set before the notification, so a listener already sees the child
		// attached; the event goes to this node's listener, not the child's.
		child.setParent(this);
		notifyAdded(child);
	}
	
	/**
	 * Remove a child node
	 * @param child
	 */
	public void removeChild(ThoughtGroup child){
		// Removes the first element with the same id. The parent is cleared and the listener
		// reset, and the event is sent even when nothing matched.
		children.remove(child);
		child.setParent(null);
		child.setListener(NullNodeListener.getInstance());
		notifyRemoved(child);
	}
	
	public ThoughtGroup[] getChildArray(){
		// Returns a copy, so changing the array leaves the tree untouched.
		return children.toArray(new ThoughtGroup[children.size()]);
	}
	
	public List<ThoughtGroup> getChildren(){
		// Returns the live list; adding to it or removing from it directly skips the parent links
		// and the notifications.
		return children;
	}
	
	public boolean hasChildren(){
		return !children.isEmpty();
	}
	
	@Override
	public void accept(NodeVisitor visitor, Object visitTarget) {
		visitor.visit(this, visitTarget);
	}
	
	public ThoughtGroup findById(long searchId){
		ThoughtGroup result = null;
		
		// Depth-first, pre-order, over descendants only; this node's own id is not checked. For
		// children A(id 1, child C id 3) and B(id 2), searching 3 checks A, then C, and returns C
		// before reaching B. Returns null when nothing matches.
		for (ThoughtGroup group : children){
			if (group.getId() == searchId){
				result = group;
				break;
			}
			
			if (group.hasChildren()){
				result = group.findById(searchId);
				
				if (result != null){
					break;
				}
			}
		}
		
		return result;
	}

	public Date getCreatedDate() {
        return createdDate;
    }

	public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }
	
	public boolean isExpanded() {
		return expanded;
	}
	
	public Color getColor() {
        return color;
    }
	
	public void setColor(Color color) {
        this.color = color;
    }
	
	public Date getModifiedDate() {
        return modifiedDate;
    }
	
	public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }
	
	public Date getViewDate() {
        return viewDate;
    }
	
	public void setViewDate(Date viewDate) {
        this.viewDate = viewDate;
    }
	
	public Long getSortIndex() {
        return sortIndex;
    }
	
	public void setSortIndex(Long sortIndex) {
        this.sortIndex = sortIndex;
    }

	public ProjectPriority getPriority() {
        return priority;
    }
	
	public void setPriority(ProjectPriority priority) {
        this.priority = priority;
    }
	
	public ProjectState getProjectState() {
        return projectState;
    }
	
	public void setProjectState(ProjectState projectState) {
        this.projectState = projectState;
    }
	
	public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }
    
	@Override
	public String getLabel() {
	    String result = name;
	    
	    // With the preference on, two children, one of which has three children of its own, give
	    // "name (5)"; a leaf node, or the preference off, gives the bare name.
	    if (PreferenceAccessor.getInstance().isShowChildCount() && children.size() > 0){
	        result = name + " (" + countDescendants() + ")";
	    }
	    
	    return result;
	}
	
	public int countDescendants(){
	    // Counts all levels below this node, not just the direct children; a leaf returns 0.
	    int count = children.size();
	    
	    for (ThoughtGroup child : children){
	        count += child.countDescendants();
	    }
	    
	    return count;
	}
}
