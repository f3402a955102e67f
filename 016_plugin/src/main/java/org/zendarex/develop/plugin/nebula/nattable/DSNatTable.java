/*
 * Wraps a NatTable grid over a GlazedLists event list and builds the whole layer stack once, in
 * the constructor, from feature bit flags. Rows enter inputList through setInput. They pass
 * through an optional SortedList and FilterList into transformedList, then reach the body
 * DataLayer through a DSListDataProvider, with selection, header, freeze and viewport layers on
 * top. Styling runs through config labels: the override methods add labels to column, cell and row
 * accumulators, and those labels pick registered styles such as ALIGN_LEFT and ALIGN_RIGHT. Fonts,
 * colors, row height and copy options can change later through setters or a FIRE_EVENT property
 * change, which reconfigures the table.
 */
package org.zendarex.develop.plugin.nebula.nattable;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.zendarex.develop.plugin.jdbc.framework.result.ISqlResult;
import org.zendarex.develop.plugin.nebula.nattable.keys.CopyKeyBinding;
import org.zendarex.develop.plugin.nebula.nattable.copy.CopyCommandHandler;
import org.zendarex.develop.plugin.nebula.nattable.copy.FormattedCopyCommandHandler;
import org.zendarex.develop.plugin.nebula.nattable.data.DSListDataProvider;
import org.zendarex.develop.plugin.nebula.nattable.data.ListColumnPropertyAccessor;
import org.zendarex.develop.plugin.nebula.nattable.data.convert.DSDisplayConverter;
import org.zendarex.develop.plugin.nebula.nattable.grid.layer.DSGridLayer;
import org.zendarex.develop.plugin.nebula.nattable.layer.DSBodyLayerStack;
import org.zendarex.develop.plugin.nebula.nattable.layer.DSColumnHeaderLayerStack;
import org.zendarex.develop.plugin.nebula.nattable.layer.cell.DSRowOverrideKey;
import org.zendarex.develop.plugin.nebula.nattable.layer.cell.DSListRowOverrider;
import org.zendarex.develop.plugin.nebula.nattable.scroll.custom.CustomScrollBar;
import org.zendarex.develop.plugin.nebula.nattable.scroll.custom.ScrollBarVisibilityListener;
import org.zendarex.develop.plugin.nebula.nattable.style.DSNatTableThemeConfiguration;
import org.zendarex.develop.plugin.nebula.nattable.style.DarkBlueNatTableThemeConfiguration;
import org.zendarex.develop.plugin.nebula.nattable.style.GreenNatTableThemeConfiguration;
import org.zendarex.develop.plugin.nebula.nattable.freeze.FreezeLayerConfiguration;
import org.zendarex.develop.plugin.nebula.nattable.mouse.CornerMouseBinding;
import org.zendarex.develop.plugin.nebula.nattable.mouse.RowHeaderDragBinding;
import org.zendarex.develop.plugin.nebula.nattable.mouse.SelectionMouseBinding;
import org.zendarex.develop.plugin.nebula.nattable.tooltip.PopupMenuSupport;
import org.zendarex.develop.plugin.theme.ThemeManager;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.nebula.widgets.nattable.NatTable;
import org.eclipse.nebula.widgets.nattable.config.CellConfigAttributes;
import org.eclipse.nebula.widgets.nattable.config.ConfigRegistry;
import org.eclipse.nebula.widgets.nattable.config.IConfiguration;
import org.eclipse.nebula.widgets.nattable.coordinate.Range;
import org.eclipse.nebula.widgets.nattable.copy.action.CopyDataAction;
import org.eclipse.nebula.widgets.nattable.data.IDataProvider;
import org.eclipse.nebula.widgets.nattable.extension.glazedlists.GlazedListsEventLayer;
import org.eclipse.nebula.widgets.nattable.freeze.CompositeFreezeLayer;
import org.eclipse.nebula.widgets.nattable.freeze.FreezeLayer;
import org.eclipse.nebula.widgets.nattable.grid.GridRegion;
import org.eclipse.nebula.widgets.nattable.grid.data.DefaultCornerDataProvider;
import org.eclipse.nebula.widgets.nattable.grid.data.DefaultRowHeaderDataProvider;
import org.eclipse.nebula.widgets.nattable.grid.layer.CornerLayer;
import org.eclipse.nebula.widgets.nattable.grid.layer.DimensionallyDependentLayer;
import org.eclipse.nebula.widgets.nattable.grid.layer.RowHeaderLayer;
import org.eclipse.nebula.widgets.nattable.group.ColumnGroupModel;
import org.eclipse.nebula.widgets.nattable.layer.DataLayer;
import org.eclipse.nebula.widgets.nattable.layer.ILayer;
import org.eclipse.nebula.widgets.nattable.layer.IUniqueIndexLayer;
import org.eclipse.nebula.widgets.nattable.layer.LayerUtil;
import org.eclipse.nebula.widgets.nattable.layer.cell.AggregateConfigLabelAccumulator;
import org.eclipse.nebula.widgets.nattable.layer.cell.CellOverrideLabelAccumulator;
import org.eclipse.nebula.widgets.nattable.layer.cell.ColumnOverrideLabelAccumulator;
import org.eclipse.nebula.widgets.nattable.layer.cell.ILayerCell;
import org.eclipse.nebula.widgets.nattable.layer.event.ColumnStructuralChangeEvent;
import org.eclipse.nebula.widgets.nattable.layer.event.ILayerEvent;
import org.eclipse.nebula.widgets.nattable.layer.event.StructuralDiff;
import org.eclipse.nebula.widgets.nattable.painter.layer.NatGridLayerPainter;
import org.eclipse.nebula.widgets.nattable.selection.SelectionLayer;
import org.eclipse.nebula.widgets.nattable.selection.config.DefaultSelectionStyleConfiguration;
import org.eclipse.nebula.widgets.nattable.sort.SortDirectionEnum;
import org.eclipse.nebula.widgets.nattable.sort.config.SingleClickSortConfiguration;
import org.eclipse.nebula.widgets.nattable.style.CellStyleAttributes;
import org.eclipse.nebula.widgets.nattable.style.DisplayMode;
import org.eclipse.nebula.widgets.nattable.style.HorizontalAlignmentEnum;
import org.eclipse.nebula.widgets.nattable.style.IStyle;
import org.eclipse.nebula.widgets.nattable.style.Style;
import org.eclipse.nebula.widgets.nattable.ui.binding.UiBindingRegistry;
import org.eclipse.nebula.widgets.nattable.ui.matcher.KeyEventMatcher;
import org.eclipse.nebula.widgets.nattable.ui.matcher.MouseEventMatcher;
import org.eclipse.nebula.widgets.nattable.viewport.ViewportLayer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Also acts as a property change listener, so a property source can push font, color, row height,
 * null text, date format and copy settings into the table.
 */
public class DSNatTable implements IPropertyChangeListener {

