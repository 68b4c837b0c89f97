package pl.peltero.transfer.imports;

/**
 * Wyjątek który informuje o tym że POPRAWNIE zakończono przetwarzanie pliku importu. 
 * Standardowa działalność szukania i przetwarzania może i powinna być w takich przypadku przerwana 
 */
public class FinishProcessWithoutErrorException extends RuntimeException {

    private static final long serialVersionUID = 4945123839961370980L;

    /**
     * Unchecked, so it can leave processing from any depth without throws clauses. Callers must
     * treat it as success.
     */
    public FinishProcessWithoutErrorException() {
    }

    public FinishProcessWithoutErrorException(String text) {
        super(text);
    }

}
