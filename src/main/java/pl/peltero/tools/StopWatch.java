package pl.peltero.tools;

/**
 * Mierzy czas od start() do stop() w milisekundach.
 */
public class StopWatch {

	private long startTime;

	public void start() {
		startTime = System.currentTimeMillis();
	}

	public long stop() {
		return System.currentTimeMillis() - startTime;
	}
}
