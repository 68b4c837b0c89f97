package pl.peltero.business.document.commit.dataset;

/**
 * Interfejs obiektów, które mog¹ posiadaæ referencje do zbioru
 * danych zwracanych przez kolejne zadania obs³ugi dokumentów.
 * Implementacje tego interfejsu musz¹ liczyæ siê z tym, ¿e w czasie
 * swojego ¿ycia mog¹ stawaæ siê nieprawid³owe.
 */
public interface CachedDatasetAware {
    /**
     * Ustala nowy zbiór danych zwracanych przez kolejne zadania.
     */
    public void setCachedDataset(ICachedDataset dataset);
}
