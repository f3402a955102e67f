/*
 * Adds NatTable config labels to cells from two kinds of registrations kept in the
 * AbstractOverrider map: labels registered for a column, and labels registered for one cell value
 * within a column. accumulateConfigLabels first pushes the column's labels, then the labels whose
 * key pairs the cell's current data value with its column. Value keys are CellValueOverrideKey
 * objects, so a lookup matches a registration when the value is equal and the column number is the
 * same, not when it is the same object.
 */
package org.zendarex.develop.plugin.nebula.nattable.layer.cell;

import java.io.Serializable;
import java.util.List;

import org.eclipse.nebula.widgets.nattable.data.IRowDataProvider;
import org.eclipse.nebula.widgets.nattable.layer.ILayer;
import org.eclipse.nebula.widgets.nattable.layer.LabelStack;
import org.eclipse.nebula.widgets.nattable.layer.cell.AbstractOverrider;

public class DSCellOverrideLabelAccumulator<T> extends AbstractOverrider {

    /**
     * Used only to translate a column position into the column index that column labels are looked
     * up by.
     */
    private final ILayer layer;
    private IRowDataProvider<T> dataProvider;

    public DSCellOverrideLabelAccumulator(ILayer layer, IRowDataProvider<T> dataProvider) {
        this.layer = layer;
        this.dataProvider = dataProvider;
    }

    @Override
    public void accumulateConfigLabels(LabelStack configLabels, int columnPosition, int rowPosition) {
        // Column labels are looked up by the translated column index, while the data lookup and
        // value key below use the column position as given.
        int columnIndex = this.layer.getColumnIndexByPosition(columnPosition);
        addOverrideLabels(configLabels, columnIndex);
        // A cell whose value and column have no registration gets null back and adds nothing more.
        List<String> cellOverrides = getCellOverrides(dataProvider.getDataValue(columnPosition, rowPosition), columnPosition);
        if (cellOverrides == null) {
            return;
        }
        for (String configLabel : cellOverrides) {
            configLabels.addLabel(configLabel);
        }

    }

    private void addOverrideLabels(LabelStack configLabels, Serializable key) {
        List<String> elementsForKey = getOverrides(key);
        if (elementsForKey != null) {
            for (String configLabel : elementsForKey) {
                configLabels.addLabel(configLabel);
            }
        }
    }

    /**
     * Builds a fresh key on each call; it finds a registration only through the equals and
     * hashCode of CellValueOverrideKey.
     */
    protected List<String> getCellOverrides(Object cellValue, int columnPosition) {
        Serializable elementKey = new CellValueOverrideKey(cellValue, columnPosition);
        return getOverrides(elementKey);
    }

    /**
     * Registers the element labels for the given element key.
     *
     * @param columnPosition The key for which the labels should be attached.
     * @param elementLabels  The labels that should be attached for all
     *                       elements in the given column.
     */
    public void registerColumnOverrides(int columnPosition, String elementLabels) {
        super.registerOverrides(columnPosition, elementLabels);
    }

    /**
     * Registers the element labels for the given cell data element.
     *
     * @param cellValue {@link Object} that needs to be styled.
     * @param columnPos The key for which the labels should be attached.
     * @param labels    The labels that should be attached.
     */
    public void registerCellOverrides(Object cellValue,
                                      int columnPos, String labels) {
        CellValueOverrideKey rowElementKey = new CellValueOverrideKey(cellValue, columnPos);
        super.registerOverrides(rowElementKey, labels);
    }

    /**
     * Key for value-based registrations; it is an inner class, so each key is tied to an
     * accumulator instance.
     */
    class CellValueOverrideKey implements Serializable {

        private static final long serialVersionUID = 1L;

        Object cellValue;
        int col;

        CellValueOverrideKey(Object cellValue, int col) {
            this.cellValue = cellValue;
            this.col = col;
        }

        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (this.getClass() != obj.getClass())
                return false;
            CellValueOverrideKey other = (CellValueOverrideKey) obj;
            // Null values are allowed: a null value matches only another null value in the same
            // column.
            if (this.cellValue == null) {
                if (other.cellValue != null) {
                    return false;
                }
            } else if (!this.cellValue.equals(other.cellValue)) {
                return false;
            }
            if (this.col != other.col) {
                return false;
            }

            return true;
        }

        public int hashCode() {
            final int prime = 31;
            final int result = 1;
            // Computes 31 * (31 + valueHash) + col from the same two fields equals compares; e.g.
            // a null value in column 2 gives 31 * 31 + 2 = 963.
            return prime * (prime * result
                    + ((this.cellValue == null) ? 0 : this.cellValue.hashCode()))
                    + this.col;
        }

        /**
         * Joins the value's text and the column number, e.g. value "A" in column 3 gives "A3".
         */
        public String getComposite() {
            return this.cellValue + String.valueOf(this.col);
        }
    }
}
