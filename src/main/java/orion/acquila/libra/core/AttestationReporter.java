package orion.acquila.libra.core;

/** Takes the attestation the PIN app reported. */
public interface AttestationReporter {
    void report(AttestationData attestation);
}
