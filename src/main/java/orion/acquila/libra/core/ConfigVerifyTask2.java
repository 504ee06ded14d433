package orion.acquila.libra.core;

public class ConfigVerifyTask2 {
}
