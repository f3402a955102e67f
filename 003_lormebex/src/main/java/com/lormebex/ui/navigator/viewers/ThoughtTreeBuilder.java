/*
 * Turns stored thoughts into ThoughtGroup trees for the navigator views. Three entry points pick
 * which thoughts go at the top level: one type, all thoughts filtered by given types and states,
 * or all thoughts minus the hidden states. Each only places thoughts that have no parent, under a
 * root it creates when none is given. buildNode then recurses through each thought's children.
 * Only states filter descendants; types filter the top level alone.
 */
package com.lormebex.ui.navigator.viewers;

import com.lormebex.colors.ColorManager;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.ui.navigator.model.ThoughtGroup;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.UiHelper;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;

/**
 * Common class for tree viewer builders.
 * 
 */
public abstract class ThoughtTreeBuilder {

    
    
	/**
	 * The DAOs are fetched once, when the builder is constructed.
	 */
	public ThoughtDao thoughtDao;
	protected TagDao tagDao;
	protected ThoughtChildDao childDao;
	
	/**
	 * Starts out holding TRASH only; buildByType and buildAll use it as their excluded states.
	 */
	protected Set<ThoughtState> hiddenStates;
	
	public ThoughtTreeBuilder() {
	    thoughtDao = DaoService.getDao(ThoughtDao.class);
	    tagDao = DaoService.getDao(TagDao.class);
	    childDao = DaoService.getDao(ThoughtChildDao.class);
		hiddenStates = new HashSet<ThoughtState>();
		hiddenStates.add(ThoughtState.TRASH);
	}
	
	public abstract void refresh();
	
	public abstract TreeViewer getViewer();
	
	protected ThoughtGroup buildByType(ThoughtType type, ThoughtGroup rootNode){
		
		if (rootNode == null){
			// A made-up root with an empty name and the no-parent id; it only holds the top-level
			// nodes.
			rootNode = new ThoughtGroup("", type, Thought.NO_PARENT_ID, ThoughtState.VISIBLE);
		}
		
		long userId = PreferenceAccessor.getInstance().getUserId();
		
		List<Thought> thoughts = thoughtDao.findByType(type, userId);
		
		//only populate the root
		for (Thought thought : thoughts){
		    
		    // One parent lookup per thought; thoughts that have a parent are reached through their
		    // parent's subtree in buildNode instead.
		    boolean hasParent = childDao.hasParent(thought.getId());
			
		    if (!hasParent){
				// Top-level thoughts of this type are added whatever their state; the hidden
				// states filter only their descendants.
				ThoughtGroup thoughtGroup = buildNode(thought, hiddenStates);
				// rootNode.addTo(thoughtGroup) makes thoughtGroup a child of rootNode.
				rootNode.addTo(thoughtGroup);
			}
		}
		
		return rootNode;
	}
	
	/**
	 * Builder that excludes given states or types
	 * @param rootGroup
	 * @param excludeTypes
	 * @param excludeStates
	 * @return
	 */
	protected ThoughtGroup buildFiltered(ThoughtGroup rootGroup, Set<ThoughtType> excludeTypes, Set<ThoughtState> excludeStates){
        // Both exclude sets must be non-null, since contains is called on them directly.
        if (rootGroup == null){
            rootGroup = new ThoughtGroup("", ThoughtType.THOUGHT, Thought.NO_PARENT_ID, ThoughtState.VISIBLE);
        }
        
        long userId = PreferenceAccessor.getInstance().getUserId();
        
        List<Thought> thoughts = thoughtDao.findAll(userId);
        
        for (Thought thought : thoughts){
            boolean skipped = false;
            
            ThoughtType thoughtType = ThoughtType.getThoughtType(thought.getType());
            
            // The type check comes first; the state is only looked up when the type passes.
            if (excludeTypes.contains(thoughtType)){
                skipped = true;
            }
            else {
                ThoughtState thoughtState = ThoughtState.getThoughtState(thought.getState());
                
                if (excludeStates.contains(thoughtState)){
                    skipped = true;
                }
            }
            
            if (!skipped && !childDao.hasParent(thought.getId())){
                // Descendants are filtered by excludeStates only, so a child of an excluded type
                // still appears under an included parent.
                ThoughtGroup thoughtGroup = buildNode(thought, excludeStates);
                rootGroup.addTo(thoughtGroup);
                
            }
        }
        
        return rootGroup;
    }
	
