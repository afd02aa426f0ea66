package poster;

import com.calsaren.businesscardmaker.utility.LoadStatus;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs a required load status with optional data and message.
 */
public final class Resource<T> {
    public static final Factory factory = new Factory((DefaultConstructorMarker) null);
    private final T data;
    private final String message;
    private final LoadStatus status;

    public Resource(LoadStatus loadStatus, T data, String message) {
        Intrinsics.checkNotNullParameter(loadStatus, "status");
        this.status = loadStatus;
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

    /**
     * A null data or message adds 0. Example: status hash 5 with both null gives 5*31*31 = 4805.
     */
    public int hashCode() {
        int empty = this.status.hashCode() * 31;
        T t = this.data;
        int hashCode = (empty + (t == null ? 0 : t.hashCode())) * 31;
        String str = this.message;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    public boolean equals(Object ob) {
        if (this == ob) {
            return true;
        }
        if (!(ob instanceof Resource)) {
            return false;
        }
        Resource resource = (Resource) ob;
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

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * success and loading leave message null. Only error carries a message.
         */
        public final <T> Resource<T> success(T t) {
            return new Resource<>(LoadStatus.SUCCESS, t, null);
        }

        public final <T> Resource<T> error(T t, String str) {
            Intrinsics.checkNotNullParameter(str, "message");
            return new Resource<>(LoadStatus.ERROR, t, str);
        }

        public final <T> Resource<T> loading(T t) {
            return new Resource<>(LoadStatus.LOADING, t, null);
        }
    }
}
