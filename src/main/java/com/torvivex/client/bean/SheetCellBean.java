/*
 * Holds one sheet cell: its content pieces, an id, row and column spans, and row and column start
 * markers, all as plain fields with no validation.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * sheet中某一个cell的内容
 */
public class SheetCellBean {

	// contents 是该 cell的内容信息
	private List<SheetCellContentBean> contents;
	/**
	 * colSpan and rowSpan start at 0, so an unset cell reports a span of zero rather than one.
	 */
	private int colSpan;
	// beanId 是bean出现的唯一id
	private int beanId;
	/** 行合并 */
	private int rowSpan;
	// 行标识的
	private int r_specstart;
	// 列标识
	private int c_specstart;

	/**
	 * Accessor names differ from the fields, such as getBeanID for beanId and getCSpecStart for
	 * c_specstart.
	 */
	public int getBeanID() {
		return beanId;
	}

	public int getCSpecStart() {
		return c_specstart;
	}

	public int getColSpan() {
		return colSpan;
	}

	public List<SheetCellContentBean> getContents() {
		return contents;
	}

	public int getRSpecstart() {
		return r_specstart;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setBeanID(int beanId) {
		this.beanId = beanId;
	}

	public void setCSpecStart(int c_specstart) {
		this.c_specstart = c_specstart;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public void setContents(List<SheetCellContentBean> contents) {
		this.contents = contents;
	}

	// 行标识
	public void setRSpecstart(int r_specstart) {
		this.r_specstart = r_specstart;
	}

	// 合并
	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}
}
