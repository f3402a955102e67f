package org.zendarex.develop.plugin.nebula.nattable.copy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.zendarex.develop.plugin.nebula.nattable.copy.serializing.CellTextSerializer;
import org.eclipse.nebula.widgets.nattable.command.AbstractLayerCommandHandler;
import org.eclipse.nebula.widgets.nattable.coordinate.Range;
import org.eclipse.nebula.widgets.nattable.copy.serializing.CopyDataToClipboardSerializer;
import org.eclipse.nebula.widgets.nattable.layer.ILayer;
import org.eclipse.nebula.widgets.nattable.layer.IUniqueIndexLayer;
import org.eclipse.nebula.widgets.nattable.layer.LayerUtil;
import org.eclipse.nebula.widgets.nattable.layer.cell.ILayerCell;
import org.eclipse.nebula.widgets.nattable.selection.SelectionLayer;

/**
 * Customized copy command handler for our DS-style NatTables
 */
public class CopyCommandHandler extends AbstractLayerCommandHandler<TabSeparatedCopyCommand> {

  /**
   * Headers are copied by default; they are only ever included when every column is selected.
   */
  private boolean withHeaders = true;
  protected final SelectionLayer selectionLayer;
  private final ILayer columnHeaderLayer;
  private final ILayer rowHeaderLayer;
  /**
   * Stays null until setUniqueIndexLayer is called; while null, cells are read from the selection
   * layer.
   */
  private IUniqueIndexLayer uniqueIndexLayer;
  private boolean cellTextMode;

  /**
   * 
   * @param selectionLayer
   */
  public CopyCommandHandler(SelectionLayer selectionLayer) {
    // With no header layers, the copy holds only the selected data cells.
    this(selectionLayer, null, null);
  }

  /**
   * 
   * @param selectionLayer
   * @param columnHeaderLayer
   * @param rowHeaderLayer
   */
  public CopyCommandHandler(SelectionLayer selectionLayer,
      ILayer columnHeaderLayer,
      ILayer rowHeaderLayer) {
    super();

    // This is a Java assert, so the check only runs with assertions enabled; otherwise a null
    // layer fails later.
    assert selectionLayer != null : "The SelectionLayer can not be null on creating a CopyDataCommandHandler";

    this.selectionLayer = selectionLayer;
    this.columnHeaderLayer = columnHeaderLayer;
    this.rowHeaderLayer = rowHeaderLayer;
  }

  /**
   * Needs to know the IUniqueIndexLayer of the CopyLayer
   * @param uniqueIndexLayer parameter
   */
  public void setUniqueIndexLayer(IUniqueIndexLayer uniqueIndexLayer) {
    // When set, selected cells are read from this layer after converting their positions from the
    // selection layer.
    this.uniqueIndexLayer = uniqueIndexLayer;
  }
  
  /**
   * In cell text mode the copied text is taken from the cell display text
   * @param cellTextMode boolean
   */
  public void setCellTextMode(boolean cellTextMode) {
    this.cellTextMode = cellTextMode;
  }
  
  /**
   * Delegates the serialization to the 
   * {@link org.eclipse.nebula.widgets.nattable.copy.serializing.CopyDataToClipboardSerializer}.
   *
   * @param copyCommand The {@link TabSeparatedCopyCommand} that was fired.
   * @return Always <code>true</code>, if the serialization finished successfully.
   */
 public boolean serializeCommand(TabSeparatedCopyCommand copyCommand) {
   // Both serializers receive the same assembled rows; only how each cell's text is produced
   // differs.
   CopyDataToClipboardSerializer serializer = null;
   if (cellTextMode) {
     serializer = new CellTextSerializer(assembleRows(), copyCommand);
   } else {
     serializer = new CopyDataToClipboardSerializer(assembleRows(), copyCommand);
   }
   serializer.serialize();
   // Returns true even when nothing is selected, so the command is treated as handled either way.
   return true;
 }
  
  /*
   * (non-Javadoc)
   * @see org.eclipse.nebula.widgets.nattable.command.ILayerCommandHandler#getCommandClass()
   */
  @Override
  public Class<TabSeparatedCopyCommand> getCommandClass() {
      return TabSeparatedCopyCommand.class;
  }
  
  /**
   * Assembles the to copied rows. Includes possible column headers from the
   * {@link #columnHeaderLayer} and the row header column from the
   * {@link #rowHeaderLayer}.
   *
   * @return The rows that should be copied. Including copied data and possible headers.
   */
  protected ILayerCell[][] assembleRows() {

      //get all selected row positions
      Set<Range> selectedRowPositions = this.selectionLayer.getSelectedRowPositions();

      // The header rows of the array are already filled here; data rows are written below them.
      ILayerCell[][] cells = allocateCells();

      //get a list of all involved rows
      List<Integer> rows = new ArrayList<Integer>();
      for (Range rowPosRange : selectedRowPositions) {
          // Range.end is exclusive; a range from 2 to 5 adds rows 2, 3 and 4.
          for (int rowPos = rowPosRange.start; rowPos < rowPosRange.end; rowPos++) {
              rows.add(rowPos);
          }
      }
      //sort the rows, so we preserve the row orders
      Collections.sort(rows);

      //the column header rows are already filled, data rows start after them
      int headerRows = 0;
      // Must match the same test in allocateCells, or data rows would overwrite headers or leave
      // gaps. Example: 4 columns with 3 selected gives headerRows 0.
      if (this.withHeaders && this.selectionLayer.getColumnCount() == this.selectionLayer.getSelectedColumnPositions().length) {
          headerRows = (this.columnHeaderLayer != null) ? this.columnHeaderLayer.getRowCount() : 0;
      }

      //iterate over the rows and assemble the needed cells
      for (int i = 0; i < rows.size(); i++) {
          // Assumes rows.size() equals getSelectedRowCount(); a larger count would write past the
          // end of the array.
          cells[i + headerRows] = assembleRow(rows.get(i));
      }

      return cells;
}

