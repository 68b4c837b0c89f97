package pl.peltero.business.document.commit.profiler;

import pl.peltero.business.document.commit.config.interfaces.IAction;

/**
 * Interfejs obserwatora akcji onStart komitowania. Obserwator ma informacje o czasach wykonania każdej akcji.
 */

public interface IOnStartObserver
{
	/**
	 * Called around each onStart action. Profiler times these under the "onStart" suffix.
	 */
	public void beforeOnStartAction( IAction action );
	
	public void afterOnStartAction( IAction action );
}
