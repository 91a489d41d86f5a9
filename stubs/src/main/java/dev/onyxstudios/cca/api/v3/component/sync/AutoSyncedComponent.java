// Stand-in for Cardinal Components (AutoSyncedComponent): only what the addon calls.
package dev.onyxstudios.cca.api.v3.component.sync;

import dev.onyxstudios.cca.api.v3.component.Component;

// Marks a component whose key.sync(provider) sends it to clients.
public interface AutoSyncedComponent extends Component {
}
