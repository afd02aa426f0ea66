package app.inject;

import dagger.internal.Preconditions;

/**
 * A provider that asks its delegate only once and then keeps returning the cached instance,
 * using double-checked locking.
 *
 * @param <T> the type of object to provide
 */
public final class DoubleCheck<T> implements javax.inject.Provider<T>, dagger.Lazy<T> {

  private static final Object UNINITIALIZED = new Object();

  private volatile javax.inject.Provider<T> delegate;
  /**
   * A private sentinel rather than null marks "not yet fetched", so a null returned by the
   * delegate is cached too.
   */
  private volatile Object instance = UNINITIALIZED;

  private DoubleCheck(javax.inject.Provider<T> delegate) {
    this.delegate = delegate;
  }

  public static <P extends javax.inject.Provider<T>, T> dagger.Lazy<T> lazy(P delegate) {
    if (delegate instanceof dagger.Lazy) {
      @SuppressWarnings("unchecked") // Verified above as safe.
      dagger.Lazy<T> lazy = (dagger.Lazy<T>) delegate;
      return lazy;
    }
    return new DoubleCheck<>(Preconditions.checkNotNull(delegate));
  }

  @SuppressWarnings("unchecked")
  public static <P extends javax.inject.Provider<T>, T> javax.inject.Provider<T> provider(P delegate) {
    Preconditions.checkNotNull(delegate);
    // Returned unchanged so a provider is never wrapped twice.
    if (delegate instanceof DoubleCheck) {
      return delegate;
    }
    return new DoubleCheck<>(delegate);
  }

  /**
   * Returns {@code current}, or throws if a different instance was already stored.
   */
  @SuppressWarnings("unchecked")
  public static Object checkSameValue(Object previous, Object current) {
    // Compared by reference, not with equals.
    if (previous != UNINITIALIZED && previous != current) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning different results: "
              + previous
              + " & "
              + current
              + ". This is likely due to a circular dependency.");

    }
    return current;
  }

  @Override
  public T get() {
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        // Read again under the lock: another thread may have stored the instance after the
        // unlocked check.
        result = instance;
        if (result == UNINITIALIZED) {
          result = delegate.get();
          // The lock is reentrant, so a recursive get() from the delegate may already have stored
          // a value; a different object then throws.
          instance = checkSameValue(this.instance, result);
          /* The delegate is not needed once the instance is cached. */
          delegate = null;
        }
      }
    }
    @SuppressWarnings("unchecked") // Cast ok because of check above.
    T typedResult = (T) result;
    return typedResult;
  }
}