	/** 테이블의 기능 - 아무것도 사용하지 않음 */
	public static final int NONE 			= 0x01;
	/** 테이블의 기능 - 컬럼 정렬 */
	public static final int SORT			= 0x02;
	/** 테이블의 기능 - 행의 고정? */
	public static final int FREEZE		        = 0x04;
	/** 테이블의 기능 - 조회 기능 */
	public static final int FILTER			= 0x08;
	/** 테이블의 기능 - 컬럼 위치 변경 */
	public static final int COLREORDER		= 0x10;
	/** 테이블의 기능 - 컬럼 겹치고 보여주기 */
	public static final int COLHIDESHOW		= 0x20;
	/** 테이블의 기능 - 컬럼 그루핑 */
	public static final int COLGROUP		= 0x40;
	/** 테이블의 기능 - 하단 합계 */
	public static final int SUMMARY			= 0x80;
	/** 테이블의 기능 - 트리 */
	public static final int TREE			= 0x100;
	/** 테이블의 기능 - 사용자 정의 스크롤 사용 */
	public static final int CS_SCROLL		= 0x200;
	
	
	/**
	 * Property name that propertyChange acts on; the EVENT_ keys below name entries in the HashMap
	 * carried as the event's new value.
	 */
	public static final String FIRE_EVENT = "FIRE_EVENT";
	public static final String EVENT_CHANGE_FONT = "EVENT_CHANGE_FONT";
	public static final String EVENT_CHANGE_FONT_HEIGHT = "EVENT_CHANGE_FONT_HEIGHT";
	public static final String EVENT_CHANGE_FONT_COLOR = "EVENT_CHANGE_FONT_COLOR";
	public static final String EVENT_CHANGE_NULL_VALUE = "EVENT_CHANGE_NULL_VALUE";
	public static final String EVENT_CHANGE_COPY_OPTION = "EVENT_CHANGE_COPY_OPTION";
	public static final String EVENT_CHANGE_DATE_TIME_FORMAT = "EVENT_CHANGE_DATE_TIME_FORMAT";
	
	
	/**
	 * Static and mutable: setRowHeight changes it for every instance, so a table created after
	 * another table's change starts with the new height. appliedRowHeight holds each instance's
	 * own value.
	 */
	public static int ROW_HEIGHT = 16;
	
	/**
	 * Config labels that configureLabelAccumulators maps to left and right horizontal alignment;
	 * attach them to columns or cells through the override methods.
	 */
	public static final String ALIGN_LEFT = "ALIGN_LEFT";
	public static final String ALIGN_RIGHT = "ALIGN_RIGHT";
	
	
	/**
	 * Label sources created in configureLabelAccumulators: header labels by column index, and body
	 * labels by column index, by cell value and column, and by row.
	 */
	private ColumnOverrideLabelAccumulator columnHeaderLabels = null;
	private ColumnOverrideLabelAccumulator bodyColumnLabels = null;
	private CellOverrideLabelAccumulator cellLabels = null;
	private DSListRowOverrider rowLabels = null;
	
	
	/**
	 * Bit set of the feature constants. It is fixed for the table's life, because createTable
	 * reads it once to decide which layers to build.
	 */
	private int featureFlags = NONE;
	private boolean rowHeaderEnabled = true;

	private boolean applyPack = false;
	
	/**
	 * Non-null only in CS_SCROLL mode, like the two custom bars and the corner filler.
	 */
	private Composite scrollContainer = null;
	private CustomScrollBar verticalScrollBar = null;
	private CustomScrollBar horizontalScrollBar = null;
	private Composite cornerContainer = null;
	/**
	 * Record which custom bar is hidden, so each Hide or Show handler knows the other bar's state
	 * when it rearranges the grid.
	 */
	private boolean horizontalScrollHidden = false;
	private boolean verticalScrollHidden = false;
	
	private NatTable natTable = null;
	/**
	 * Created with the object so configureLabelAccumulators and the column header stack can
	 * register into it before natTable.configure runs.
	 */
	private ConfigRegistry configRegistry = new ConfigRegistry();

	private DSBodyLayerStack bodyLayerStack = null;
	private DSColumnHeaderLayerStack columnHeaderLayerStack = null;
	
	private DSGridLayer gridLayer = null;
	private DataLayer bodyDataLayer = null;
	private FreezeLayer freezeLayer = null;

	/**
	 * Kept so setIncludeColumnHeader can reach the plain copy handler; popupMenuSupport is kept
	 * for setFixSortColumnIndex.
	 */
	private CopyCommandHandler copyHandler = null;
	private PopupMenuSupport popupMenuSupport = null;
	
	private List<String> columnNames = new ArrayList<String>();

	/**
	 * Shared with rowLabels; setRowOverridesKey sets which columns it uses.
	 */
	private DSRowOverrideKey rowOverrideKey = null;

	/**
	 * inputList holds every row as given. transformedList is the sorted and/or filtered view over
	 * it, or inputList itself when neither SORT nor FILTER is set. Selected row positions are used
	 * as indexes into transformedList.
	 */
	private EventList inputList = null;
	private EventList transformedList = null;
	
	private DSNatTableThemeConfiguration themeConfiguration = null;
	/**
	 * Created with the object and reused by every theme configuration built here and in
	 * applyTheme.
	 */
	private DSDisplayConverter displayConverter = new DSDisplayConverter();
	
	/**
	 * Body row height currently applied to this table's own layers.
	 */
	private int appliedRowHeight = ROW_HEIGHT;
	
	
	public DSNatTable(Composite parent, int style) {
		// Shows the row header by default.
		this(parent, true, style);
	}

	public DSNatTable(Composite parent, boolean rowHeaderEnabled, int style) {
		
		// A style with the NONE bit turns off every other feature: 0x03 (NONE|SORT) gives
		// featureFlags NONE, so neither sorting nor header sort configuration is built.
		if ((style & NONE) != 0) {
			this.featureFlags = NONE;
		} else {
			this.featureFlags = style;
		}
		
		this.rowHeaderEnabled = rowHeaderEnabled;
		
		createTable(parent);
	}

	public DSNatTable(Composite parent, boolean rowHeaderEnabled, int style, List<String> columnNames) {
		if ((style & NONE) != 0) {
			this.featureFlags = NONE;
		} else {
			this.featureFlags = style;
		}
		
		this.rowHeaderEnabled = rowHeaderEnabled;
		
		// Column names must be set before createTable, which hands this same list to the column
		// accessor and header stack. bodyDataLayer is still null here, so no reorder event is
		// fired.
		this.setColumnList(columnNames);
		
		createTable(parent);
	}
	
