/*
 * When run, checks whether any of the app's signing certificates has an MD5 digest equal to a
 * fixed 16-byte value, and records the result in the reporter's signatureValid. The certificate
 * bytes come from a reflective call whose class and method names decodeString rebuilds from this
 * class's own table. A match stores TRUE and stops; finishing without a match stores FALSE; an
 * exception leaves the value unset, so showCrashDialog keeps treating the app as valid.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Arrays;

final class SignatureVerifier implements Runnable {
	
	private final Context context;
	final CrashReporter reporter;
	/**
	 * Difference table for decodeString; some entries also act as the arguments that choose start,
	 * length and first character.
	 */
	private static final byte[] lookupBytes = new byte[] {53, 19, 88, 87, -3, -43, 57, -3, -13, -34, 51, 2, -15, 26, 15, -8, 16, -1, -4, -3, -52, 55, 14, 1, 8, -13, 11, 8, -68, 68, -1, -61, 39, 24, 0, 9, -11, 21, 3, -1, -11};

	SignatureVerifier(CrashReporter crashReporter, Activity activity) {
		this.reporter = crashReporter;
		this.context = activity;
	}
	
	@Override
	public final void run() {
		try {
    		final PackageManager pm = context.getPackageManager();
    		final String packageName = context.getPackageName();
    		final PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
    		// The expected digest, 16 bytes, compared with Arrays.equals.
    		final byte[] knownDigest = {-101 ,126 ,-10 ,58 ,-97 ,65 ,70 ,-8 ,79 ,72 ,-13 ,-32 ,79 ,59 ,6 ,-127};
    		final Object[] signatures = (Object[]) Class.forName("android.content.pm.PackageInfo").getField("signatures").get(packageInfo);
    		// An empty array skips the loop and stores FALSE.
    		for (Object signature : signatures) {
    			final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
    			if (messageDigest == null) {
    				return;
    			}
    			
    			final byte[] encoded;
    			try {
    				final byte length1 = lookupBytes[34], offset1 = lookupBytes[34];
    				final Class<?> decodedClass = Class.forName(decodeString(length1, offset1, lookupBytes[23]).intern());
    				final byte offset2 = lookupBytes[23];
					final String methodName = decodeString(offset2, offset2, lookupBytes[34]).intern();
					final Method method = decodedClass.getMethod(methodName, (Class<?>[]) null);
					encoded = (byte[]) method.invoke(signature, (Object[]) null);
				} catch (Throwable e) {
					// Rethrows the reflective call's cause, which the outer catch swallows,
					// leaving signatureValid untouched.
					throw e.getCause();
				}
				final byte[] digested = messageDigest.digest(encoded);
				if (Arrays.equals(digested, knownDigest)) {
					reporter.signatureValid.set(Boolean.TRUE);
					return;
				}
    		}
    		reporter.signatureValid.set(Boolean.FALSE);
		} catch (Throwable e) {
		}
	}
	
	// Rebuilds a string by walking the difference table from a start character
	private static String decodeString(int indexMultiplier, int lengthMultiplier, int keyMultiplier) {
		// Reading starts at table index 14 − 10×indexMultiplier, the length is 28 −
		// 17×lengthMultiplier, and the first character is 116 − 19×keyMultiplier. Each next
		// character adds the next table byte and subtracts 2.
		final byte[] inBytes = lookupBytes;
		int inByteIndex = 14 - 10 * indexMultiplier;
		int length = 28 - 17 * lengthMultiplier;
		int key = 116 - 19 * keyMultiplier;
		byte[] outBytes = new byte[length];
		int lengthMinus1 = length - 1; 
		if (inBytes == null) {
			key = (key + inByteIndex) - 2;
			inByteIndex++;
		}
		int outByteIndex = 0;
		while (true) {
			outBytes[outByteIndex] = (byte) key;
			if (outByteIndex++ == lengthMinus1) break;
			final byte inByte = inBytes[inByteIndex];
			inByteIndex++;
			key = (key + inByte) - 2;
		}
		// Each byte becomes one char with a zero high byte, so no charset is applied.
		return new String(outBytes, 0);
	}
}
