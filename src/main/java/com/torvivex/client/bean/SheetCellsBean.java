/*
 * One table row as its list of cells; the setter stores the caller's list itself.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 表格中的一行
 */
public class SheetCellsBean {
	private List<SheetCellBean> cells;

	public List<SheetCellBean> getCells() {
		return cells;
	}

	public void setCells(List<SheetCellBean> cells) {
		this.cells = cells;
	}
}
