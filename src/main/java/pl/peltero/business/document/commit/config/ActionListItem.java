/*
 * Holds one configured action, the <action> element it was read from, and its priority for each
 * commit event. Setters are package-private, so only code in this package, such as ActionsReader,
 * fills an item; other code reads it through the public getters.
 */
package pl.peltero.business.document.commit.config;

import org.w3c.dom.Node;

import pl.peltero.business.document.commit.config.interfaces.IAction;

public final class ActionListItem {

	private IAction action;

	/**
	 * Each priority defaults to 0 when the attribute is absent; ActionList runs higher values
	 * first. No close priority exists here, because ActionLists files close actions under a fixed
	 * value.
	 */
	private int
		onConfigPriority = 0,
		onCheckPriority = 0,
		onLockPriority = 0,
		onStartPriority = 0,
		onPositionPriority = 0,
		onEndPriority = 0,
		onPostedPriority = 0;

	/**
	 * The whole <action> element as read, child elements included, kept for later configuration of
	 * the action.
	 */
	private Node configNode;

	public IAction getAction() {

		return action;
	}

	void setAction(
		IAction action
	) {

		this.action = action;
	}
	
	public int getOnEndPriority() {

		return onEndPriority;
	}
	
	void setOnEndPriority(
		int onEndPriority
	) {

		this.onEndPriority = onEndPriority;
	}
	
	public int getOnPositionPriority() {

		return onPositionPriority;
	}
	
	void setOnPositionPriority(
		int onPositionPriority
	) {

		this.onPositionPriority = onPositionPriority;
	}
	
	public int getOnStartPriority() {

		return onStartPriority;
	}
	
	void setOnStartPriority(
		int onStartPriority
	) {

		this.onStartPriority = onStartPriority;
	}
	
	public int getOnPostedPriority() {

		return onPostedPriority;
	}
	
	void setOnPostedPriority(
		int onPostedPriority
	) {

		this.onPostedPriority = onPostedPriority;
	}
	
	public int getOnConfigPriority() {

		return onConfigPriority;
	}
	
	void setOnConfigPriority(
		int onConfigPriority
	) {

		this.onConfigPriority = onConfigPriority;
	}
	
	public int getOnCheckPriority() {

		return onCheckPriority;
	}
	
	void setOnCheckPriority(
		int onCheckPriority
	) {

		this.onCheckPriority = onCheckPriority;
	}
	
	public int getOnLockPriority() {

		return onLockPriority;
	}
	
	void setOnLockPriority(
		int onLockPriority
	) {

		this.onLockPriority = onLockPriority;
	}
	
	public Node getConfigNode() {

		return configNode;
	}
	
	void setConfigNode(
		Node configNode
	) {

		this.configNode = configNode;
	}
	
}
