package pl.peltero.business.document.commit.profiler;

import pl.peltero.business.document.commit.config.interfaces.IAction;

/**
 * Interfejs obserwatora akcji onPosition komitowania. Obserwator ma informacje o czasach wykonania każdej akcji.
 */

public interface IOnPositionObserver
{
	/**
	 * Called around each onPosition action. Profiler sums repeated calls into one key per action
	 * class.
	 */
	public void beforeOnPositionAction( IAction action );
	
	public void afterOnPositionAction( IAction action );
}
