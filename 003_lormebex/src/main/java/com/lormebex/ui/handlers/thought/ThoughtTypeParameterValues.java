/*
 * Supplies the command parameter values for thought types: THOUGHT, EVENT, PROJECT and TASK each
 * map their enum name to their int value, and the LinkedHashMap keeps that insertion order.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.data.model.ThoughtType;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.commands.IParameterValues;

public class ThoughtTypeParameterValues implements IParameterValues {
	public Map<String, Integer> getParameterValues() {
		final Map<String, Integer> map = new LinkedHashMap<String, Integer>(
				5);

		map.put(ThoughtType.THOUGHT.name(), ThoughtType.THOUGHT.getValue());
		map.put(ThoughtType.EVENT.name(), ThoughtType.EVENT.getValue());
		map.put(ThoughtType.PROJECT.name(), ThoughtType.PROJECT.getValue());
		map.put(ThoughtType.TASK.name(), ThoughtType.TASK.getValue());
		return map;
	}
}
