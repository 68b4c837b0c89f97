package pl.peltero.business.document.commit.profiler;

/**
 * Pojemnik na czasy wykonania dla danej akcji w danym typie commita.
 */

final class ActionTime 
{
	/**
	 * Milliseconds summed over all calls for one key, updated in place by Profiler.
	 */
	long time = 0;
}