	private void createTable(Composite parent) {
		
		// The list chain comes first because the data provider, the sort header and the filter row
		// all need these lists.
		inputList = GlazedLists.eventList(new ArrayList<Object>());
		SortedList sortedList = null;
		FilterList filterList = null;
		
		boolean sortable  = (featureFlags & SORT) != 0;
		boolean filterable= (featureFlags & FILTER) != 0;
		
		// Filtering sits on top of sorting, so the filter sees rows in sorted order. A SortedList
		// with a null comparator keeps source order until a sort is applied.
		if (sortable && filterable) {
			sortedList = new SortedList(inputList, null);
			filterList = new FilterList(sortedList);
			transformedList = filterList;
		} else if (sortable && !filterable) {
			sortedList = new SortedList(inputList, null);
			transformedList = sortedList;
		} else if (!sortable && filterable) {
			filterList = new FilterList(inputList);
			transformedList = filterList;
		} else {
			transformedList = inputList;
		}

		ListColumnPropertyAccessor columnAccessor = new ListColumnPropertyAccessor<Object>(columnNames);
		
		DSListDataProvider listDataProvider = new DSListDataProvider();
		listDataProvider.setData(transformedList);
		listDataProvider.setOriginData(inputList);
		listDataProvider.setColumnAccessor(columnAccessor);
		
		bodyDataLayer = new DataLayer(listDataProvider);
		// The event layer listens to inputList but is deactivated at once, so it does not turn
		// list changes into layer events; setInput refreshes the table itself with updateResize.
		GlazedListsEventLayer<Object> glazedListsEventLayer = new GlazedListsEventLayer<Object>(bodyDataLayer, inputList);
		glazedListsEventLayer.deactivate();
		
		// 중간 레이어 stack
		bodyLayerStack = new DSBodyLayerStack(featureFlags, glazedListsEventLayer);
		SelectionLayer selectionLayer = bodyLayerStack.getSelectionLayer();
		ViewportLayer viewportLayer = bodyLayerStack.getViewportLayer();
		
		// Headers and the grid attach to this layer: the viewport normally, or a
		// CompositeFreezeLayer wrapping it when FREEZE is set.
		IUniqueIndexLayer viewportOrFreezeLayer = viewportLayer;
		if ((featureFlags & FREEZE) != 0) {
			freezeLayer = new FreezeLayer(selectionLayer);
			// This local shadows the field. The field keeps the plain FreezeLayer, which isFrozen
			// reads, while the composite becomes the body's top layer.
			CompositeFreezeLayer freezeLayer = new CompositeFreezeLayer(this.freezeLayer, viewportLayer, selectionLayer, false);
			freezeLayer.addConfiguration(new FreezeLayerConfiguration());
			viewportOrFreezeLayer = freezeLayer;
		}
		
		ColumnGroupModel columnGroupModel = bodyLayerStack.getColumnGroupModel();
		// sortedList and filterList are null when SORT or FILTER is off. The header stack gets the
		// same columnNames list and this table's configRegistry.
		columnHeaderLayerStack = new DSColumnHeaderLayerStack(featureFlags, viewportOrFreezeLayer, selectionLayer, columnNames, columnAccessor, sortedList, filterList, columnGroupModel, configRegistry);
		IDataProvider columnHeaderDataProvider = columnHeaderLayerStack.getColumnHeaderDataProvider();
		ILayer columnHeaderLayer = columnHeaderLayerStack.getColumnHeaderTopLayer();
		
		
		// row header
		DefaultRowHeaderDataProvider rowHeaderDataProvider = null;
		RowHeaderLayer rowHeaderLayer = null;
		if (rowHeaderEnabled) {
			rowHeaderDataProvider = new DefaultRowHeaderDataProvider(listDataProvider);
			// The row header is 40 pixels wide, uses the row height current at build time, and
			// numbers rows from the body's data provider.
			DataLayer rowHeaderDataLayer = new DataLayer(rowHeaderDataProvider, 40, ROW_HEIGHT);
			rowHeaderLayer = new RowHeaderLayer(rowHeaderDataLayer, viewportOrFreezeLayer, selectionLayer);
		}
		
		// corner
		CornerLayer cornerLayer = null;
		if (rowHeaderEnabled) {
			// The corner takes its row count from the column header and its column count from the
			// row header, so it needs both providers.
			DefaultCornerDataProvider defaultCornerDataProvider = new DefaultCornerDataProvider(columnHeaderDataProvider, rowHeaderDataProvider);
			DataLayer cornerDataLayer = new DataLayer(defaultCornerDataProvider);
			cornerLayer = new CornerLayer(cornerDataLayer, rowHeaderLayer, columnHeaderLayer);
		}

		// grid
		if (rowHeaderEnabled) {
			// Without a row header, the grid is built from the body and column header only.
			gridLayer = new DSGridLayer(viewportOrFreezeLayer, columnHeaderLayer, rowHeaderLayer, cornerLayer);
		} else {
			gridLayer = new DSGridLayer(viewportOrFreezeLayer, columnHeaderLayer);
		}
		gridLayer.setDSNatTable(this);

		// Header rows are two pixels taller than body rows: with ROW_HEIGHT 16, body rows are 16
		// and header and filter rows are 18. setRowHeight repeats these steps.
		bodyDataLayer.setDefaultRowHeight(ROW_HEIGHT);
		columnHeaderLayerStack.getColumnHeaderDataLayer().setDefaultRowHeight(ROW_HEIGHT + 2);
		if ((featureFlags & FILTER) != 0) {
			columnHeaderLayerStack.setFilterRowHeight(ROW_HEIGHT + 2);
		}
		
		if ((featureFlags & CS_SCROLL) == 0) {
			// Passing false turns off NatTable's default configuration, so only the configurations
			// added below apply, and configure() must be called explicitly, as at the end of this
			// method.
			natTable = new NatTable(parent, gridLayer, false);
			
			GridData gridData = GridDataFactory.fillDefaults().grab(true, true).create();
			natTable.setLayoutData(gridData);
		} else {
			// Custom scroll mode uses a two-column grid filled in creation order: the table top
			// left, an 11-pixel-wide vertical bar container to its right, an 11-pixel-high
			// horizontal bar container below, and an 11 by 11 corner filler bottom right.
			scrollContainer = new Composite(parent, SWT.NONE);
			GridLayoutFactory.swtDefaults().numColumns(2).margins(0, 0).spacing(0, 0).applyTo(scrollContainer);
			
			final GridData scrollGridData = new GridData(GridData.FILL, GridData.FILL, true, true);
			scrollContainer.setLayoutData(scrollGridData);
			// Lays the container out again on each resize so the table and bars follow its size.
			scrollContainer.addListener(SWT.Resize, new Listener() {
				public void handleEvent(Event event) {
					scrollContainer.layout();
				}
			});
			
			natTable = new NatTable(scrollContainer, gridLayer, false);
			
			GridData natTableData = GridDataFactory.fillDefaults().grab(true, true).create();
			natTable.setLayoutData(natTableData);
			
			Composite vCustomScrollContainer = new Composite(scrollContainer, SWT.NONE);
			GridLayoutFactory.swtDefaults().margins(0, 0).spacing(0, 0).applyTo(vCustomScrollContainer);
			
			final GridData verticalScrollData = GridDataFactory.swtDefaults().hint(11, SWT.DEFAULT).align(SWT.BEGINNING, SWT.FILL).grab(false, true).create();
			vCustomScrollContainer.setLayoutData(verticalScrollData);
			
			verticalScrollBar = new CustomScrollBar(vCustomScrollContainer, SWT.VERTICAL);
			
			GridDataFactory.fillDefaults().grab(true, true).applyTo(verticalScrollBar);
			
			Composite hCustomScrollContainer = new Composite(scrollContainer, SWT.NONE);
			GridLayoutFactory.swtDefaults().margins(0, 0).spacing(0, 0).applyTo(hCustomScrollContainer);
			
			final GridData horizontalScrollData = GridDataFactory.swtDefaults().hint(SWT.DEFAULT, 11).align(SWT.FILL, SWT.BEGINNING).grab(true, false).create();
			hCustomScrollContainer.setLayoutData(horizontalScrollData);
			
			horizontalScrollBar = new CustomScrollBar(hCustomScrollContainer, SWT.HORIZONTAL);
			
			GridDataFactory.fillDefaults().grab(true, true).applyTo(horizontalScrollBar);
			
			cornerContainer = new Composite(scrollContainer, SWT.NONE);
			GridLayoutFactory.swtDefaults().margins(0, 0).spacing(0, 0).applyTo(cornerContainer);

			final GridData cornerData = GridDataFactory.swtDefaults().hint(11, 11).align(SWT.BEGINNING, SWT.TOP).grab(false, false).create();
			cornerContainer.setLayoutData(cornerData);

			// 스크롤바가 숨겨지면 해당 영역을 제외하고 테이블이 그 자리를 차지하도록 레이아웃 변경
			final ScrollBarVisibilityListener vScrollListener = new ScrollBarVisibilityListener(verticalScrollBar);
			// Vertical bar hidden: its container and the corner are excluded. If the horizontal
			// bar is also hidden, the table spans two columns and two rows; otherwise the table
			// and the horizontal container each span both columns. GridDataFactory.createFrom
			// works on copies, so the original GridData objects stay intact for restoring.
			vScrollListener.addListener(SWT.Hide, new Listener() {
				
				public void handleEvent(Event event) {

					verticalScrollHidden = true;
					
					if (horizontalScrollHidden) {
						GridDataFactory.createFrom(verticalScrollData).exclude(true).applyTo(vCustomScrollContainer);
						GridDataFactory.createFrom(horizontalScrollData).exclude(true).applyTo(hCustomScrollContainer);
						GridDataFactory.createFrom(cornerData).exclude(true).applyTo(cornerContainer);
						
						GridDataFactory.createFrom(natTableData).span(2, 2).applyTo(natTable);
						
						scrollContainer.layout();
					} else {
						GridDataFactory.createFrom(verticalScrollData).exclude(true).applyTo(vCustomScrollContainer);
						GridDataFactory.createFrom(cornerData).exclude(true).applyTo(cornerContainer);
						
						GridDataFactory.createFrom(natTableData).span(2, 1).applyTo(natTable);
						
						GridDataFactory.createFrom(horizontalScrollData).span(2, 1).applyTo(hCustomScrollContainer);
						
						scrollContainer.layout();
					}

				}
			});

			// Vertical bar shown: if the horizontal bar is still hidden, the table and vertical
			// container each span both rows. If both bars are visible, the four original GridData
			// objects are put back, restoring the 2 by 2 layout.
			vScrollListener.addListener(SWT.Show, new Listener() {
				
				public void handleEvent(Event event) {
					verticalScrollHidden = false;
					
					if (horizontalScrollHidden) {
						GridDataFactory.createFrom(horizontalScrollData).exclude(true).applyTo(hCustomScrollContainer);
						GridDataFactory.createFrom(cornerData).exclude(true).applyTo(cornerContainer);
						
						GridDataFactory.createFrom(natTableData).span(1, 2).applyTo(natTable);
						GridDataFactory.createFrom(verticalScrollData).span(1, 2).applyTo(vCustomScrollContainer);

						scrollContainer.layout();
					} else {
						natTable.setLayoutData(natTableData);
						vCustomScrollContainer.setLayoutData(verticalScrollData);
						hCustomScrollContainer.setLayoutData(horizontalScrollData);
						cornerContainer.setLayoutData(cornerData);
						
						scrollContainer.layout();
					}
				}
			});
			
			final ScrollBarVisibilityListener hScrollListener = new ScrollBarVisibilityListener(horizontalScrollBar);
			// Mirror of the vertical case: the table and vertical container take both rows, or the
			// table takes the whole grid when the vertical bar is also hidden.
			hScrollListener.addListener(SWT.Hide, new Listener() {
				
				public void handleEvent(Event event) {
					horizontalScrollHidden = true;
					
					if (verticalScrollHidden) {
						GridDataFactory.createFrom(verticalScrollData).exclude(true).applyTo(vCustomScrollContainer);
						GridDataFactory.createFrom(horizontalScrollData).exclude(true).applyTo(hCustomScrollContainer);
						GridDataFactory.createFrom(cornerData).exclude(true).applyTo(cornerContainer);
						
						GridDataFactory.createFrom(natTableData).span(2, 2).applyTo(natTable);
						
						scrollContainer.layout();
					} else {
						GridDataFactory.createFrom(horizontalScrollData).exclude(true).applyTo(hCustomScrollContainer);
						GridDataFactory.createFrom(cornerData).exclude(true).applyTo(cornerContainer);
						
						GridDataFactory.createFrom(natTableData).span(1, 2).applyTo(natTable);
						
						GridDataFactory.createFrom(verticalScrollData).span(1, 2).applyTo(vCustomScrollContainer);
						
						scrollContainer.layout();
					}
				}
			});
			
			// Horizontal bar shown while the vertical one stays hidden: the table and horizontal
			// container span both columns. When both bars are shown, the originals are restored.
			hScrollListener.addListener(SWT.Show, new Listener() {
				
				public void handleEvent(Event event) {
					horizontalScrollHidden = false;
					
					if (verticalScrollHidden) {
						GridDataFactory.createFrom(verticalScrollData).exclude(true).applyTo(vCustomScrollContainer);
						GridDataFactory.createFrom(cornerData).exclude(true).applyTo(cornerContainer);
						
						GridDataFactory.createFrom(natTableData).span(2, 1).applyTo(natTable);
						
						GridDataFactory.createFrom(horizontalScrollData).span(2, 1).applyTo(hCustomScrollContainer);
						
						scrollContainer.layout();
					} else {
						natTable.setLayoutData(natTableData);
						vCustomScrollContainer.setLayoutData(verticalScrollData);
						hCustomScrollContainer.setLayoutData(horizontalScrollData);
						cornerContainer.setLayoutData(cornerData);
						
						scrollContainer.layout();
					}
				}
			});
			
			
			// The viewport scrolls through these wrappers of the custom bars instead of NatTable's
			// native scroll bars.
			viewportLayer.setVerticalScroller(vScrollListener);
			viewportLayer.setHorizontalScroller(hScrollListener);
			
		}
		
		// The registry must be set before configure() runs so that every configuration and label
		// style lands in the same registry.
		natTable.setConfigRegistry(configRegistry);
		natTable.addConfiguration(new DefaultSelectionStyleConfiguration());
		
		// The converter is bound to this NatTable and given to the theme; applyTheme builds its
		// replacement themes with the same converter.
		displayConverter.setTarget(natTable);
		themeConfiguration = new DSNatTableThemeConfiguration(displayConverter);
		natTable.addConfiguration(themeConfiguration);
		
		// Plain copy handler in cell-text mode. The second handler below copies formatted text.
		// Both take the column header data layer, seen by the selection layer's column positions
		// (after reorder and hide), so that headers can be included (see setIncludeColumnHeader).
		ILayer copyHeaderLayer = new DimensionallyDependentLayer(columnHeaderLayerStack.getColumnHeaderDataLayer(), selectionLayer, columnHeaderLayerStack.getColumnHeaderDataLayer());
		copyHandler = new CopyCommandHandler(selectionLayer, copyHeaderLayer, null);
        copyHandler.setCellTextMode(true);
        natTable.registerCommandHandler(copyHandler);
        
        // Registered after the plain handler; setIncludeColumnHeader changes only the plain one.
        FormattedCopyCommandHandler formattedCopyCommandHandler = new FormattedCopyCommandHandler(selectionLayer, copyHeaderLayer, null);
        formattedCopyCommandHandler.setCopyFormattedText(true);
        natTable.registerCommandHandler(formattedCopyCommandHandler);
        
        // Popups appear in the body, column header and column group header regions with no delay.
        popupMenuSupport = new PopupMenuSupport(natTable, GridRegion.BODY, GridRegion.COLUMN_HEADER, GridRegion.COLUMN_GROUP_HEADER);
        popupMenuSupport.setPopupDelay(0);
        
        // Needs bodyDataLayer and columnHeaderLayerStack, so it runs after both exist.
        configureLabelAccumulators();

        if ((featureFlags & SORT) != 0) {
        	// Sorting on a single header click is added only when SORT was requested.
        	natTable.addConfiguration(new SingleClickSortConfiguration());
        }
        
        UiBindingRegistry uiBindingRegistry = natTable.getUiBindingRegistry();
        // Right click in the body goes to SelectionMouseBinding; left click in the corner and left
        // drag on the row header get their own bindings.
        uiBindingRegistry.registerMouseDownBinding(new MouseEventMatcher(GridRegion.BODY, MouseEventMatcher.RIGHT_BUTTON), new SelectionMouseBinding(selectionLayer));
        uiBindingRegistry.registerMouseDownBinding(new MouseEventMatcher(GridRegion.CORNER, MouseEventMatcher.LEFT_BUTTON), new CornerMouseBinding());
        uiBindingRegistry.registerMouseDragMode(new MouseEventMatcher(GridRegion.ROW_HEADER, MouseEventMatcher.LEFT_BUTTON), new RowHeaderDragBinding());

        // MOD1 is Ctrl, or Command on macOS. Ctrl+Shift+C runs NatTable's CopyDataAction, and any
        // existing Ctrl+C binding is removed before CopyKeyBinding is registered for it.
        uiBindingRegistry.registerKeyBinding(new KeyEventMatcher(SWT.MOD1 | SWT.MOD2, 'c'), new CopyDataAction());
        uiBindingRegistry.unregisterKeyBinding(new KeyEventMatcher(SWT.MOD1, 'c'));
        uiBindingRegistry.registerKeyBinding(new KeyEventMatcher(SWT.MOD1, 'c'), new CopyKeyBinding());

		// Applies all added configurations; it stays last so the bindings and registry entries
		// above are already in place.
		natTable.configure();
	}
	
