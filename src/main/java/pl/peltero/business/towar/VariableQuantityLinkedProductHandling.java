package pl.peltero.business.towar;

/**
 * Each constant carries a fixed number from 1 to 3, read through intVal().
 */
public enum VariableQuantityLinkedProductHandling {
   Forbidden(1)
  , AddFixedQuantity(2)
  , AddMultipliedByQuantity(3)
  ;

    /**
     * intVal(): Metoda pobierania wartosci wewnetrznej dla typu enumeracyjnego.
     *
     * @return wartosc wewnetrzna bedaca intem.
     */
    public int intVal(){
      return intVal;
   }

   private int intVal;

    VariableQuantityLinkedProductHandling(int intVal) {
        this.intVal = intVal;
    }
}
