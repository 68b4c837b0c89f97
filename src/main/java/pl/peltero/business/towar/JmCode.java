/*
 * Measure-unit constants with fixed integer codes 1 to 26, looked up by code through a static map
 * that is filled once when the enum initialises; toString returns the code.
 */
package pl.peltero.business.towar;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import pl.peltero.i18n.Messages;

public enum JmCode {
	SZT(1),
	LTR(2),
	KG(3),
	BUT(4),
	KAR(5),
	PAL(6),
	PAC(7),
	MB(8),
	M2(9),
	M3(10),
	KPL(11),
	ZGR(12),
	DSP(13),
	_100G(14),
	_100ML(15),
	ML(16),
	GR(17),
	KUBEK(18),
	FOLIA(19),
	PUSZKA(20),
	SŁOIK(21),
	DHP(22),
	BLISTER(23),
	CAKE(24),
	SZPULA(25),
	PARA(26);
	
	private static final Map<Integer, JmCode> codes = new HashMap<>();
	
	static {
		Arrays.stream(JmCode.values())
			.forEach(c -> {
				JmCode code = codes.put(c.code(), c);
			});
	}
	
	public Integer code() { return code; }
	@Override
	public String toString() {
		return code.toString();
	}

	JmCode(Integer code) {
		this.code = code;
	}
	
	private final Integer code;
	
	/**
	 * An unknown or null code throws a RuntimeException with a translated message instead of
	 * returning null; for example, get(3) gives KG and get(27) throws.
	 */
	public static JmCode get(Integer code) {
		return Optional
			.ofNullable(codes.get(code))
			.orElseThrow(() -> new RuntimeException(Messages.tr("Brak jednostki miary: {0}", code)));
	}
}
