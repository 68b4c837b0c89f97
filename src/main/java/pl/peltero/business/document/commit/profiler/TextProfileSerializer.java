/*
 * Prints each action key and its total milliseconds, tab-separated, to standard output between two
 * dashed lines. Lines appear in the map's iteration order, which for Profiler's HashMap is
 * unspecified.
 */
package pl.peltero.business.document.commit.profiler;

import java.util.Iterator;
import java.util.Map;

public final class TextProfileSerializer implements IProfileSerializer
{

	@Override
	public void writeProfile( Map<String, ActionTime> timeMap )
	{
		System.out.println("---------------------------------------------------------------------------------");
		Iterator<String> it = timeMap.keySet().iterator();
		while(it.hasNext())
		{
			String action = it.next();
			ActionTime actionTime = timeMap.get(action);
			System.out.println( action  + ":\t" + actionTime.time );
		}
		System.out.println("---------------------------------------------------------------------------------");
	}
}