  /**
   * Allocates the structural 2-dimensional array of the target data to copy. Based
   * on the row and column count, including possible column header or row header data.
   * @return 2-dimensional <code>ILayerCell</code> array that contains the rows and columns to copy
   */
  protected ILayerCell[][] allocateCells() {
      int headerRows = 0;
      // Headers are only counted when every column is selected; with a partial column selection
      // headerRows stays 0.
      if (this.withHeaders && this.selectionLayer.getColumnCount() == this.selectionLayer.getSelectedColumnPositions().length) {
          headerRows = (this.columnHeaderLayer != null) ? this.columnHeaderLayer.getRowCount() : 0;
      }
      int headerCols = (this.rowHeaderLayer != null) ? this.rowHeaderLayer.getColumnCount() : 0;

      //two dimensional array that holds the cells to copy
      //first dimension: rows
      //second dimension: columns
      ILayerCell[][] cells = new ILayerCell[selectionLayer.getSelectedRowCount() + headerRows][1];

      //add column header
      if (this.columnHeaderLayer != null && this.withHeaders) {
          //the selected column positions determine which column header cells will be selected
          int[] selectedColumnPositions = selectionLayer.getSelectedColumnPositions();
          //fill the column header rows
          for (int row = 0; row < headerRows; row++) {
              // The leading headerCols slots are left null, so header rows line up with the
              // row-header column in data rows.
              ILayerCell[] rowCells = new ILayerCell[selectedColumnPositions.length + headerCols];

              //add all selected column header cells, respecting the row header column
              for (int column = 0; column < selectedColumnPositions.length; column++) {
                  rowCells[column + headerCols] = this.columnHeaderLayer.getCellByPosition(selectedColumnPositions[column], row);
              }

              cells[row] = rowCells;
          }
      }

      return cells;
  }

  /**
   * Assembles one row in relation to the passed row index position. This includes
   * all cells from the passed row that are selected and the row header cell if there
   * is a {@link #rowHeaderLayer} defined. Note that the column header cells are not
   * included in this list.
   * @param rowIndex int value that holds the target row to copy
   * @return Array that holds the correct sorted <code>ILayerCell</code>s to copy
   */
  protected ILayerCell[] assembleRow(int rowIndex) {
      //all selected columns depend on selection
      int[] selectedColumnPositions = selectionLayer.getSelectedColumnPositions();

      //when there are row headers to copy
      int headerCols = (this.rowHeaderLayer != null) ? this.rowHeaderLayer.getColumnCount() : 0;

      // Every row has the same width: row-header columns first, then one slot for each selected
      // column.
      ILayerCell[] rowCells = new ILayerCell[selectedColumnPositions.length + headerCols];

      //add the row header cells
      if (this.rowHeaderLayer != null) {
          for (int i = 0; i < this.rowHeaderLayer.getColumnCount(); i++) {
              rowCells[i] = this.rowHeaderLayer.getCellByPosition(i, rowIndex);
          }
      }

      for (int col = 0; col < selectedColumnPositions.length; col++) {
          int colPos = selectedColumnPositions[col];

          //add only selected cells
          if (this.selectionLayer.isCellPositionSelected(colPos, rowIndex)) {
              // Cells that are not selected stay null, which lets a non-rectangular selection keep
              // its column alignment.
              if(this.uniqueIndexLayer == null)
                  rowCells[col + headerCols] = this.selectionLayer.getCellByPosition(colPos, rowIndex);
              else{
                  // Positions are converted because the unique index layer may order columns and
                  // rows differently from the selection layer.
                  int uniqueColumnPosition = LayerUtil.convertColumnPosition(this.selectionLayer, colPos, this.uniqueIndexLayer);
                  int uniqueRowPosition = LayerUtil.convertRowPosition(this.selectionLayer, rowIndex, this.uniqueIndexLayer);
                  rowCells[col + headerCols] = this.uniqueIndexLayer.getCellByPosition(uniqueColumnPosition, uniqueRowPosition);
              }
          }
      }
      return rowCells;
  }

  /**
   * Whether to copy headers along with data
   * @param headersInCopy boolean if the copied order does contain the headers
   */
  public void setWithHeaders(boolean headersInCopy) {
      this.withHeaders = headersInCopy;
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.nebula.widgets.nattable.command.ILayerCommandHandler#doCommand(org.eclipse.nebula.widgets.nattable.command.ILayerCommand)
   */
  @Override
  public boolean doCommand(TabSeparatedCopyCommand command) {
      return serializeCommand(command);
  }

}
