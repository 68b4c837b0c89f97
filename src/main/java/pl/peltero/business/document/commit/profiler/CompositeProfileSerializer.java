/*
 * Fans a single writeProfile call out to every added serializer. Because a HashSet holds them,
 * adding the same instance twice writes once, and the write order is unspecified.
 */
package pl.peltero.business.document.commit.profiler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class CompositeProfileSerializer implements IProfileSerializer
{
	
	private Set<IProfileSerializer> serializers = new HashSet<IProfileSerializer>();
	
	public void add(IProfileSerializer profiler)
	{
		serializers.add(profiler);
	}
	
	@Override
	public void writeProfile( Map<String, ActionTime> timeMap )
	{
		Iterator<IProfileSerializer> it = serializers.iterator();
		while(it.hasNext())
		{
			IProfileSerializer profiler = it.next();
			profiler.writeProfile(timeMap);
		}
	}

}
