package pl.peltero.business.document.commit.profiler;

import pl.peltero.business.document.commit.config.interfaces.IAction;

/**
 * Interfejs obserwatora akcji onCheck komitowania. Obserwator ma informacje o czasach wykonania każdej akcji.
 */

public interface IOnCheckObserver
{

	/**
	 * Called before and after each onCheck action. Profiler records no time for this phase.
	 */
	public void beforeOnCheckAction( IAction action );
	
	public void afterOnCheckAction( IAction action );

}
