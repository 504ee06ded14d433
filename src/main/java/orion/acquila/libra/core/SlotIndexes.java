/*
 * Holds fourteen public static mutable ints, each set to the number its name spells, 1 through 14;
 * any code may reassign them, so readers get the current value.
 */
package orion.acquila.libra.core;

public class SlotIndexes {

    public static int valueThirteen = 13;

    public static int valueTen = 10;

    public static int valueSeven = 7;

    public static int valueTwo = 2;

    public static int valueFourteen = 14;

    public static int valueEleven = 11;

    public static int valueNine = 9;

    public static int valueFive = 5;

    public static int valueEight = 8;

    public static int valueTwelve = 12;

    public static int valueThree = 3;

    public static int valueOne = 1;

    public static int valueSix = 6;

    public static int valueFour = 4;

}
