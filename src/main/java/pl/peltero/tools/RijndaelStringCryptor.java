package pl.peltero.tools;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Szyfrator ciągów bajtów. Wykorzystuje szyfronawanie AES. UWAGA! Obsługuje
 * tylko tablice o rozmiarach, które są wielokrotnością 16
 */
public class RijndaelStringCryptor implements ICryptor<byte[]> {

    Cipher encCipher;
    Cipher decCipher;

    /**
     * Konstruktor
     */
    public RijndaelStringCryptor(byte[] paramKey, byte[] paramIVin)
	    throws java.io.IOException {
	try {

	    // Both ciphers use NoPadding, so every input to doFinal must be a whole number of 16-byte
	    // blocks. encrypt pads its input through extendBlock; decrypt does not, so ciphertext must
	    // already be a multiple of 16 bytes.
	    encCipher = Cipher.getInstance("AES/CBC/NoPadding");
	    encCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(paramKey,
		    "AES"), new IvParameterSpec(paramIVin));

	    decCipher = Cipher.getInstance("AES/CBC/NoPadding");
	    decCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(paramKey,
		    "AES"), new IvParameterSpec(paramIVin));

	} catch (Exception ex) {
	    // Any setup failure, such as a key that is not 16, 24 or 32 bytes or an IV that is not 16
	    // bytes, surfaces as an IOException with no message or cause.
	    throw (new java.io.IOException());
	}
    }

    /**
     * Szyfruje ciąg bajtów
     */
    @Override
    public byte[] encrypt(byte[] paramText) throws java.io.IOException {
	try {

	    // doFinal resets the cipher to its initialised state, so every call starts again from the
	    // same IV and equal plaintexts give equal ciphertexts.
	    byte[] resultbuf = encCipher.doFinal(extendBlock(paramText));

	    return resultbuf;

	} catch (Exception ex) {
	    throw (new java.io.IOException());
	}
    }

    /**
     * Odszyfrowuje ciąg bajtów
     */
    @Override
    public byte[] decrypt(byte[] paramCipher) throws java.io.IOException {
	try {

	    // The result keeps any zero bytes that extendBlock appended, so callers must strip them.
	    byte[] resultbuf = decCipher.doFinal(paramCipher);

	    return resultbuf;

	} catch (Exception ex) {
	    throw (new java.io.IOException());
	}
    }

    /**
     * Wykonuje uzupełnienie tablicy do wielkości bloku
     */
    private byte[] extendBlock(byte[] buf) {
	byte[] result = buf; // wstawienie wartości do zwrotu

	// Example: 20 bytes give num = (20 + 15) / 16 = 2 and a 32-byte array with a zero tail. An
	// empty input gives 16 zero bytes. Lengths that are already multiples of 16 return the same
	// array.
	if (buf.length % 16 != 0 || buf.length == 0) // jeżeli długość nie jest
	                                             // wielokrotnością 16
	{
	    int num = (buf.length + 16 - 1) / 16; // liczba bloków
	    result = new byte[Math.max(num, 1) * 16]; // utworzenie pustej
	                                              // tablicy
	    System.arraycopy(buf, 0, result, 0, buf.length);
	}

	return result; // zwrotka
    }
}
