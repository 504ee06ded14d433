package orion.acquila.libra.core;

/** Gives the attestation that goes with an online request. */
public interface AttestationProvider {
    SecureRequest getAttestationData();
}
