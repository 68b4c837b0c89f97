/*
 * Lists the supported company types, each with an integer code and a Polish display name. The
 * codes are not contiguous: 3 to 5 are unused. A static map filled once at class initialisation
 * turns a stored code back into its constant, and getTypFirmy throws a RuntimeException for an
 * unknown code such as 4. toString yields the code as text, while getName gives the display name.
 */
package pl.peltero.business.firma;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

/**
 * Obsługiwane typy firm
 *
 */
public enum TypFirmy {

    Sklep( 0, "Sklep" ),
    Dostawca( 1, "Dostawca" ),
    CentrumDystrybucji( 2, "Centrum dystrybucji" ),
    Klient( 6, "Klient" ),
    SklepKonkurencyjny( 7, "Sklep konkurencyjny" ),
    MagazynWlasny( 8, "Magazyn własny"),
    MagazynObcy( 9, "Magazyn obcy" ),
    SklepMacierzysty( 10, "Sklep macierzysty"),
    GrupaFirm( 11, "Grupa firm" ),
    Centrala( 12, "Centrala" ),
    NieznanyKontrahent( 13, "Nieznany kontrahent" );

    private int intVal;
    private String stringVal;
    /**
     * Keyed by the boxed code; if two constants had the same code, the later one in declaration
     * order would replace the earlier.
     */
    private static final Map<Integer, TypFirmy> mapIntToEnum;

    static {
        mapIntToEnum = new HashMap<Integer, TypFirmy>();
        for( TypFirmy typFirmy : TypFirmy.values() ) {
            mapIntToEnum.put( typFirmy.integerVal(), typFirmy );
        }
    }

    /**
     * Same value as integerVal; this one returns a primitive, the other a boxed Integer for map
     * keys and nullable contexts.
     */
    public int intVal() {
        return intVal;
    }

    public Integer integerVal() {
        return intVal;
    }

    @Override
    public String toString() {
        return Integer.toString( intVal );
    }

    public String getName() {
        return stringVal;
    }

    public static TypFirmy getTypFirmy( Integer typ ) {
        TypFirmy typFirmy = mapIntToEnum.get( typ );
        if( typFirmy == null ) {
            throw new RuntimeException( Messages.tr( "[TypFirmy]: Nieznany typ firmy (int = {0})!", typ ) );
        }
        return typFirmy;
    }

    private TypFirmy( int intVal, String stringVal ) {
        this.intVal = intVal;
        this.stringVal = stringVal;
    }

}
