/*
 * Holds one DSA public key and one private key, and uses them to sign files and check file
 * signatures with SHA1withDSA from the SUN provider. Keys come from generateKeyPair, from raw
 * encoded key files, from an X.509 certificate or from a JKS keystore, and can be written back out
 * as encoded bytes. sign needs privKey set first and verify needs pubKey; the String overloads
 * only wrap their paths in File. The file and crypto methods catch every exception, print it to
 * stderr and report failure as false, so a failed load leaves the key field as it was.
 */
package com.neusoft.unieap.misc;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class DSA {

	/**
	 * Set by generateKeyPair, setPubKey or setPubKeyFromCert and used by verify and writePubKey;
	 * null until one of them succeeds.
	 */
	private PublicKey pubKey;
	private PrivateKey privKey;

	// ============Generate Key Pair===================
	public boolean generateKeyPair() {
		try {

			KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(
					"DSA", "SUN");
			SecureRandom random = SecureRandom.getInstance(
					"SHA1PRNG", "SUN");

			// 1024-bit keys, seeded from a SHA1PRNG instance of the SUN provider.
			keyPairGen.initialize(1024, random);

			KeyPair kPair = keyPairGen.generateKeyPair();

			pubKey = kPair.getPublic();
			privKey = kPair.getPrivate();
			return true;
		} catch (Exception e) {
			System.err.println(e);
			return false;
		}

	}

	// ============ Set, read and write public key===========
	public void setPubKey(PublicKey pubKey) {
		this.pubKey = pubKey;
	}

	public boolean setPubKey(File file) {
		try {
			FileInputStream fis = new FileInputStream(file);

			// The whole file is taken as the X.509 encoding that writePubKey produces through
			// getEncoded, so the two round-trip.
			byte[] encKey = new byte[fis.available()];
			fis.read(encKey);
			fis.close();

			X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(
					encKey);

			KeyFactory kf = KeyFactory.getInstance("DSA", "SUN");

			pubKey = kf.generatePublic(pubKeySpec);
			return true;
		} catch (Exception e) {
			System.err.println(e);
			return false;
		}

	}

	public boolean setPubKey(String fileName) {
		return setPubKey(new File(fileName));
	}

	public boolean setPubKeyFromCert(File certName) {
		try {
			FileInputStream fis = new FileInputStream(certName);
			try {
				CertificateFactory cf = CertificateFactory
					.getInstance("X.509");
				Certificate cert = cf.generateCertificate(fis);
				// Only the certificate's public key is kept; the certificate itself is discarded.
				pubKey = cert.getPublicKey();
			} finally {
				fis.close();
			}
			return true;
		} catch (Exception e) {
			System.err.println(e);
			return false;
		}

	}

	public boolean setPubKeyFromCert(String certName) {
		return setPubKeyFromCert(new File(certName));
	}

	public PublicKey getPubKey() {
		return pubKey;
	}

	public boolean writePubKey(File f) {
		try {

			byte[] key = pubKey.getEncoded();
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(key);
			fos.close();
			return true;
		} catch (Exception e) {
			System.err.println(e);
			return false;
		}

	}

	public boolean writePubKey(String f) {
		return writePubKey(new File(f));
	}

	// ===============Set, read and write private key
	// ==============
	public void setPrivKey(PrivateKey privKey) {
		this.privKey = privKey;
	}

	public boolean setPrivKey(File f) {
		try {

			FileInputStream fis = new FileInputStream(f);
			// Expects the PKCS#8 encoding that writePrivKey writes; unlike setPubKey, the
			// KeyFactory here comes from the default provider list rather than SUN.
			byte[] encKey = new byte[fis.available()];
			fis.read(encKey);
			fis.close();

			PKCS8EncodedKeySpec privKeySpec = new PKCS8EncodedKeySpec(
					encKey);

			KeyFactory kf = KeyFactory.getInstance("DSA");

			privKey = kf.generatePrivate(privKeySpec);
			return true;
		} catch (Exception e) {
			System.err.println(e);
			return false;
		}

	}

	public boolean setPrivKey(String f) {
		return setPrivKey(new File(f));
	}

	public boolean setPrivKeyFromKS(File ksName, char[] ksPass,
			String alias, char[] keyPass) {
		try {
			// ksPass unlocks the keystore and keyPass the entry; if the alias holds a key that is
			// not a PrivateKey, the cast fails and the catch returns false.
			KeyStore ks = KeyStore.getInstance("JKS");
			BufferedInputStream bis = new BufferedInputStream(
					new FileInputStream(ksName));
			PrivateKey key;
			try {
				ks.load(bis, ksPass);
				// getKey returns null for an unknown alias. The method then returns false and
				// privKey keeps its previous value.
				key = (PrivateKey) ks.getKey(alias, keyPass);
			} finally {
				bis.close();
			}
			if (key == null) {
				return false;
			}
			privKey = key;
			return true;
		} catch (Exception e) {
			System.err.println(e);
			return false;
		}
	}

	public boolean setPrivKeyFromKS(String ksName, char[] ksPass,
			String alias, char[] keyPass) {
		return setPrivKeyFromKS(new File(ksName), ksPass, alias,
				keyPass);
	}

	public PrivateKey getPrivKey() {
		return privKey;
	}

	public boolean writePrivKey(File f) {
		try {
			// The bytes written are the PKCS#8 encoding that setPrivKey(File) reads back.
			byte[] key = privKey.getEncoded();
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(key);
			fos.close();
			return true;
		} catch (Exception e) {
			System.err.println(e);
			return false;
		}

	}

	public boolean writePrivKey(String f) {
		return writePrivKey(new File(f));
	}

	// ================Signature Generator, Verify
	// ==============
	public boolean sign(File doc, File signature) {
		try {
			Signature sig = Signature.getInstance(
					"SHA1withDSA", "SUN");
			// Fails, and the method returns false, if no private key has been set.
			sig.initSign(privKey);
			BufferedInputStream bis = new BufferedInputStream(
					new FileInputStream(doc));
			byte[] buffer = new byte[1024];

			int len = 0;

			// The document is fed to the signature in chunks of up to 1024 bytes; only the len
			// bytes actually read are hashed.
			while (bis.available() != 0) {
				len = bis.read(buffer);
				sig.update(buffer, 0, len);
			}
			bis.close();

			FileOutputStream fos = new FileOutputStream(signature);

			// The signature file gets the DER bytes returned by sign(), which verify reads back
			// whole.
			fos.write(sig.sign());
			fos.close();

			return true;
		} catch (Exception e) {
			System.err.println(e);
			return false;
		}

	}

	public boolean sign(String doc, String signature) {
		return sign(new File(doc), new File(signature));
	}

	public boolean verify(File doc, File signature) {
		boolean result = false;
		try {
			Signature sig = Signature.getInstance(
					"SHA1withDSA", "SUN");
			sig.initVerify(pubKey);
			BufferedInputStream bis = new BufferedInputStream(
					new FileInputStream(doc));
			byte[] buffer = new byte[1024];

			int len = 0;

			while (bis.available() != 0) {
				len = bis.read(buffer);
				sig.update(buffer, 0, len);
			}
			bis.close();

			// The entire signature file is taken as the signature; a mismatch gives false, and a
			// malformed signature throws into the catch, which also leaves result false.
			FileInputStream fis = new FileInputStream(signature);
			byte[] sigToVerify = new byte[fis.available()];
			fis.read(sigToVerify);
			fis.close();

			result = sig.verify(sigToVerify);

			return result;
		} catch (Exception e) {
			System.err.println(e);
		}
		// Reached only after an exception, so result is still false here.
		return result;
	}

	public boolean verify(String doc, String signature) {
		return verify(new File(doc), new File(signature));
	}
}
