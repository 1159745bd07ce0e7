/*
 * Becomes the process-wide default uncaught-exception handler, writes a plain-text crash report to
 * a file when a thread dies, and then passes the exception to the handler that was installed
 * before it. On a later call, showCrashDialog finds that file and asks the user whether to send
 * it: yes starts a ReportSender thread and no deletes the file. An MD5 hash of the first signing
 * certificate is computed in a separately submitted task and printed in each report. A
 * SignatureVerifier task sets signatureValid, and a FALSE value makes showCrashDialog show a
 * dialog that finishes the activity instead. Both values are shared across threads through
 * AtomicReference.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
	/**
	 * Difference table read by decodeString; some of its entries also serve as the arguments that
	 * choose the start index, length and first character.
	 */
	private static final byte[] lookupBytes = new byte[] {48, 27, -102, -42, 3, 43, -57, 3, 13, 34, -51, -2, 15, -26, -15, 8, -16, 1, 4, 3, 52, -55, -14, -1, -8, 13, -11, -8, 68, -68, 1, 61, -39, -24, 0, -9, 11, -21, -3, 1, 11};
	/**
	 * Holds the sentinel text until the hash task stores its result, which is null if hashing
	 * fails.
	 */
	final AtomicReference<String> signature = new AtomicReference<String>("Not calculated");
	/**
	 * Null until SignatureVerifier finishes; it becomes TRUE on a digest match and FALSE when no
	 * certificate matches, and stays null if the check throws.
	 */
	final AtomicReference<Boolean> signatureValid = new AtomicReference<Boolean>();
	
	/**
	 * The handler that was the default before install; every crash is forwarded to it after the
	 * report is written.
	 */
	private final Thread.UncaughtExceptionHandler previousHandler;
	/**
	 * Put in the upload subject; install appends the language code in parentheses before it gets
	 * here.
	 */
	final String appTag;
	private final String versionName;
	private final String packageName;
	private final File logFile;
	private final String deviceName;
	private final String deviceModel;
	private final String sdkVersion;
	private final String displayBuild;
	private final boolean useExternalStorage;
	private final String fileName;
	private final DialogStrings dialogStrings;
	private final String extraInfo;

	/**
	 * Captures package and build details once, so the crash path only formats fields that are
	 * already in memory. If the package lookup fails, the version and package name stay null and
	 * are printed as "null".
	 */
	private CrashReporter(Thread.UncaughtExceptionHandler exceptionHandler, Context context, String tag, boolean externalStorage, String name, DialogStrings strings) {
		this.fileName = name;
		this.previousHandler = exceptionHandler;
		this.dialogStrings = strings;
        
		String nullableVersionName = null;
		String nullablePackageName = null;
		try {
	        final PackageManager pm = context.getPackageManager();
	        nullablePackageName = context.getPackageName();
	        nullableVersionName = pm.getPackageInfo(nullablePackageName, 0).versionName;
		} catch (Exception e) {
		}
		
		appTag = tag;
        versionName = nullableVersionName;
        packageName = nullablePackageName;

        deviceName = Build.DEVICE;
        deviceModel = Build.MODEL;
        sdkVersion = Build.VERSION.SDK;
        displayBuild = Build.DISPLAY;
        useExternalStorage = false;
        
        final File file;
        if (useExternalStorage) {
	        final String path = Environment.getExternalStorageDirectory().getPath();
	        final StringBuilder sb = new StringBuilder(String.valueOf(path));
	        sb.append(File.separator).append(this.fileName);
	        file = new File(sb.toString());
        } else {
        	// Resolves the name inside the app's private files directory.
        	file = context.getFileStreamPath(this.fileName);
        }
       
        logFile = file;
        // Takes the pending text out of the strings object, so a later reporter built from the
        // same object gets null.
        extraInfo = strings.takePendingInfo();
	}
	
	/**
	 * Returns the reporter that is in place. If a CrashReporter is already the default handler,
	 * that one is returned after its hash is requested, and the new arguments are ignored. Any
	 * failure is swallowed, and the result is null if construction did not finish. Example: tag
	 * "Viewer" with a French default locale becomes "Viewer(fr)".
	 */
	public static CrashReporter install(Context context, String appTag, String fileName, DialogStrings dialogStrings) {
		CrashReporter reporter = null;
		try {
			final Locale defaultLocale = Locale.getDefault();
			if (defaultLocale != null) {
				final String locale;
				if (TextUtils.isEmpty(locale = defaultLocale.getLanguage()) == false) {
					appTag += '(' + locale + ')';
				}
			}
			final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
			final boolean simpleChain = original instanceof CrashReporter;
			if (simpleChain) {
				final CrashReporter crashReporter = (CrashReporter) original;
				return crashReporter.calculateSignatureAsync(context);
			}
			reporter = new CrashReporter(original, context, appTag, false, fileName, dialogStrings);
			// If the hash has not been stored when a report is written, the report prints the
			// sentinel text.
			reporter.calculateSignatureAsync(context);
			Thread.setDefaultUncaughtExceptionHandler(reporter);
		} catch (Throwable e) {
		}
		return reporter;
	}
	
	/**
	 * Returns a reporter only while it is still the default handler, and null once another handler
	 * has replaced it.
	 */
	public static CrashReporter getInstalled() {
		final Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current instanceof CrashReporter) {
			return (CrashReporter) current;
		}
		return null;
	}
	
	/**
	 * Submits the hash computation only while the stored value is still the sentinel; it returns
	 * this, so install can return it directly.
	 */
	private CrashReporter calculateSignatureAsync(final Context context) {
		final String signature = this.signature.get();
		if (signature != "Not calculated") {
			return this;
		}
		final Runnable command = new Runnable() {
			
			@Override
			public void run() {
				final String calculated = computeSignatureHash(context);
				CrashReporter.this.signature.set(calculated);
			}
		};
		AdManager.getInstance().execute(command);
		return this;
	}
	
	/**
	 * Returns the MD5 of the first signing certificate's bytes as hex text, or null when there are
	 * no signatures or any step fails. The signatures field is read through reflection, and the
	 * method that yields the bytes is found by names that decodeString rebuilds.
	 */
	static String computeSignatureHash(final Context context) {
		try {
    		final PackageManager pm = context.getPackageManager();
    		final String packageName = context.getPackageName();
    		final PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
    		final Object[] signatures = (Object[]) Class.forName("android.content.pm.PackageInfo").getField("signatures").get(packageInfo);
    		if (signatures.length != 0) {
    			final Object signature = signatures[0];
    			final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
    			if (messageDigest == null) {
    				return null;
    			}
    			
    			final byte[] encoded;
    			try {
    				final byte charFactor = lookupBytes[34], offsetByte = lookupBytes[35];
					final String className = decodeString(charFactor, -offsetByte, lookupBytes[17]).intern();
    				final String methodName = decodeString(lookupBytes[17], lookupBytes[23], lookupBytes[34]).intern();
    				final Class<?> decodedClass = Class.forName(className);
					final Method method = decodedClass.getMethod(methodName, (Class<?>[]) null);
					encoded = (byte[]) method.invoke(signature, (Object[]) null);
				} catch (Throwable e) {
					// Rethrows the reflective call's underlying cause; the outer catch turns every
					// failure into a null result.
					throw e.getCause();
				}
				final byte[] digested = messageDigest.digest(encoded);
				return HexEncoder.encode(digested);
    		}
		} catch (Throwable e) {
		}
		return null;
	}
	
	public interface ReportListener {
	}
	
	public interface CleanupHandler {
	}
	
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		final String threadName = thread.getName();
		try {
			writeReport(threadName, ex);
		} catch (Exception e) {
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
	
	/**
	 * Overwrites the log file with the signature, thread, package, version and device lines, the
	 * extra text if there is any, a blank line, and the stack trace. Synchronized so that two
	 * crashing threads do not mix their output in one file. Errors are swallowed, and the writer
	 * is closed in finally.
	 */
	public final synchronized void writeReport(final String threadName, final Throwable ex) {
        PrintWriter printer = null;
        try {
            printer = new PrintWriter(new FileOutputStream(logFile));
            // AtomicReference prints as its current value, so this line shows the hash, null, or
            // the sentinel text.
            printer.println("Signature: " + signature);
            printer.println("Thread name: " + threadName);
            printer.println("Application: " + packageName);
            printer.println("Version: " + versionName);
            printer.println("Device: " + deviceName);
            printer.println("Model: " + deviceModel);
            printer.println("SDK: " + sdkVersion);
            printer.println("Display: " + displayBuild);
            if (extraInfo != null) {
            	printer.println(extraInfo);
            }
            printer.println();
            ex.printStackTrace(printer);
        } catch (Exception e) {
        	//noop intentionally
        } finally {
	    	if (printer != null) {
	    		try {
					printer.close();
				} catch (Exception e) {
				}
	    	}
        }
	}
	
	/**
	 * Button handler for the crash prompt: sending starts a daemon thread named CrashLogSender,
	 * and declining deletes the log file.
	 */
	final class DialogClickListener implements DialogInterface.OnClickListener {
		private final File logFile;
		private final boolean sendReport;
		private final ReportListener listener;
		private final CleanupHandler cleanup;

		DialogClickListener(boolean sendReport, File file, CleanupHandler cleanup, ReportListener listener) {
			this.sendReport = sendReport;
			this.logFile = file;
			this.cleanup = null;
			this.listener = null;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			try {
		        final File file = logFile;
		        if (sendReport) {
		        	ReportSender sender = new ReportSender(CrashReporter.this, file, listener);
					final Thread t = new Thread(sender, "CrashLogSender");
					t.setDaemon(true);
					t.start();
		        } else {
		        	if (file != null && file.exists()) {
		        		file.delete();
		        	}
		        }
			} finally {
				dialog.dismiss();
				runCleanup(this.cleanup);
			}
		}
	}
	
	/**
	 * If the verifier has already reported FALSE, this shows a non-cancelable alert whose only
	 * button finishes the activity, and the crash prompt is skipped. If the result is still
	 * unknown, this call treats the app as valid and submits a SignatureVerifier, so a failed
	 * check only takes effect on a later call. Otherwise, if the log file exists, it asks whether
	 * to send the file.
	 */
	public final void showCrashDialog(Activity activity) {
		final Boolean result = this.signatureValid.get();
		final boolean validSignature;
		if (result != null) {
			validSignature = result.booleanValue();
		} else {
			validSignature = true;
			final SignatureVerifier signatureVerifier = new SignatureVerifier(this, activity);
			AdManager.getInstance().execute(signatureVerifier);
		}
		if (!validSignature && (activity instanceof Activity)) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			// The alert texts are built from character indices by decodeIndices.
			builder.setTitle(decodeIndices(new int[] {26 ,29 ,39 ,72 ,1 ,72 ,29 ,35 ,17 ,13 ,17 ,27 ,1 ,23 ,72 ,5 ,29 ,31 ,49}));
			builder.setMessage(decodeIndices(new int[] {38 ,15 ,17 ,37 ,72 ,1 ,31 ,31 ,23 ,17 ,5 ,1 ,39 ,17 ,29 ,27 ,72 ,17 ,37 ,72 ,27 ,29 ,39 ,72 ,1 ,72 ,29 ,35 ,17 ,13 ,17 ,27 ,1 ,23 ,72 ,5 ,29 ,31 ,49 ,74}) + "\n" + decodeIndices(new int[] {30 ,23 ,9 ,1 ,37 ,9 ,72 ,7 ,29 ,45 ,27 ,23 ,29 ,1 ,7 ,72 ,29 ,35 ,17 ,13 ,17 ,27 ,1 ,23 ,72 ,11 ,35 ,29 ,25 ,72 ,0 ,27 ,7 ,35 ,29 ,17 ,7 ,72 ,24 ,1 ,35 ,21 ,9 ,39 ,74}));
			builder.setPositiveButton(decodeIndices(new int[] {8 ,47 ,17 ,39}), new FinishActivityListener(CrashReporter.this, activity));
			// Non-cancelable, so the dialog can only be left through its button.
			builder.setCancelable(false);
			builder.create().show();
			return;
		}
		final File file = logFile;
		if (file == null) return;
        final boolean exists = file.exists();
        if (exists) {
        	final DialogStrings strings = dialogStrings;
	        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	        builder.setTitle(activity.getString(strings.titleRes));
	        builder.setMessage(activity.getString(strings.messageRes));
	        builder.setNegativeButton(activity.getString(strings.noRes), new DialogClickListener(false, file, null, null));
	        builder.setPositiveButton(activity.getString(strings.yesRes), new DialogClickListener(true, file, null, null));
	        // The prompt stays until one of the two buttons is pressed, so the file is always
	        // either sent or deleted.
	        builder.setCancelable(false);
	        builder.create().show();
        }
	}
	
	/**
	 * Reads the whole file line by line and ends each line with CRLF; returns null on any read
	 * error, including a missing file. Example: a file holding "a\nb" yields "a\r\nb\r\n".
	 */
	static final String readFile(final File file) {
	    final StringBuilder contents = new StringBuilder();
	    BufferedReader input = null;
	    //noinspection TryFinallyCanBeTryWithResources
	    try {
	      input = new BufferedReader(new FileReader(file));
	      String line;
	      while ((line = input.readLine()) != null){
	        contents.append(line).append("\r\n");
	      }
	    } catch (Exception e) {
	    	return null;
	    } finally {
	      if (input != null) {
	    	  try {
				input.close();
			} catch (Exception e) {}
	      }
	    }
	    return contents.toString();
	  }
	
	/**
	 * String resource ids for the crash prompt, plus optional text that the next reporter's
	 * constructor takes once.
	 */
	public static final class DialogStrings {
		final int titleRes;
		final int messageRes;
		final int yesRes;
		final int noRes;
		String pendingInfo;
		
		public DialogStrings(int titleRes, int messageRes, int yesRes, int noRes) {
			this.titleRes = titleRes;
			this.messageRes = messageRes;
			this.yesRes = yesRes;
			this.noRes = noRes;
		}
		
		/**
		 * Returns the pending text and clears it under the lock, so only one caller receives it.
		 */
		final synchronized String takePendingInfo() {
			final String pendingInfo = this.pendingInfo;
			this.pendingInfo = null;
			return pendingInfo;
		}
	}
	
	/**
	 * Maps each index to one character of a fixed alphabet: 0 gives 'A', 1 gives 'a' and 52 gives
	 * '0'. An index beyond the alphabet throws StringIndexOutOfBoundsException.
	 */
	private static String decodeIndices(final int[] indices) {
		final String chars = "AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz0123456789!#$%&'()-= ,.";
		final StringBuilder sb = new StringBuilder(indices.length);
		for (int index : indices) sb.append(chars.charAt(index));
		return sb.toString();
	}
	
	static final void runCleanup(CleanupHandler handler) {
		if (handler == null) {
			return;
		}
	}
	
	// Rebuilds a string by walking the difference table from a start character
	private static final String decodeString(int charFactor, int indexOffset, int lengthFactor) {
		// The length is 11 + 17×lengthFactor and the first character is 97 + 19×charFactor.
		// Reading starts at table index indexOffset + 5, and each later character is the previous
		// value minus the table byte, minus 2.
		byte table[] = lookupBytes;
		int index = indexOffset + 4;
		int length = 11 + lengthFactor * 17;
		int value = 97 + charFactor * 19;
		byte out[] = new byte[length];
		int last = -1 + length; 
		if (table == null) {
			value = (value + (-last)) - 2;
		}
		for(int pos = 0;; pos++)
		{
			index++;
			out[pos] = (byte)value;
			if(pos == last)
				return new String(out, 0);
			byte step = table[index];
			value = (value + (-step)) - 2;
		}
	}
}
