/*
 * Keeps the positions read or created while a document is committed, keyed by type and reference,
 * in three separate groups: persistent, transient and new. Key lookups check both maps. A missing
 * position is created empty by the creator and put in the transient map, and its data is loaded
 * through the DAO at most once, as recorded in filledPositions. updatePersistentPositions writes
 * persistent and new positions through the DAO, then moves each new position that is not removed
 * into the persistent map. Transient positions are written by updateTransientPositions and dropped
 * by releaseTransientPositions.
 */
package pl.peltero.business.document.commit.dataset;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import pl.peltero.business.document.commit.dao.IAbstractPositionDao;
import pl.peltero.business.document.commit.dao.IAbstractPositionProvider;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.BasicAbstractPositionCloner;
import pl.peltero.business.document.commit.entities.BasicAbstractPositionCreator;
import pl.peltero.business.document.commit.entities.IAbstractPositionCloner;
import pl.peltero.business.document.commit.entities.IAbstractPositionCreator;
import pl.peltero.tools.Assert;

/**
 * Cache pozycji z podzialem na pozycje trwale, tymczasowe i nowe.
 */
public final class AbstractPositionCache implements IAbstractPositionProvider {
	/**
	 * Mapa pozycji istniej¹cych w bazie danych.
	 */
	private final Map<AbstractPosition.Key, AbstractPosition>
		persistentPositions =
		new HashMap<AbstractPosition.Key, AbstractPosition>();

	/**
	 * Mapa tymczasowych pozycji istniej¹cych w bazie danych.
	 */
	private final Map<AbstractPosition.Key, AbstractPosition>
		transientPositions =
		new HashMap<AbstractPosition.Key, AbstractPosition>();

	/**
	 * Zbiór nowych pozycji.
	 */
	private final Set<AbstractPosition>
		newPositions = new HashSet<AbstractPosition>();

	/**
	 * Zbiór pozycji ju¿ wype³nionych danymi.
	 */
	private final Set<AbstractPosition>
		filledPositions = new HashSet<AbstractPosition>();

	/**
	 * DAO obs³uguj¹ce pozycje.
	 */
	private final IAbstractPositionDao abstractPositionDao;

	/**
	 * Obiekt tworz¹cy pozycje z kodem specyficznym dla danego systemu.
	 */
	private final IAbstractPositionCreator creator =
			new BasicAbstractPositionCreator();

	/**
	 * Obiekt klonuj¹cy pozycje z uwzglednieniem wybranych pol, zaleznie od systemu.
	 */
	private final IAbstractPositionCloner cloner =
			new BasicAbstractPositionCloner();

	/**
	 * The DAO is kept for the whole life of the cache and is used for every load and write.
	 */
	public AbstractPositionCache(final IAbstractPositionDao abstractPositionDao)
	{
		this.abstractPositionDao = abstractPositionDao;
	}

	private AbstractPosition findPositionInMaps(AbstractPosition.Key key)
	{
		final AbstractPosition persistentFound = persistentPositions.get(key);
		final AbstractPosition transientFound = transientPositions.get(key);
		// A key may sit in at most one of the two maps. setPersistent keeps this rule by taking
		// the entry out of the transient map before it puts it in the persistent one.
		Assert.assertTrue(persistentFound == null || transientFound == null);
		return persistentFound != null ? persistentFound : transientFound;
	}

	public AbstractPosition cloneEntity(AbstractPosition entity)
	{
		Assert.assertNotNull(entity);
		final AbstractPosition position = cloner.cloneEntity(entity);
		// The clone gets no reference and is marked new, so it is not keyed under the source's
		// reference and can only be reached through the new set.
		position.setRef(null);
		position.setNew();
		newPositions.add(position);
		return position;
	}

	private void updatePositions(final Collection<AbstractPosition> positions)
	{
		for (Iterator<AbstractPosition> i = positions.iterator(); i.hasNext();)
		{
			AbstractPosition position = i.next();
			abstractPositionDao.updatePosition(position);
		}
	}

