package pl.peltero.business.document.commit.misc;

/**
 * Reżim wyszukiwania powiązanego dokumentu (pozycji), gdy powiązanie nie istnieje.
 */
public enum ChooserRestriction {
	/** brak powiązania daje wynik null */
	NONE,
	/** brak powiązania przed ostatnim krokiem wyszukiwania jest błędem */
	ASSERT_CONNECTIONS_EXIST
}
