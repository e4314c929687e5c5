// Shrunk name of androidx.compose.runtime.Composer as the decompiled bodies see it; P.q_2 is the one kind.
package P;

public interface m_2 {
}
