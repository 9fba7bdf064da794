package lifecycle;

import app.component.Component;

/**
 * Component that owns the activity Lifecycle.
 */
public interface LifecycleComponent extends Component {
    Lifecycle getLifecycle();
}
