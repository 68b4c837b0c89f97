/*
 * Bracket one action's run; after must follow its matching before.
 */
package pl.peltero.business.document.commit.profiler;

import pl.peltero.business.document.commit.config.interfaces.IAction;

interface IActionTimer
{
	void before(IAction action);
	
	void after(IAction action);
}
