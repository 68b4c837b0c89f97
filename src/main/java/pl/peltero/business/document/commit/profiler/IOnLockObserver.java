package pl.peltero.business.document.commit.profiler;

import pl.peltero.business.document.commit.config.interfaces.IAction;

/**
 * Interfejs obserwatora akcji onLock komitowania. Obserwator ma informacje o czasach wykonania każdej akcji.
 */

public interface IOnLockObserver
{
	/**
	 * Called around each onLock action. Profiler leaves both methods empty.
	 */
	public void beforeOnLockAction( IAction action );
	
	public void afterOnLockAction( IAction action );
}
