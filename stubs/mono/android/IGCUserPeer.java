// Stand-in for the Mono for Android runtime's Java side (the host that loads the Implementor);
// the real one ships with that runtime and can't be had here.
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
