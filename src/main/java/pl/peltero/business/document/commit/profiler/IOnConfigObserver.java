package pl.peltero.business.document.commit.profiler;

import pl.peltero.business.document.commit.config.interfaces.IAction;

/**
 * Interfejs obserwatora akcji onConfig komitowania. Obserwator ma informacje o czasach wykonania każdej akcji.
 */

public interface IOnConfigObserver
{
	/**
	 * Called around each onConfig action. Profiler leaves both methods empty.
	 */
	public void beforeOnConfigAction( IAction action );
	
	public void afterOnConfigAction( IAction action );
}
