package defaultpackage;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestCoordinator;

/**
 * A {@link Request} that wraps a primary request and a thumbnail request and coordinates
 * which of them may set a resource.
 */
public class ThumbnailRequest implements RequestCoordinator, Request {
  /**
   * A {@link RequestCoordinator} that governs whether this request can set images.
   */
  @Nullable
  public final RequestCoordinator coordinator;
  /**
   * The main request.
   */
  public Request primary;
  /**
   * The thumbnail request.
   */
  public Request thumbnail;
  /**
   * Indicates we've started.
   */
  public boolean running;

  /**
   * Constructor for testing.
   */
  @VisibleForTesting
  public ThumbnailRequest() {
    this(null /*coordinator*/);
  }

  /**
   * Constructs an instance with the given parent {@link RequestCoordinator}.
   *
   * @param coordinator The parent coordinator, may be null.
   */
  public ThumbnailRequest(@Nullable RequestCoordinator coordinator) {
    this.coordinator = coordinator;
  }

  public void setRequests(Request primary, Request thumbnail) {
    this.primary = primary;
    this.thumbnail = thumbnail;
  }

  /**
   * The thumbnail is started first and the primary second.
   */
  @Override
  public void begin() {
    running = true;

    // The thumbnail is not started once the primary has already failed.
    if (!primary.isFailed() && !thumbnail.isRunning()) {
      thumbnail.begin();
    }

    // running is read again, so a clear() made while the thumbnail was starting keeps the primary
    // from beginning.
    if (running && !primary.isRunning()) {
      primary.begin();
    }
  }

  @Override
  public void clear() {
    // running is reset before the children are cleared.
    running = false;
    thumbnail.clear();
    primary.clear();
  }

  @Override
  public boolean isRunning() {
    return primary.isRunning();
  }

  @Override
  public boolean isComplete() {
    return primary.isComplete();
  }

  @Override
  public boolean isCleared() {
    return primary.isCleared();
  }

  @Override
  public boolean isFailed() {
    return primary.isFailed();
  }

  @Override
  public boolean isAnyResourceSet() {
    return parentHasResourceSet() || isResourceSet();
  }

  @Override
  public boolean isResourceSet() {
    // thumbnail can cause it be set, too!
    return primary.isResourceSet() || thumbnail.isResourceSet();
  }

  @Override
  public void recycle() {
    primary.recycle();
    thumbnail.recycle();
  }

  @Override
  public boolean isEquivalentTo(Request other) {
    // Both children must match. A null child matches only a null child.
    if (other instanceof ThumbnailRequest) {
      ThumbnailRequest that = (ThumbnailRequest) other;
      return (primary == null ? that.primary == null : primary.isEquivalentTo(that.primary))
          && (thumbnail == null ? that.thumbnail == null : thumbnail.isEquivalentTo(that.thumbnail));
    }
    return false;
  }

  // Methods in RequestCoordinator.

  @Override
  public boolean canSetImage(Request request) {
    // The primary may always set an image, subject to the parent. The thumbnail may set one only
    // until the primary has a resource.
    return parentCanSetImage() && (request.equals(primary) || !primary.isResourceSet());
  }

  @Override
  public boolean canNotifyStatusChanged(Request request) {
    // Only the primary reports status, and only while no resource is set here or in the parent.
    return parentCanNotifyStatusChanged()
        && request.equals(primary) && !isAnyResourceSet();
  }

  @Override
  public boolean canNotifyCleared(Request request) {
    return parentCanNotifyCleared()
        && request.equals(primary);
  }

  @Override
  public void onRequestSuccess(Request request) {
    // Only primary success is passed up, with this request as the source.
    if (!request.equals(primary)) {
      return;
    }
    if (coordinator != null) {
      coordinator.onRequestSuccess(this);
    }
  }

  @Override
  public void onRequestFailed(Request request) {
    // Reports from the thumbnail are not passed on.
    if (request.equals(thumbnail)) {
      return;
    }
    if (coordinator != null) {
      coordinator.onRequestFailed(this);
    }
    // A primary failure also clears a thumbnail still loading; a shown or failed one stays.
    if (!thumbnail.isFailed() && !thumbnail.isComplete()) {
      thumbnail.clear();
    }
  }

  public final boolean parentCanSetImage() {
    return (coordinator == null || coordinator.canSetImage(this));
  }

  public final boolean parentCanNotifyStatusChanged() {
    return coordinator == null || coordinator.canNotifyStatusChanged(this);
  }

  public final boolean parentCanNotifyCleared() {
    return coordinator == null || coordinator.canNotifyCleared(this);
  }

  public final boolean parentHasResourceSet() {
    return coordinator != null && coordinator.isAnyResourceSet();
  }
}
