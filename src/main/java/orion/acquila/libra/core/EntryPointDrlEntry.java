package orion.acquila.libra.core;

// A DRL record of the EMV parameters: a KernelConfig (PId, KernelFormat) under the name SoftPosSession gives it.
public class EntryPointDrlEntry extends KernelConfig {
}
