/*
 * Callbacks an implementer receives for each stage: start, progress, retry, success, failure,
 * cancel and finish.
 */
package com.prilatia.comic.mainpage.http;

public interface ProtocolStatusObserver {
	void onObserverStart();

	void onObserverProgress(long all, long progress);

	void onObserverSuccess();

	void onObserverFailure();

	void onObserverFinish();

	void onObserverRetry(int wait);

	void onObserverCancel();
}
