/*
 * Comparator with the same descending-order rule, which ProgramManager uses after addProgram.
 */
package com.tortemex.fhdt.util;

import com.tortemex.fhdt.entity.Program;

import java.util.Comparator;

class ProgramOrderDescComparatorB implements Comparator {

	final ProgramManager owner;

	ProgramOrderDescComparatorB(ProgramManager manager) {
		this.owner = manager;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareOrder((Program) o1, (Program) o2);
	}

	/**
	 * 比较排序
	 * 
	 * @param first
	 *            专辑a
	 * @param second
	 *            专辑b
	 * @return b的order减a的order,即按order降序
	 */
	public int compareOrder(Program first, Program second) {
		// Subtraction stays correct while the difference of the two orders fits in an int.
		return second.getOrder() - first.getOrder();
	}
}
