/*
 * Turns a byte-array cryptor into a string cryptor. Plain text becomes bytes in the platform
 * default charset, and ciphertext travels as trimmed Base64.
 */
package pl.peltero.tools;

import java.io.IOException;

public class Base64Cryptor implements ICryptor<String>
{
    public Base64Cryptor( ICryptor<byte[]> cryptor )
    {
        this.cryptor = cryptor;
    }

    @Override
    public String encrypt( String text )
        throws IOException
    {
        return Base64.encode( cryptor.encrypt( text.getBytes() ) ).trim();
    }

    @Override
    public String decrypt( String ciphered )
        throws IOException
    {
        // The decrypted text is trimmed as well, so whitespace at either end of the original does
        // not survive a round trip.
        return new String( cryptor.decrypt( Base64.decodeBytes( ciphered ) ) ).trim();
    }

    private ICryptor<byte[]> cryptor;
}
