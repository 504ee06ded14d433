package orion.acquila.libra.core;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

public class DecryptingInputStream extends CipherInputStream {

    public DecryptingInputStream(InputStream input, Cipher cipher) {
        super(input, cipher);
    }

    // Reports what the wrapped stream has available instead of the cipher's buffered count.
    @Override
    public int available() throws IOException { return in.available(); }
}