	/**
	 * Body cells collect labels from cell-value overrides, then row overrides, then column
	 * overrides; column header cells get only column overrides. The two alignment styles are
	 * registered at the end.
	 */
	private void configureLabelAccumulators() {

		// The cast holds because createTable built bodyDataLayer on a DSListDataProvider.
		DSListDataProvider dataProvider = (DSListDataProvider) bodyDataLayer.getDataProvider();
		
		bodyColumnLabels = new ColumnOverrideLabelAccumulator(bodyDataLayer);
		
		cellLabels = new CellOverrideLabelAccumulator<Object>(dataProvider);

		rowOverrideKey = new DSRowOverrideKey();
		rowLabels = new DSListRowOverrider(dataProvider, rowOverrideKey);

		AggregateConfigLabelAccumulator bodyCellLabelAccumulator = new AggregateConfigLabelAccumulator();
		bodyCellLabelAccumulator.add(cellLabels);
		bodyCellLabelAccumulator.add(rowLabels);
		bodyCellLabelAccumulator.add(bodyColumnLabels);
		
		bodyDataLayer.setConfigLabelAccumulator(bodyCellLabelAccumulator);
		
		DataLayer columnHeaderDataLayer = columnHeaderLayerStack.getColumnHeaderDataLayer();
		columnHeaderLabels = new ColumnOverrideLabelAccumulator(columnHeaderDataLayer);
		columnHeaderDataLayer.setConfigLabelAccumulator(columnHeaderLabels);

		// Both styles apply in NORMAL mode; a cell carrying ALIGN_RIGHT, for example after
		// registerBodyOverrides(col, ALIGN_RIGHT), is drawn right-aligned.
		IStyle cellStyle = new Style();
		cellStyle.setAttributeValue(CellStyleAttributes.HORIZONTAL_ALIGNMENT, HorizontalAlignmentEnum.LEFT);
		
		IStyle rightCellStyle = new Style();
		rightCellStyle.setAttributeValue(CellStyleAttributes.HORIZONTAL_ALIGNMENT, HorizontalAlignmentEnum.RIGHT);
		
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE, cellStyle, DisplayMode.NORMAL, ALIGN_LEFT);
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE, rightCellStyle, DisplayMode.NORMAL, ALIGN_RIGHT);
	}
	
	/**
	 * Picks a theme from the ThemeManager mode: 3 and 5 give the green theme, 4 the dark blue
	 * theme, and any other mode the default theme. The new configuration replaces the
	 * themeConfiguration field that setFont and setForeground write to. The earlier configurations
	 * stay added, and this method does not call configure().
	 */
	public void applyTheme() {
		
		ThemeManager tm = ThemeManager.getInstance();
		
		int i = tm.getThemeMode();
		
		switch(i) {
			
		case 3 :
		case 5 :
			themeConfiguration = new GreenNatTableThemeConfiguration(displayConverter);
			natTable.addConfiguration(themeConfiguration);
			natTable.setBackground(tm.getGridTableViewerBackgroundColor1());
			break;
			
		case 4 :
			themeConfiguration = new DarkBlueNatTableThemeConfiguration(displayConverter);
			natTable.addConfiguration(themeConfiguration);
			natTable.setBackground(tm.getGridTableViewerBackgroundColor1());
			
			// Only custom scroll mode has these widgets. Each is null-checked, then given the
			// scroll background, a thumb in the header start color and a thumb width of 8.
			if ((featureFlags & CS_SCROLL) != 0) {

				Color bg = ColorFactory.getInstance().getColor("ColorScrollBackground");
				if (scrollContainer != null) {
					scrollContainer.setBackground(bg);
				}
				
				if (cornerContainer != null) {
					cornerContainer.setBackground(bg);
				}
				
				if (verticalScrollBar != null) {
					verticalScrollBar.setBackground(bg);
					verticalScrollBar.setTrackColor(bg);
					verticalScrollBar.setThumbColor(tm.getGridTableViewerHeaderStartColor());
					verticalScrollBar.setThumbWidth(8);
					
				}
				
				if (horizontalScrollBar != null) {
					horizontalScrollBar.setBackground(bg);
					horizontalScrollBar.setTrackColor(bg);
					horizontalScrollBar.setThumbColor(tm.getGridTableViewerHeaderStartColor());
					horizontalScrollBar.setThumbWidth(8);
				}
				
			}
			
			break;
			
		default :
			themeConfiguration = new DSNatTableThemeConfiguration(displayConverter); 
			natTable.addConfiguration(themeConfiguration);
			natTable.setBackground(tm.getGridTableViewerBackgroundColor2());
			break;
		}
	
	}

	//////// 특정 셀이 지정된 OVERRIDE 가 셀용인지 확인 //////////////////////////////
	public boolean isCellOverrides(int col, int row, String ovrerrides, boolean isSelectionLayer) {

		ILayerCell cell;

		if (isSelectionLayer) {
			SelectionLayer layer = getSelectionLayer();
			cell = layer.getCellByPosition(col, row);
		} else {
			cell = natTable.getCellByPosition(col, row);
		}
		
		List overrideList = cell.getConfigLabels().getLabels();
		
		if (overrideList != null) {
			if (overrideList.contains(ovrerrides)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Body label for a whole column, found by name; an unknown name is ignored because
	 * indexOfColumn returns -1.
	 */
	public void registerBodyOverrides(String columnName, String overrides) {
		int colIndex = indexOfColumn(columnName);
		if (colIndex != -1) {
			bodyColumnLabels.registerColumnOverrides(colIndex, overrides);
		}
	}

	public void registerBodyOverrides(int colIndex, String overrides) {
		if (colIndex != -1) {
			bodyColumnLabels.registerColumnOverrides(colIndex, overrides);
		}
	}

	public void unregisterBodyOverrides(int colIndex, String overrides) {
		if (colIndex != -1) {
			bodyColumnLabels.unregisterOverrides(colIndex, overrides);
		}
	}
	
	/**
	 * Clears the accumulator's map directly, dropping every body column label at once.
	 */
	public void unregisterBodyOverridesAll() {
		bodyColumnLabels.getOverrides().clear();
	}
	
	/**
	 * The label applies to body cells in that column whose value matches origValue, in whatever
	 * row they sit.
	 */
	public void registerCellOverrides(Object origValue, String columnName, String overrides) {
		int colIndex = indexOfColumn(columnName);
		if (colIndex != -1) {
			cellLabels.registerOverride(origValue, colIndex, overrides);
		}
	}

	public void registerCellOverrides(Object origValue, int colIndex, String overrides) {
		if (colIndex != -1) {
			cellLabels.registerOverride(origValue, colIndex, overrides);
		}
	}
	
	public void unregisterCellOverridesAll() {
		cellLabels.getOverrides().clear();
	}
	
	/**
	 * Column header labels, kept apart from the body labels.
	 */
	public void registerColumnOverrides(String columnName, String overrides) {
		int colIndex = indexOfColumn(columnName);
		if (colIndex != -1) {
			columnHeaderLabels.registerColumnOverrides(colIndex, overrides);
		}
	}

	public void registerColumnOverrides(int colIndex, String overrides) {
		if (colIndex != -1) {
			columnHeaderLabels.registerColumnOverrides(colIndex, overrides);
		}
	}
	
	public void unregisterColumnOverrides(int colIndex, String... overrides) {
		if (colIndex != -1) {
			columnHeaderLabels.unregisterOverrides(colIndex, overrides);
		}
	}
	
	public void unregisterColumnOverridesAll() {
		columnHeaderLabels.getOverrides().clear();
	}
	
	/**
	 * Row labels can be set by row index or by a Serializable row key. setRowOverridesKey passes
	 * column indexes to the DSRowOverrideKey that rowLabels was built with.
	 */
	public void registerRowOverrides(int rowIndex, String overrides) {
		rowLabels.addRowOverrides(rowIndex, new String[] {overrides});
	}

	public void registerRowKeyOverrides(Serializable key, String... overrides) {
		rowLabels.addOverrides(key, overrides);
	}
	
	public void setRowOverridesKey(List<Integer> columnIndexes) {
		rowOverrideKey.setColumnIndexes(columnIndexes);
	}
	
	/**
	 * Returns the key that rowLabels gives the row at rowIndex, for use with
	 * registerRowKeyOverrides.
	 */
	public Serializable getRowObjectKey(int rowIndex) {
		return rowLabels.getRowIdAt(rowIndex);
	}
	
	public void unregisterRowOverrides(int rowIndex, String... overrides) {
		rowLabels.removeRowOverrides(rowIndex, overrides);
	}

	public void unregisterRowKeyOverrides(Serializable key, String... overrides) {
		rowLabels.removeOverrides(key, overrides);
	}

	public void unregisterRowOverridesAll() {
		rowLabels.getOverrides().clear();
	}
	
	/**
	 * In a DataLayer, positions equal column indexes, so the width stays with the column even
	 * after reordering in upper layers.
	 */
	public void setColumnWidth(String columnName, int width) {
		int col = indexOfColumn(columnName);
		if (col != -1) {
			bodyDataLayer.setColumnWidthByPosition(col, width);
		}
	}

	public void setColumnWidth(int colIndex, int width) {
		if (colIndex != -1) {
			bodyDataLayer.setColumnWidthByPosition(colIndex, width);
		}
	}
	
	/**
	 * Linear search for the first equal name. It returns -1 for a null or empty list or a missing
	 * name, and every caller treats -1 as "do nothing".
	 */
	private int indexOfColumn(String columnName) {
		if (columnNames != null) {
			if (columnNames.size() > 0) {
				for(int i = 0; i < columnNames.size(); i++) {
					if (columnNames.get(i).equals(columnName)) {
						return i;
					}
				}
				
				return -1;
			}
		}
		
		return -1;
	}
	
	/**
	 * Returns the selected row objects in ascending position order, or null rather than an empty
	 * list when nothing is selected. Ranges are end-exclusive: [5,7) and [1,2) give 5, 6, 1,
	 * sorted to 1, 5, 6, each read from transformedList.
	 */
	public List<Object> getSelectionRows() {
		
		List<Object> selections = null;
		
		Set<Range> rowPositions = bodyLayerStack.getSelectionLayer().getSelectedRowPositions();
		if (rowPositions.size() > 0) {
			selections = new ArrayList<Object>();
			
			List<Integer> tabRows = new ArrayList<Integer>();
			
			for(Range range : rowPositions) {
				for(int i = range.start; i < range.end; i++) {
					tabRows.add(Integer.valueOf(i));
				}
			}
			
			Collections.sort(tabRows);
			
			for(int i = 0; i < tabRows.size(); i++) {
				int rowIndex = tabRows.get(i).intValue();
				selections.add(transformedList.get(rowIndex));
			}
		}
		
		return selections;
	}
	
	/**
	 * Gives the same result as getSelectionRows: it reads only the selected rows, not every row.
	 */
	public List<Object> getRows() {
		
		List<Object> rows = null;
		
		Set<Range> rowPositions = bodyLayerStack.getSelectionLayer().getSelectedRowPositions();
		if (rowPositions.size() > 0) {
			rows = new ArrayList<Object>();
			
			List<Integer> tabRows = new ArrayList<Integer>();
			
			for(Range range : rowPositions) {
				for(int i = range.start; i < range.end; i++) {
					tabRows.add(Integer.valueOf(i));
				}
			}
			
			Collections.sort(tabRows);
			
			for(int i = 0; i < tabRows.size(); i++) {
				int rowIndex = tabRows.get(i).intValue();
				rows.add(transformedList.get(rowIndex));
			}
		}
		
		return rows;
	}
	
	public void setData(Object data) {
		natTable.setData(data);
	}

	public void setData(String key, Object data) {
		natTable.setData(key, data);
	}
	
	public Object getData() {
		return natTable.getData();
	}

	public Object getData(String key) {
		return natTable.getData(key);
	}

	public NatTable getNatTable() {
		return natTable;
	}
	
	/**
	 * In custom scroll mode the table sits inside scrollContainer, so that outer composite is the
	 * control to place in a tab; otherwise it is the table itself.
	 */
	public Control getControlForTabItem() {
		if (scrollContainer != null) {
			return scrollContainer;
		}
		
		return natTable;
	}
	
	/**
	 * Also true before the table has been created.
	 */
	public boolean isDisposed() {
		if (natTable == null) {
			return true;
		}
		
		return natTable.isDisposed();
	}
	
	public ConfigRegistry getConfigRegistry() {
		return configRegistry;
	}
	
	/**
	 * Sets the theme's body, column header and row header fonts; propertyChange follows this with
	 * configure() and update() so the fonts show.
	 */
	public void setFont(Font font) {
		themeConfiguration.defaultFont = font;
		themeConfiguration.cHeaderFont = font;
		themeConfiguration.rHeaderFont = font;
	}
	
	/**
	 * Body rows get rowHeight plus 4 and header rows 2 more: 14 gives rows of 18 and headers of
	 * 20. Nothing happens when the result equals this table's applied height, e.g. 12 at the
	 * default 16. The static ROW_HEIGHT changes as well.
	 */
	public void setRowHeight(int rowHeight) {
		if ((rowHeight + 4) != appliedRowHeight) {
			System.out.println(rowHeight);
			ROW_HEIGHT = (rowHeight + 4);
			appliedRowHeight = ROW_HEIGHT;
			bodyDataLayer.setDefaultRowHeight(ROW_HEIGHT);
			columnHeaderLayerStack.getColumnHeaderDataLayer().setDefaultRowHeight(ROW_HEIGHT + 2);
			if ((featureFlags & FILTER) != 0) {
				columnHeaderLayerStack.setFilterRowHeight(ROW_HEIGHT + 2);
			}
		}
	}
	
	/**
	 * Writes the theme's foreground for body and both headers; like setFont, it shows after
	 * configure().
	 */
	public void setForeground(Color color) {
		themeConfiguration.defaultFgColor = color;
		themeConfiguration.cHeaderFgColor = color;
		themeConfiguration.rHeaderFgColor = color;
	}
	
	@Deprecated
	public void setLayoutData(Object layout) {
	}

	/**
	 * Refills the column names in place, keeping the list object that createTable handed to the
	 * column accessor and header stack. Accepts a List or String[]; null is ignored and any other
	 * type leaves the list empty. With COLREORDER and a built body, it fires a column structural
	 * change from the reorder layer.
	 */
	public void setColumnList(Object obj) {
		if (obj == null) return;
		
		columnNames.clear();
		
		if (obj instanceof List) {
			@SuppressWarnings("unchecked")
			List<String> list = (List<String>) obj;
			columnNames.addAll(list);
		} else if (obj instanceof String[]) {
			String[] array = (String[]) obj;
			for(int i = 0; i < array.length; i++) {
				columnNames.add(array[i]);
			}
		}
		
		if ((featureFlags & COLREORDER) != 0) {
			// 모든 컬럼의 이동에 대해서 데이터 면적 업데이트
			if (bodyDataLayer != null) {
				 Range range = new Range(0, columnNames.size() - 1);
				 bodyDataLayer.fireLayerEvent(new ChangeColumnEvent(bodyLayerStack.getColumnReorderLayer(), range));
			}
		}
	}
	
	public List<String> getColumnList() {
		return columnNames;
	}
	
	/**
	 * Maps each visible column position to its column index: after moving column 2 to the front of
	 * three columns, the result is [2, 0, 1]. Hidden columns are not counted.
	 */
	public int[] getDisplayColumnOrders() {
		SelectionLayer selectionLayer = bodyLayerStack.getSelectionLayer();

		int colCount = selectionLayer.getColumnCount();
		int[] colOrders = new int[colCount];
		for(int i = 0; i < colCount; i++) {
			colOrders[i] = selectionLayer.getColumnIndexByPosition(i);
		}
		
		return colOrders;
	}
	
	/**
	 * With true, installs a painter that draws grid lines for the empty space below the rows at
	 * the current ROW_HEIGHT; false leaves the current painter as it is.
	 */
	public void setDrawEmptyCell(boolean emptyDraw) {
		if (emptyDraw) {
			NatGridLayerPainter painter = new NatGridLayerPainter(natTable, ROW_HEIGHT);
			natTable.setLayerPainter(painter);
		}
	}
	
	/**
	 * Only stored and returned here.
	 */
	public void setApplyPack(boolean applyPack) {
		this.applyPack = applyPack;
	}

	public boolean isApplyPack() {
		return this.applyPack;
	}
	
	/**
	 * Gives the column to the sort model, when the header stack has one, and excludes it from the
	 * popup menu support.
	 */
	public void setFixSortColumnIndex(int colIndex) {
		if (columnHeaderLayerStack.getSortModel() != null) {
			columnHeaderLayerStack.getSortModel().setSortColumnIndex(colIndex);
		}
		
		if (popupMenuSupport != null) {
			popupMenuSupport.setExcludedColumnIndex(colIndex);
		}
	}
	
	public void sort(int colIndex, SortDirectionEnum direction, boolean accumulate) {
		if (columnHeaderLayerStack.getSortModel() != null) {
			columnHeaderLayerStack.getSortModel().sort(colIndex, direction, accumulate);
		}
	}
	
	/**
	 * Returns null when there is no sort model or the index is -1.
	 */
	public SortDirectionEnum getSortDirection(int colIndex) {
		if ((columnHeaderLayerStack.getSortModel() != null) && (colIndex != -1)) {
			return columnHeaderLayerStack.getSortModel().getSortDirection(colIndex);
		}
		
		return null;
	}

	/**
	 * Reapplies the sort model's current sorting.
	 */
	public void sortFixedIndex() {
		if (columnHeaderLayerStack.getSortModel() != null) {
			columnHeaderLayerStack.getSortModel().resortColumns();
		}
	}
	
	public boolean isFrozen() {
		if (freezeLayer != null) {
			return freezeLayer.isFrozen();
		}
		
		return false;
	}

	/**
	 * Accepts an ISqlResult, whose rows are used, or a List. Anything else, including null, leaves
	 * the rows unchanged and only refreshes. Clear and addAll run under inputList's write lock so
	 * the sorted and filtered views update as one change, and the finally releases the lock even
	 * if addAll fails.
	 */
	public void setInput(Object input) {
		
		List source = null;
		if (input instanceof ISqlResult) {
			ISqlResult sqlResult = (ISqlResult) input;
			source = sqlResult.getRows();
		} else if (input instanceof List) {
			source = (List) input;
		}
		
		if (source != null) {

			try {
				inputList.getReadWriteLock().writeLock().lock();
				inputList.clear();
				inputList.addAll(source);
			} finally {
				inputList.getReadWriteLock().writeLock().unlock();
			}
			
		}
		
		natTable.updateResize();
	}
	
	/**
	 * Returns the live list, so changes to it reach the table.
	 */
	public List getInput() {
		return inputList;
	}
	
	public List getTransformedList() {
		return transformedList;
	}
	
	public DSBodyLayerStack getBodyLayerStack() {
		return bodyLayerStack;
	}
	
	public SelectionLayer getSelectionLayer() {
		return bodyLayerStack.getSelectionLayer();
	}
	
	public DataLayer getBodyDataLayer() {
		return bodyDataLayer;
	}

	public DSColumnHeaderLayerStack getColumnHeaderLayerStck() {
		return columnHeaderLayerStack;
	}
	
	public DSGridLayer getDSGridLayer() {
		return gridLayer;
	}
	
	
	public DSDisplayConverter getDisplayConverter() {
		return displayConverter;
	}
	
	/**
	 * Only the plain copy handler is affected; the formatted handler keeps its setting.
	 */
	public void setIncludeColumnHeader(boolean isInclude) {
		if (copyHandler != null) {
			copyHandler.setWithHeaders(isInclude);
		}
	}
	
	public DSNatTableThemeConfiguration getThemeConfiguration() {
		return themeConfiguration;
	}

	public void addConfiguration(IConfiguration configuration) {
		natTable.addConfiguration(configuration);
	}
	
	public void configure() {
		natTable.configure();
	}
	
	public void update() {
		natTable.updateResize();
	}
	
	/**
	 * Clears and disposes both lists and drops the column names; afterwards indexOfColumn returns
	 * -1 and the table holds no rows.
	 */
	public void force() {
		transformedList.clear();
		transformedList.dispose();
		
		inputList.clear();
		inputList.dispose();
		
		columnNames.clear();
		columnNames = null;
	}
	
	/**
	 * Selects one cell and fires a selection event for it. With forcePosition, the inputs are
	 * NatTable positions converted to selection layer positions: with both headers shown and no
	 * scrolling, NatTable cell (1, 1) becomes (0, 0).
	 */
	public void fireCellSelectionEvent(int columnPosition, int rowPosition, boolean forcePosition) {
		
		SelectionLayer selectionLayer = bodyLayerStack.getSelectionLayer();
		
		if (forcePosition) {
			columnPosition = LayerUtil.convertColumnPosition(natTable, columnPosition, selectionLayer);
			rowPosition = LayerUtil.convertRowPosition(natTable, rowPosition, selectionLayer);
		}

	    selectionLayer.setSelectedCell(columnPosition, rowPosition);
	    selectionLayer.fireCellSelectionEvent(columnPosition, rowPosition, false, false, false);
	}
	
	/**
	 * Column structural event whose getColumnDiffs returns null, fired by setColumnList.
	 * cloneEvent copies it through the protected constructor so each layer that converts the event
	 * gets its own instance.
	 */
	private class ChangeColumnEvent extends ColumnStructuralChangeEvent {
		
		protected ChangeColumnEvent(ColumnStructuralChangeEvent event) {
			super(event);
		}

		public ChangeColumnEvent(ILayer layer, Range range) {
			super(layer, range);
		}

		@Override
		public Collection<StructuralDiff> getColumnDiffs() {
			return null;
		}

		@Override
		public ILayerEvent cloneEvent() {
			return new ChangeColumnEvent(this);
		}
	}

	/**
	 * Handles FIRE_EVENT when the new value is a HashMap. A map holding EVENT_CHANGE_COPY_OPTION
	 * only updates header copying. Otherwise each present entry is applied: font, row height,
	 * foreground, and the null text stored as table data under KEY_NULL_STRING. The date-time
	 * format is passed on even when null, then configure() and update() apply everything.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		
		if (event.getProperty().equals(FIRE_EVENT)) {

		    Object newValue = event.getNewValue();
		    // Values of any other type are ignored.
		    if (newValue instanceof HashMap) {
		    	
		    	HashMap hm = (HashMap) newValue;
		    	
		    	if (hm.containsKey(EVENT_CHANGE_COPY_OPTION)) {
		    		Boolean b = (Boolean) hm.get(EVENT_CHANGE_COPY_OPTION);
		    		if (b != null) {
		    			setIncludeColumnHeader(b);
		    		}
		    	} else {
		    		
			    	Font font = (Font) hm.get(EVENT_CHANGE_FONT);
			    	if (font != null) {
			    		setFont(font);
			    	}
			    	
			    	Integer rowHeight = (Integer) hm.get(EVENT_CHANGE_FONT_HEIGHT);
			    	if (rowHeight != null) {
			    		setRowHeight(rowHeight);
			    	}
	
			    	Color fgColor = (Color) hm.get(EVENT_CHANGE_FONT_COLOR);
			    	if (fgColor != null) {
			    		setForeground(fgColor);
			    	}
			    	
			    	String nullString = (String) hm.get(EVENT_CHANGE_NULL_VALUE);
			    	if (nullString != null) {
			    		this.setData("KEY_NULL_STRING", nullString);
			    	}
			    	
			    	String dateTimeFormat = (String) hm.get(EVENT_CHANGE_DATE_TIME_FORMAT);
			    	displayConverter.setTimestampFormat(dateTimeFormat);
			    	
			    	configure();
			    	update();
		    	}
		    }
		}
	}
}