	public void updatePersistentPositions()
	{
		// Persistent positions are written before new ones. The new ones are then promoted, so a
		// position is never written twice in one call.
		updatePositions(persistentPositions.values());
		updatePositions(newPositions);
		// A copy is needed because newPositions is cleared before the loop.
		final Collection<AbstractPosition> positionsToMove = new HashSet<AbstractPosition>(newPositions);
		// The clear must come before setPersistent, which returns at once for any position still
		// in newPositions. The key is built from whatever reference the position holds after the
		// DAO update.
		newPositions.clear();
		for (Iterator<AbstractPosition> i = positionsToMove.iterator(); i.hasNext();)
		{
			AbstractPosition p = i.next();
			if (!p.isRemoved())
			{
				setPersistent(p);
			}
		}
	}

	public void updateTransientPositions()
	{
		updatePositions(transientPositions.values());
	}
	
	/**
	 * Returns true only if no transient position was modified; an empty map gives true. Modified
	 * positions stay cached. The others are removed through the iterator and also taken out of
	 * filledPositions, so a later lookup of the same key creates and fills a fresh object.
	 */
	public boolean releaseTransientPositions() {
		boolean allRemoved = true;
		for (Iterator<AbstractPosition> i = transientPositions.values().iterator(); i.hasNext();) {
		    AbstractPosition p = i.next();
		    if(p.isModified()) {
		        allRemoved = false;
		    } else {
		        filledPositions.remove(p);
		        i.remove();
		    }
		}
		return allRemoved;
	}

	public void setPersistent(final AbstractPosition position)
	{
		Assert.assertNotNull(position);
		if (newPositions.contains(position))
		{
			return;
		}
		// If the key is already persistent, nothing changes, even when a different object is
		// stored under it.
		final AbstractPosition.Key key = new AbstractPosition.Key(position.getPositionType(), position.getRef());
		if (persistentPositions.get(key) == null)
		{
			AbstractPosition p = transientPositions.remove(key);
			// Any transient entry under this key must be the same object that is being promoted.
			Assert.assertTrue(p == null || p == position);
			persistentPositions.put(key, position);
		}
	}

	/**
	 * A position found in either map is returned whatever the persistent flag says; the flag only
	 * picks the map for a newly created entry.
	 */
	private AbstractPosition getAbstractPosition
		(final AbstractPosition.Key key, final boolean persistent, final boolean filled)
	{
		AbstractPosition position = findPositionInMaps(key);
		if (position == null)
		{
			final Map<AbstractPosition.Key, AbstractPosition> map =
				persistent ? persistentPositions : transientPositions;
			position = creator.newAbstractPosition(key.type, key.ref);
			// A position created here stands for an existing reference, so its new flag is reset.
			// Otherwise it would be treated like a position from newAbstractPosition.
			position.resetNew();
			map.put(key, position);
		}
		if (filled)
		{
			fillAbstractPosition(position);
		}
		return position;
	}

	public AbstractPosition getAbstractPosition(final AbstractPositionType type, final Long positionRef)
	{
		// The public lookups pass persistent as false, so unknown keys always land in the
		// transient map.
		return getAbstractPosition(new AbstractPosition.Key(type, positionRef), false, false);
	}

	public AbstractPosition getFilledAbstractPosition(AbstractPositionType type, Long positionRef)
	{
		return getAbstractPosition(new AbstractPosition.Key(type, positionRef), false, true);
	}

	public void fillAbstractPosition(final AbstractPosition position)
	{
		Assert.assertNotNull(position);
		// Filled positions and new positions are skipped; a new position is never handed to the
		// DAO here.
		if (filledPositions.contains(position))
		{
			return;
		}
		if (newPositions.contains(position))
		{
			return;
		}
		abstractPositionDao.fillPosition(position);
		filledPositions.add(position);
	}

	public void fillAbstractPositions(final Collection<AbstractPosition> positions)
	{
		// Copying into a set removes duplicates from the input. The already filled positions are
		// then dropped, so only the rest go to the DAO in one batch call and are then marked
		// filled.
		final Collection<AbstractPosition> positionsToFill = new HashSet<AbstractPosition>(positions);
		positionsToFill.removeAll(filledPositions);
		abstractPositionDao.fillPositions(positionsToFill);
		filledPositions.addAll(positionsToFill);
	}

    public AbstractPosition newAbstractPosition(AbstractPositionType type) {
		// Created without a reference and kept only in the new set, so key lookups never find it.
		AbstractPosition position = creator.newAbstractPosition(type);
		newPositions.add(position);
		return position;
	}

	public AbstractPosition newAbstractPosition(AbstractPositionType type, Long ref) {
        throw new RuntimeException("Not implemented.");
	}
}
