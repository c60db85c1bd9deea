/*
 * Called from the rendering thread with percent progress and the run's outcome.
 */
package com.lordania.vocabularium.data;

public interface ProgressListener {
	public void onProgress(int status);
	public void onFinished();
	public void onFailed();
	public void onCancelled();

}
