/*
 * Collects the original Lp of every original-document position whose product reference equals
 * productId, in the cache's iteration order. Duplicates are kept, and no match yields an empty
 * list.
 */
package pl.peltero.business.document.commit.misc;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;

public final class UserMessageTools
{
	public static Collection<Integer> getOriginalLpSetForProductId(long productId, ICachedDataset cache)
	{
		List<Integer> l = new LinkedList<>();

		Iterator<AbstractPosition> it = cache.getOriginalDocumentPositions().iterator();
		while(it.hasNext())
		{
			AbstractPosition pos = it.next();
			if(pos.getTowarRef() == productId)
				l.add(pos.getOriginalLp());
		}

		return l;
	}
}
