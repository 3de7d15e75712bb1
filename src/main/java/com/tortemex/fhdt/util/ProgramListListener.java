package com.tortemex.fhdt.util;

import java.util.List;

public interface ProgramListListener {

	/**
	 * 专辑改变时回调
	 * 
	 * @param programs
	 *            改变后的专辑
	 */
	public void onProgramsChanged(List programs);

}
