package app.referrer;

import android.content.Context;

import app.component.Component;
import app.runtime.MetrixStorage;
import session.SessionLifecycle;

/**
 * The install-referrer component: its storage, the lifecycle told of each captured source and the
 * reader of what was stored.
 */
public interface ReferrerComponent extends Component {
    Context getContext();

    MetrixStorage getMetrixStorage();

    SessionLifecycle getReferrerLifecycle();

    DeviceInfo getReferrerRetriever();
}
