package defaultpackage;

import com.google.android.gms.common.api.internal.zabd;
import com.google.android.gms.common.api.internal.zabe;

public abstract class ConnectionState {

			public final zabd apiClient;

	public ConnectionState(zabd apiClient) {
		this.apiClient = apiClient;
	}

	/**
	 * Calls performAction while the lock is held, if the state still refers to apiClient.
	 */
	public final void executeLocked(zabe zae) {
		// Unlocked in finally, so a stale-client early return or a throwing performAction never
		// leaves the lock held.
		zabe.zaa(zae).lock();
		try {
			if (zabe.zab(zae) != apiClient) {return;}
			performAction();
		} finally {
			zabe.zaa(zae).unlock();
		}
	}
	public abstract void performAction();
}
