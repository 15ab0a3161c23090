// Stand-in for the Huawei SDK class com.huawei.hmf.tasks.Task, for running the app off-device.
package com.huawei.hmf.tasks;

/**
 * A task that is already complete: it either holds a result or an exception. Listeners added to it
 * run at once on the calling thread.
 */
public final class Task<T> {

	private final T result;
	private final Exception exception;

	private Task(T result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	/** A completed task that succeeded with the given result. */
	public static <T> Task<T> forResult(T result) {
		return new Task<T>(result, null);
	}

	/** A completed task that failed with the given exception (must not be null). */
	public static <T> Task<T> forException(Exception exception) {
		if (exception == null) {
			throw new NullPointerException("exception");
		}
		return new Task<T>(null, exception);
	}

	public boolean isSuccessful() {
		return exception == null;
	}

	/** The result; throws IllegalStateException (cause: the failure) if the task failed. */
	public T getResult() {
		if (exception != null) {
			throw new IllegalStateException("task failed", exception);
		}
		return result;
	}

	/** The failure, or null if the task succeeded. */
	public Exception getException() {
		return exception;
	}

	public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
		if (exception == null) {
			listener.onSuccess(result);
		}
		return this;
	}

	public Task<T> addOnFailureListener(OnFailureListener listener) {
		if (exception != null) {
			listener.onFailure(exception);
		}
		return this;
	}
}
