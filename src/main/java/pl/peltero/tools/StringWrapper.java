package pl.peltero.tools;

public class StringWrapper {

	private StringBuffer inputText;
	private StringBuffer outputText;
	private int width;
	private String separators;

	/**
	 * Konstruktor
	 * 
	 * @param string
	 *            ciąg znaków do podzielenia
	 * @param width
	 *            szerokość linii docelowej
	 * @param separators
	 *            separatory oddzielajace ciąg znaków
	 */
	public StringWrapper(String string, int width, String separators) {
		this.inputText = new StringBuffer(string);
		this.outputText = new StringBuffer();
		this.width = width;
		this.separators = separators;
	}

	/**
	 * Czy w ciągu znaków jest ciąg, który należy jeszcze zawinąć? (Rozpoczęto
	 * wywoływać metodę {@link #next()})
	 * 
	 * @return <code>true</code>, jeżeli jest ciąg, który należy zawinąć
	 */
	public boolean hasNext() {
		return this.inputText.length() > 0;
	}

	/**
	 * Zwraca kolejny ciąg znaków ograniczony do zadanej szerokości i wykonuje
	 * "zawinięcie" z podanymi separatorami
	 * 
	 * @return kolejna zawinięta linia
	 */
	public String next() {		
		this.outputText.setLength(0);
		int i = 0;
		int l = this.inputText.length();
		int lastIndex = -1;
		while (i < l) {
			// Collects text up to the last separator within the first width - 1 characters.
			// Separators stay at the end of the line. Example: "ab cd ef" with width 4 and " "
			// gives "ab ", "cd ", "ef".
			if (i < this.width - 1 && i < l - 1) {
				if (this.separators.indexOf(this.inputText.charAt(i)) != -1) {
					this.outputText.append(this.inputText.substring(lastIndex + 1,
							i + 1));
					lastIndex = i;
				}
				i++;
				continue;
			}
			// Ostatni znak linii: dołączamy resztę, gdy nic jeszcze nie zebrano,
			// gdy cała reszta mieści się w linii albo gdy znak jest separatorem.
			if (this.outputText.length() == 0 || (i == l - 1 && i < this.width)
					|| this.separators.indexOf(this.inputText.charAt(i)) != -1)
				this.outputText.append(this.inputText.substring(lastIndex + 1, i + 1));
			break;
		}
		// Removes exactly the returned characters, so the input is consumed in order and hasNext
		// turns false after the last piece.
		this.inputText.delete(0, this.outputText.length());

		return this.outputText.toString();
	}
}
