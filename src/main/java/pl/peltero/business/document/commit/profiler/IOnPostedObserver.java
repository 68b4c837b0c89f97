package pl.peltero.business.document.commit.profiler;

import pl.peltero.business.document.commit.config.interfaces.IAction;

/**
 * Interfejs obserwatora akcji onPosted komitowania. Obserwator ma informacje o czasach wykonania każdej akcji.
 */

public interface IOnPostedObserver
{
	/**
	 * Called around each onPosted action. Profiler times these under the "onPosted" suffix.
	 */
	public void beforeOnPostedAction( IAction action );
	
	public void afterOnPostedAction( IAction action );
}
