package pl.peltero.business.warunki;

/**
 * Each constant carries a fixed numeric code from 1 to 5, returned by getType.
 */
public enum OperationType {

    ConditionImport(1), // import(z hq, z plikow itp), czyli jesli zmienia sie cena do dostawcy LUB do nas (wydania) w calosci zastepowane sa wszystkie (zmieniane sa cala historia cen)
    LocallyCreated(2), // wpisane recznie lub zaimportowane z jakiegos pliku
    AutomaticProductOverhead(3), // automatyczne nalozenie na towar (przy imporcie, zmianie narzutu w hurtowni, zmianie haska narzutowego)
    PriceRestoration(4), // przywrocenie
    PriceModification(5);// modyfikacja

    public Integer getType() {
        return operationType;
    }

    private OperationType(Integer type) {
        operationType = type;
    }

    private Integer operationType;

}
