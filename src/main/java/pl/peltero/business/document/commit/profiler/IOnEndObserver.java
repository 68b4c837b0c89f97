package pl.peltero.business.document.commit.profiler;

import pl.peltero.business.document.commit.config.interfaces.IAction;

/**
 * Interfejs obserwatora akcji onEnd komitowania. Obserwator ma informacje o czasach wykonania każdej akcji.
 */

public interface IOnEndObserver
{
	/**
	 * Called around each onEnd action. Profiler times these under the "onEnd" suffix.
	 */
	public void beforeOnEndAction( IAction action );
	
	public void afterOnEndAction( IAction action );
}
