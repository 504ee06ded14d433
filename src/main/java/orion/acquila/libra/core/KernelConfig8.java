package orion.acquila.libra.core;

// A terminal record of the EMV parameters: EmvKernelConfig under the name SoftPosSession gives it.
public class KernelConfig8 extends EmvKernelConfig {
}
