// Stand-in for the device's key store, which the host's JVM lacks: a provider named AndroidKeyStore whose KeyGenerator makes an AES key for a KeyGenParameterSpec's alias, and whose KeyStore hands that key to this process alone.
package standin.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Registers an AndroidKeyStore provider whose AES KeyGenerator fills a static in-memory alias map
 * that its KeyStore reads, so keys last only as long as this JVM, unlike the device store, which
 * keeps them across restarts.
 */
public class AndroidKeyStoreStandIn extends Provider {
	private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

	public AndroidKeyStoreStandIn() {
		super("AndroidKeyStore", 1.0, "stand-in for the device's key store");
		put("KeyStore.AndroidKeyStore", Store.class.getName());
		put("KeyGenerator.AES", Generator.class.getName());
	}

	/** Puts the stand-in in the place of the device's provider, or of an earlier stand-in's. */
	public static void install() {
		Security.removeProvider("AndroidKeyStore");
		Security.addProvider(new AndroidKeyStoreStandIn());
	}

	public static class Generator extends KeyGeneratorSpi {
		private KeyGenParameterSpec spec;

		protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
			spec = (KeyGenParameterSpec) params;
		}

		protected void engineInit(SecureRandom random) {
			throw new UnsupportedOperationException("the key store makes keys for a KeyGenParameterSpec");
		}

		protected void engineInit(int keysize, SecureRandom random) {
			throw new UnsupportedOperationException("the key store makes keys for a KeyGenParameterSpec");
		}

		protected SecretKey engineGenerateKey() {
			byte[] bytes = new byte[spec.getKeySize() > 0 ? spec.getKeySize() / 8 : 16];
			new SecureRandom().nextBytes(bytes);
			// The raw key bytes stay readable through getEncoded, unlike the device's keys, which
			// give null.
			SecretKey key = new SecretKeySpec(bytes, "AES");
			KEYS.put(spec.getKeystoreAlias(), key);
			return key;
		}
	}

	public static class Store extends KeyStoreSpi {
		public void engineLoad(InputStream stream, char[] password) {
		}

		public boolean engineContainsAlias(String alias) {
			return KEYS.containsKey(alias);
		}

		public Key engineGetKey(String alias, char[] password) {
			return KEYS.get(alias);
		}

		public void engineDeleteEntry(String alias) {
			KEYS.remove(alias);
		}

		public Enumeration<String> engineAliases() {
			return Collections.enumeration(KEYS.keySet());
		}

		public int engineSize() {
			return KEYS.size();
		}

		public boolean engineIsKeyEntry(String alias) {
			return KEYS.containsKey(alias);
		}

		public boolean engineIsCertificateEntry(String alias) {
			return false;
		}

		public Certificate[] engineGetCertificateChain(String alias) {
			return null;
		}

		public Certificate engineGetCertificate(String alias) {
			return null;
		}

		public String engineGetCertificateAlias(Certificate cert) {
			return null;
		}

		/**
		 * Gives null, unlike the device store, which reports when the key was made.
		 */
		public Date engineGetCreationDate(String alias) {
			return null;
		}

		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
			throw new UnsupportedOperationException("the key store makes its own keys");
		}

		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
			throw new UnsupportedOperationException("the key store makes its own keys");
		}

		public void engineSetCertificateEntry(String alias, Certificate cert) {
			throw new UnsupportedOperationException("the key store holds no certificates here");
		}

		public void engineStore(OutputStream stream, char[] password) {
			throw new UnsupportedOperationException("the key store is never written out");
		}
	}
}
