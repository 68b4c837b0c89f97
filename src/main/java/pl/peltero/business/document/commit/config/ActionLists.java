/*
 * Sorts each configured action into per-event lists according to which event interfaces its action
 * implements. An action implementing several interfaces lands in several lists, each ordered by
 * the matching priority from its item.
 */
package pl.peltero.business.document.commit.config;

import pl.peltero.business.document.commit.config.interfaces.IAction;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
import pl.peltero.business.document.commit.config.interfaces.IOnClose;
import pl.peltero.business.document.commit.config.interfaces.IOnCustomConfig;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.config.interfaces.IOnLock;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;

/**
 * Listy akcji do wykonania dla poszczególnych zdarzeń.
 *
 */
public final class ActionLists {

	/**
	 * Every item enters exactly one of the two config lists, so adding a second action of the same
	 * class always fails there through ActionList's duplicate-class check.
	 */
	private ActionList
		autoConfigActions = new ActionList(),
		customConfigActions = new ActionList(),
		onLockActions = new ActionList(),
		onCheckActions = new ActionList(),
		onStartActions = new ActionList(),
		onPositionActions = new ActionList(),
		onEndActions = new ActionList(),
		onPostedActions = new ActionList(),
		onCloseActions = new ActionList();

	void add(
		ActionListItem item
	) {

		IAction action = item.getAction();

		// An action goes to the custom list only if it implements IOnCustomConfig and to the auto
		// list otherwise; both lists use onConfigPriority.
		if (action instanceof IOnCustomConfig) {
			customConfigActions.add(item, item.getOnConfigPriority());
		} else {
			autoConfigActions.add(item, item.getOnConfigPriority());
		}
		if (action instanceof IOnLock) {
			onLockActions.add(item, item.getOnLockPriority());
		}
		if (action instanceof IOnCheck) {
			onCheckActions.add(item, item.getOnCheckPriority());
		}
		if (action instanceof IOnStart) {
			onStartActions.add(item, item.getOnStartPriority());
		}
		if (action instanceof IOnPosition) {
			onPositionActions.add(item, item.getOnPositionPriority());
		}
		if (action instanceof IOnEnd) {
			onEndActions.add(item, item.getOnEndPriority());
		}
		if (action instanceof IOnPosted) {
			onPostedActions.add(item, item.getOnPostedPriority());
		}
		// All close actions share the single priority Integer.MAX_VALUE, so they form one bucket
		// and run in the order their items were added.
		if (action instanceof IOnClose) {
			onCloseActions.add(item, Integer.MAX_VALUE);
		}

	}

	public ActionList getAutoConfigActions() {

		return autoConfigActions;
	}

	public ActionList getCustomConfigActions() {

		return customConfigActions;
	}

	public ActionList getOnLockActions() {

		return onLockActions;
	}

	public ActionList getOnCheckActions() {

		return onCheckActions;
	}

	public ActionList getOnStartActions() {

		return onStartActions;
	}

	public ActionList getOnPositionActions() {

		return onPositionActions;
	}

	public ActionList getOnEndActions() {

		return onEndActions;
	}

	public ActionList getOnPostedActions() {

		return onPostedActions;
	}

	public ActionList getOnCloseActions() {

		return onCloseActions;
	}

}
