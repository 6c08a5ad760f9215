// Stand-in for the Mono for Android runtime's Java side (the host that loads the Implementor);
// the real one binds the native methods named in `methods` to managed code. Here nothing is bound.
package mono.android;

public class Runtime {
    /**
     * This stub binds nothing, unlike the Mono for Android runtime, which registers the natives.
     */
    public static void register(String managedType, Class<?> javaType, String methods) {
    }
}
