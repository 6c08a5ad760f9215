// Stand-in for the Mono for Android runtime's Java side (the host that loads the Implementor);
// the real one creates the managed peer of a Java instance. Here there is no managed side.
package mono.android;

public class TypeManager {
    /**
     * This stub creates no managed peer, unlike the Mono for Android runtime.
     */
    public static void Activate(String typeName, String signature, Object instance, Object[] parameterList) {
    }
}
