/*
 * Wraps a load result as a status, optional data and optional message, built through the success,
 * error and loading helpers. The static methods on Resource forward to the shared Factory
 * instance. The Factory sets the status and leaves the message null except for errors, where a
 * message is required.
 */
package poster;

import com.calsaren.businesscardmaker.utility.LoadStatus;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Resource<T> {
    public static final Factory factory = new Factory(null);
    private final T data;
    private final String message;
    private final LoadStatus status;

    /**
     * Only status must be non-null. Data and message may be null, and hashCode and equals handle
     * both cases.
     */
    public Resource(LoadStatus status, T data, String message) {
        Intrinsics.checkNotNullParameter(status, "status");
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) { return factory.success(data); }

    public static <T> Resource<T> error(T data, String message) { return factory.error(data, message); }

    public static <T> Resource<T> loading(T data) { return factory.loading(data); }

    public final LoadStatus getStatus() {
        return this.status;
    }

    public final T getData() {
        return this.data;
    }

    public final String getMessage() {
        return this.message;
    }

    public int hashCode() {
        // A null data or message contributes 0, so two resources with the same status and both
        // values null hash alike.
        int result = this.status.hashCode() * 31;
        T t = this.data;
        int hashCode = (result + (t == null ? 0 : t.hashCode())) * 31;
        String str = this.message;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Resource)) {
            return false;
        }
        Resource resource = (Resource) other;
        // Status is compared by reference, then data and message with null-safe equality.
        if (this.status != resource.status) {
            return false;
        }
        if (!Intrinsics.areEqual(this.data, resource.data)) {
            return false;
        }
        return Intrinsics.areEqual(this.message, resource.message);
    }

    public String toString() {
        return "Resource(status=" + this.status + ", data=" + this.data + ", message=" + this.message + ")";
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Public entry used by the static field initializer above, which passes null. It only
         * delegates to the private constructor.
         */
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final <T> Resource<T> success(T data) {
            return new Resource<>(LoadStatus.SUCCESS, data, null);
        }

        public final <T> Resource<T> error(T data, String message) {
            // Unlike success and loading, an error needs a non-null message, though its data can
            // still be null.
            Intrinsics.checkNotNullParameter(message, "message");
            return new Resource<>(LoadStatus.ERROR, data, message);
        }

        public final <T> Resource<T> loading(T data) {
            return new Resource<>(LoadStatus.LOADING, data, null);
        }
    }
}
