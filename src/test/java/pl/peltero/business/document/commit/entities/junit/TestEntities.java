/*
 * Tests the commit entities in memory, with no database. Positions are made by
 * BasicAbstractPositionCreator and copied by BasicAbstractPositionCloner. DocumentFooter rows are
 * made on demand, and a footer copied by its copy constructor has its own rows.
 */
package pl.peltero.business.document.commit.entities.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;

import org.junit.Test;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.BasicAbstractPositionCloner;
import pl.peltero.business.document.commit.entities.BasicAbstractPositionCreator;
import pl.peltero.business.document.commit.entities.DocumentFooter;
import pl.peltero.business.document.commit.entities.DocumentFooterItem;

@RunWith(JUnit4.class)
public class TestEntities {

	/** A position's copy has no ref yet, its values, and its own extra infos; only document positions have infos. */
	@Test
	public void positionCopiesHaveNoRefAndTheirOwnInfos() {
		BasicAbstractPositionCreator creator = new BasicAbstractPositionCreator();
		AbstractPosition position = creator.newAbstractPosition(AbstractPositionType.DokPoz, 90030L);
		position.setIlosc(2.5);
		// The info keyed "{90031}" is set as the string "1" and read back as the Long 1 through
		// getLongValue.
		position.getPositionInfoCollection().getPositionInfo("{90031}").setValue("1");
		AbstractPosition copy = new BasicAbstractPositionCloner().cloneEntity(position);
		assertNull(copy.getRef());
		assertEquals(2.5, copy.getIlosc(), 0);
		// Setting the copy's info to "2" leaves the original's at 1, so the copy does not share
		// the original's infos.
		copy.getPositionInfoCollection().getPositionInfo("{90031}").setValue("2");
		assertEquals(Long.valueOf(1), position.getPositionInfoCollection().getPositionInfo("{90031}").getLongValue());
		assertEquals(Long.valueOf(2), copy.getPositionInfoCollection().getPositionInfo("{90031}").getLongValue());
		try {
			// For an Obr position, asking for its infos throws DocumentCommitCriticalError, whose
			// message is matched exactly.
			creator.newAbstractPosition(AbstractPositionType.Obr, 90032L).getPositionInfoCollection();
			fail();
		} catch (DocumentCommitCriticalError e) {
			assertEquals("Dodatkowe informacje pozycji są dostępne tylko dla pozycji dokumentu.", e.getMessage());
		}
	}

	/** A footer makes an unmodified zero row for a new VAT rate; zero is judged to the grosz; a copied footer has its own rows. */
	@Test
	public void footerRowsAreMadeOnDemandAndZeroToTheGrosz() throws Exception {
		// The footer starts from an empty map for document 90033, and getItem(1) makes the row,
		// carrying that document ref.
		DocumentFooter footer = new DocumentFooter(new HashMap<>(), 90033L);
		DocumentFooterItem item = footer.getItem(1);
		assertEquals(Long.valueOf(90033), item.getDokRef());
		assertTrue(item.isZero());
		assertFalse(item.isModified());
		// 0.004 is below half a grosz and counts as zero; 0.005 is not zero.
		item.setNettoZak(0.004);
		assertTrue(item.isZero());
		item.setNettoZak(0.005);
		assertFalse(item.isZero());
		DocumentFooter copy = new DocumentFooter(footer);
		assertNotSame(item, copy.getItem(1));
		// Setting the copy's row to 10.0 leaves the original's at 0.005.
		copy.getItem(1).setNettoZak(10.0);
		assertEquals(0.005, item.getNettoZak(), 0);
	}
}
