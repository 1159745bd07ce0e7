/*
 * Uploads a saved crash log as a URL-encoded form POST on the thread that runs it, and then
 * deletes the file. The form carries the file text as the body, a fixed mode value, and a subject
 * built from the reporter's tag, for example "[Viewer(fr)] Crash Report". Because the delete is in
 * finally, the file is removed whether the upload succeeds, fails, or the file could not be read.
 */
package app.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final class ReportSender implements Runnable {

	final CrashReporter reporter;
	private final File file;
	private final CrashReporter.ReportListener listener;
	
	ReportSender(CrashReporter crashReporter, File file, CrashReporter.ReportListener listener) {
		this.reporter = crashReporter;
		this.file = file;
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		try {
			final CrashReporter reporter = this.reporter;
			final File file = this.file;
			List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
			final String mode = "reg";
			final String body = CrashReporter.readFile(file);
			// A null body means the read failed, so nothing is sent, but the file is still
			// deleted.
			if (body != null) {
				parameters.add(new BasicNameValuePair("body", body));
				parameters.add(new BasicNameValuePair("mode", mode));
				parameters.add(new BasicNameValuePair("subj", "[" + reporter.appTag + "] Crash Report"));
				try {
					final String encoding = "UTF-8";
					final HttpPost httpPost = new HttpPost("https://reports.example/report.php");
					final UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(parameters, encoding);
					httpPost.setEntity(formEntity);
					final HttpClient httpClient = new DefaultHttpClient();
					// The response is ignored. Only IOException is caught here; other exceptions
					// still reach finally before they propagate.
					httpClient.execute(httpPost);
				} catch (IOException e) {
				}
			}
		} finally {
			file.delete();
		}
	}
}
