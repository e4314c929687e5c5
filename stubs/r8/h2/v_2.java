// Shrunk name of kotlinx.coroutines.CoroutineScope.
package h2;

public interface v_2 extends kotlinx.coroutines.CoroutineScope {
}
