/*
 * Empty package-private class with no fields, methods or constructors to run.
 */
package orion.acquila.libra.core;

class SwitchMapHolder3 {}
