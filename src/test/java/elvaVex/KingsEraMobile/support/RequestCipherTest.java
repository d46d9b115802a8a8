/*
 * Checks RequestCipher's static helpers on the plain JVM: a reversible encrypt/decrypt with P as
 * the key, decode of a reply split into newline-ended lines, RuntimeException for a wrong key or
 * plain text, NullPointerException for a null key, and the deriveKey, sign and encode hashes.
 */
package elvaVex.KingsEraMobile.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RequestCipherTest {

	static final String P = "170141183460469231731687303715884105727";

	@Test
	public void encryptsReversiblyToPlainHexThatNoErrorTestMatches() {
		String body = "{\"jsonrpc\":\"2.0\",\"method\":\"signin\",\"params\":{\"username\":\"علی\",\"password\":\"-32003 error\"}}";
		String sent = RequestCipher.encrypt(body, P);
		assertTrue(sent.matches("[0-9a-f]+"));
		// The lowercase hex output must not contain the plain text's "error" or "-32003", so an
		// error check on the sent text cannot match.
		assertFalse(sent.contains("error") || sent.contains("-32003"));
		assertEquals(body, RequestCipher.decrypt(sent, P));
		// replies are read line by line with "\n" appended
		assertEquals(body, RequestCipher.decode(sent.substring(0, 40) + "\n" + sent.substring(40) + "\n", P));
	}

	@Test(expected = RuntimeException.class)
	public void anotherKeyDoesNotDecrypt() {
		RequestCipher.decrypt(RequestCipher.encrypt("{\"result\":{}}", "a"), "b");
	}

	@Test(expected = RuntimeException.class)
	public void aPlainErrorBodyDoesNotDecrypt() {
		RequestCipher.decrypt("{\"jsonrpc\":\"2.0\",\"error\":{\"code\":-32003}}", P);
	}

	@Test(expected = NullPointerException.class)
	public void aMissingKeyThrows() {
		RequestCipher.encrypt("{}", null);
	}

	@Test
	public void hashesAreStableHexAndApart() {
		assertEquals(RequestCipher.deriveKey("TOKEN"), RequestCipher.deriveKey("TOKEN"));
		// sign gives exactly 32 lowercase hex characters.
		assertTrue(RequestCipher.sign("device").matches("[0-9a-f]{32}"));
		assertNotEquals(RequestCipher.encode("100"), RequestCipher.encode("101"));
	}
}
