package com.telvizo.cgh.ui.util;

import javax.swing.table.TableModel;

/**
 * Table helpers of the results views.
 */
public class SureCallViewUtils {

	/**
	 * @return the model index of the column with this name (case ignored), -1 when there is none
	 */
	public static int getColumnIndexForModel(TableModel model, String columnName) {
		// The first match wins, so with names equal but for case the lowest index is returned.
		for (int i = 0; i < model.getColumnCount(); i++) {
			if (model.getColumnName(i).equalsIgnoreCase(columnName)) {
				return i;
			}
		}
		return -1;
	}
}
