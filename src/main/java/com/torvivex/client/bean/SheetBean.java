/*
 * Describes a sheet layout: its largest row and column counts plus the list of rows.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * sheet版块
 */

public class SheetBean {
    /**
     * Both sizes default to 0 until set, and nothing here checks that the rows list matches
     * maxRow.
     */
    private int maxColumn;
    private int maxRow;
//	 行 
    private List<SheetCellsBean> rows;

    public int getMaxColumn() {
        return maxColumn;
    }

    public int getMaxRow() {
        return maxRow;
    }

    public List<SheetCellsBean> getRows() {
        return rows;
    }

    public void setMaxColumn(int maxColumn) {
        this.maxColumn = maxColumn;
    }

    public void setMaxRow(int maxRow) {
        this.maxRow = maxRow;
    }

    public void setRows(List<SheetCellsBean> rows) {
        this.rows = rows;
    }

}
