// Stand-in for the character-set mapper of Oracle's XDK (orai18n-mapping, not on Maven Central), which
// Oracle's XML parser asks for the Java name of a file's declared encoding, e.g. windows-1250.
package oracle.i18n.util;

import java.nio.charset.Charset;

public class LocaleMapper {

	public static String getJavaCharacterSet(int kind, String name) {
		return Charset.forName(name).name();
	}
}
