/*
 * Keeps the actions for one commit event, ordered from highest priority to lowest, with items of
 * equal priority kept in the order they were added. Each action class may appear only once per
 * list; a second instance of the same class fails the assert whatever its priority.
 */
package pl.peltero.business.document.commit.config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import pl.peltero.tools.Assert;

public final class ActionList implements Iterable<ActionListItem> {

	private Map<Integer, List<ActionListItem>> actions = new HashMap<Integer, List<ActionListItem>>();
	private SortedSet<Integer> prioritySet = new TreeSet<Integer>();

	private Set<Class<? extends Object>> actionClasses = new HashSet<Class<? extends Object>>();

	public void add (
		ActionListItem item,
		int priorityParam
	) {

		// Priorities are stored negated so the ascending TreeSet yields the highest first:
		// priorities 10, 0 and -5 are stored as -10, 0 and 5, and iterate as 10, 0, -5.
		Integer priority = new Integer(-priorityParam);
		List<ActionListItem> list = actions.get(priority);
		if (list == null) {
			list = new LinkedList<ActionListItem>();
			actions.put(priority, list);
			prioritySet.add(priority);
		}
		list.add(item);

		Class<? extends Object> actionClass = item.getAction().getClass();
		Assert.assertFalse(
			actionClasses.contains(actionClass),
			"Zdublowana akcja księgowania (" + actionClass.getName() + ")."
		);
		actionClasses.add(actionClass);

	}

	@Override
	public Iterator<ActionListItem> iterator() {

		// Builds a fresh list on every call, so the returned iterator reflects the list at that
		// moment and removing through it does not touch the stored buckets.
		List<ActionListItem> result = new LinkedList<ActionListItem>();

		Iterator<Integer> priorityIt = prioritySet.iterator();
		while (priorityIt.hasNext()) {
			Iterator<ActionListItem> actionsIt = actions.get(priorityIt.next()).iterator();
			while (actionsIt.hasNext()) {
				ActionListItem item = actionsIt.next();
				result.add(item);
			}
		}

		return result.iterator();

	}

}
