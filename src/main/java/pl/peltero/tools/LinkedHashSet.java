package pl.peltero.tools;

/**
 * Zbiór zachowujący kolejność dodawania, budowany z konfiguracji księgowania.
 */
public class LinkedHashSet<E> extends java.util.LinkedHashSet<E> {

	private static final long serialVersionUID = 1L;
}
