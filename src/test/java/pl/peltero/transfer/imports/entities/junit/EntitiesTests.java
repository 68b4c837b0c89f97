package pl.peltero.transfer.imports.entities.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import pl.peltero.transfer.imports.entities.AtrybutAdresaci;
import pl.peltero.transfer.imports.entities.AtrybutGrupaTowarowa;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.handlers.AtrybutGrupaTowarowaHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldSetter;

@RunWith(JUnit4.class)
public class EntitiesTests {

	/** A handler fills one entity, adds a clone of it to its parent's list and clears it; the parent is cloned and cleared the same way. */
	@Test
	public void clonesAreDeepSoClearingTheReusedEntityKeepsThem() throws Exception {
		AtrybutAdresaci addressees = new AtrybutAdresaci();
		AtrybutGrupaTowarowaHandler handler = new AtrybutGrupaTowarowaHandler(addressees);
		Map<String, IFieldSetter> fields = new HashMap<>();
		handler.registerFields(fields::put);
		fields.get("sgrindex").set("01");
		fields.get("nstatus").set("1");
		handler.onEnd();
		fields.get("sgrindex").set("02");
		handler.onEnd();

		AtrybutAdresaci copy = (AtrybutAdresaci) addressees.clone();
		addressees.clear();
		assertTrue(addressees.getGrupa_towarowaList().isEmpty());
		assertEquals(2, copy.getGrupa_towarowaList().size());
		AtrybutGrupaTowarowa first = copy.getGrupa_towarowaList().get(0), second = copy.getGrupa_towarowaList().get(1);
		assertEquals("01", first.getSgrindex());
		assertEquals(Integer.valueOf(1), first.getNstatus());
		assertEquals("02", second.getSgrindex());
		assertNull(second.getNstatus());
		assertNotSame(addressees.getGrupa_towarowaList(), copy.getGrupa_towarowaList());
	}

	/** toString prints a tag per getter of a field, nulls as empty tags, and leaves out fields marked SkipTesting (Plu's cached kind). */
	@Test
	public void printingShowsTheFieldsButNotSkippedOnes() {
		Plu plu = new Plu();
		plu.setSplu("000018");
		plu.setNjm(1);
		String text = plu.toString();
		assertTrue(text, text.startsWith("<pl.peltero.transfer.imports.entities.Plu>\n\t<blokalne></blokalne>\n"));
		assertTrue(text, text.contains("\t<njm>1</njm>\n") && text.contains("\t<splu>000018</splu>\n"));
		assertFalse(text, text.contains("plukind") || text.contains("<status>"));
	}
}