	protected ThoughtGroup buildAll(ThoughtGroup rootNode){
		
		if (rootNode == null){
			rootNode = new ThoughtGroup("", ThoughtType.THOUGHT, Thought.NO_PARENT_ID, ThoughtState.VISIBLE);
		}
		
		long userId = PreferenceAccessor.getInstance().getUserId();
		
		List<Thought> thoughts = thoughtDao.findAll(userId);
		
		//only populate the root
		for (Thought thought : thoughts){
			boolean skipped = false;

			
			// The parent lookup runs for every thought, including ones the state check then skips.
			boolean hasParent = childDao.hasParent(thought.getId());
			
			ThoughtState thoughtState = ThoughtState.getThoughtState(thought.getState());
			
			if (hiddenStates.contains(thoughtState)){
				skipped = true;
			}
			
			// Unlike buildByType, the hidden states here also filter the top-level thoughts.
			if (!skipped && !hasParent){
				ThoughtGroup thoughtGroup = buildNode(thought, hiddenStates);
				rootNode.addTo(thoughtGroup);
				
			}
		}
		
		return rootNode;
	}
	
	protected ThoughtGroup buildNode(Thought thought, Set<ThoughtState> excludeStates){
	    
		String nodeName = thought.getTitle();
		ThoughtType type = ThoughtType.getThoughtType(thought.getType());
		ThoughtState thoughtState = ThoughtState.getThoughtState(thought.getState());
		
		//Build color from marker
		Color markerColor = ColorManager.getInstance().getColor(thought.getMarkerRedColor(), thought.getMarkerGreenColor(), thought.getMarkerBlueColor());
		Color adaptedColor = ColorManager.getInstance().getAdaptedColor(markerColor);
		
		ProjectPriority priority = UiHelper.getProjectPriority2(thought);
		ProjectState projectState = UiHelper.getProjectState2(thought);
		Date dueDate = UiHelper.getThoughtEndDate(thought);
		
		ThoughtGroup thoughtGroup = new ThoughtGroup(nodeName, type, thought.getId(), thought.getCreatedDate(), thought.getModifiedDate(), thought.getViewDate(), adaptedColor, thought.getSortIndex(), thoughtState, priority, projectState, dueDate);
		// Children come from the DAO provider's child DAO rather than the childDao field.
		List<Thought> children = DaoProvider.getThoughtChildDao().findChildren(thought.getId());
		
		for (Thought child : children){
		    
		    ThoughtState childState = ThoughtState.getThoughtState(child.getState());
		    
		    // An excluded child is dropped together with its whole subtree, since the recursion
		    // never reaches its descendants.
		    if (!excludeStates.contains(childState)){
		        ThoughtGroup childGroup = buildNode(child, excludeStates);
		        // thoughtGroup.addTo(childGroup) attaches the finished child subtree under this
		        // node.
		        thoughtGroup.addTo(childGroup);
		    }
		}
		
		return thoughtGroup;
	}
	
	protected GridData createGridData(){
		GridData result = new GridData(GridData.FILL_BOTH);
		
		result.grabExcessHorizontalSpace = true;
		result.grabExcessVerticalSpace = true;
		// Spanning two columns fits the two-column grid from createNavigationComposite; the layout
		// fills both directions and adds a 2-pixel top indent.
		result.horizontalSpan = 2;
		result.verticalIndent = 2;
		
		return result;
	}
}
