package com.ixranor.ui.activity.data;

/**
 * The outcome of a login: a Success with its data, or an Error with its exception.
 */
public class Result<T> {

    private Result() {
    }

    public static final class Success<T> extends Result<T> {
        private final T data;

        public Success(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }

    public static final class Error<T> extends Result<T> {
        public final Exception error;

        public Error(Exception error) {
            this.error = error;
        }
    }
}
