/*
 * Joins the messages Robolectric captured for one tag, each ending in a newline (even the last),
 * giving an empty string when nothing was logged.
 */
package com.welreria.train3;

import org.robolectric.shadows.ShadowLog;

class Logs
{
	/** What was logged under a tag, a line each. */
	static String of(String tag)
	{
		StringBuilder lines = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.append(item.msg).append('\n');
		return lines.toString();
	}
}
