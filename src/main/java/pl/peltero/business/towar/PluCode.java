/*
 * Holds a trimmed PLU string and decides whether it is public by testing it against regular
 * expressions read from a setup key. The expression list is built on first use and kept in a
 * static field, so all instances share it and the setup key is read only once.
 */
package pl.peltero.business.towar;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;

import jregex.Pattern;
import jregex.RETokenizer;

import pl.peltero.db.misc.NewSetupKey;

public final class PluCode {
	private final String sPlu;
	private static LinkedList<Pattern> pluRegExDefinitions = null;
    
    public PluCode(String sPlu) {
    	// A null code is rejected at once, and surrounding whitespace is removed so that the
    	// patterns see the trimmed value.
    	if (sPlu == null) {
    		throw new RuntimeException("Null PLU code.");
    	}
        this.sPlu = sPlu.trim();
    }
    
    private LinkedList<Pattern> getPublicPluMasks() throws SQLException {
    	if (pluRegExDefinitions == null) {
			LinkedList<Pattern> definitions = new LinkedList<Pattern>();
			String sDefinitions = new NewSetupKey().get("Parametry programu").get("Towary").get("PLU").get("Plu publiczne").get("Definicje").getString();
			// The definition text is split on newline characters, and each piece is compiled as
			// one jregex pattern.
			RETokenizer tok = new Pattern("\\n").tokenizer(sDefinitions);
			String[] sResult = tok.split();
			for(int i = 0; i < sResult.length; i++) {
				Pattern pattern = new Pattern(sResult[i]);
				definitions.add(pattern);
			}
			// The list is assigned only after every pattern has compiled, so a bad pattern throws
			// and leaves the cache null for the next attempt.
			pluRegExDefinitions = definitions;
    		
    	}
    	return pluRegExDefinitions;
    }
    
    public boolean isPublic() throws SQLException {
    	LinkedList<Pattern> list = getPublicPluMasks();
    	Iterator<Pattern> it = list.iterator();
    	while(it.hasNext()) {
    		Pattern pattern = it.next();
    		// Uses find rather than a full match, so a pattern that matches any substring makes
    		// the code public.
    		if (pattern.matcher(sPlu).find()) {
    			return true;
    		}
    	}
    	return false;
    }

	@Override
	public String toString() {
		return sPlu;
	}
}
