package defaultpackage;

import com.google.android.gms.internal.firebase_ml.zzac;
import com.google.android.gms.internal.firebase_ml.zzax;
import com.google.android.gms.internal.firebase_ml.zzba;
import com.google.android.gms.internal.firebase_ml.zzbd;

import java.io.IOException;

/**
 * Delegates to a given handler and then throws the exception built by the factory when
 * {@code zzav()} is false and the condition is set.
 */
public final class ThrowingSerializer implements zzbd {

  public final zzac exceptionFactory;
  public final zzbd delegate;
  public final zzax condition;

  public ThrowingSerializer(
      zzac exceptionFactory, zzbd delegate, zzax condition) {
    this.exceptionFactory = exceptionFactory;
    this.delegate = delegate;
    this.condition = condition;
  }

  /**
   * The delegate runs first and is skipped when null. The factory's exception is thrown only when
   * zzav() is false and zzat() is true. Otherwise the method returns normally.
   */
  @Override
  public final void zzb(zzba jsonX) throws IOException {
    if (delegate != null) {
      delegate.zzb(jsonX);
    }
    if (jsonX.zzav() || !condition.zzat()) {
      return;
    }
    throw exceptionFactory.zza(jsonX);
  }
}
