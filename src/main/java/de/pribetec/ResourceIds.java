/*
 * Holds integer ids: Attr names each attribute id, and Styleable groups those ids into two
 * ascending arrays, each with index constants. An index constant is a position in its group's
 * array, so reordering an array means updating its indexes.
 */
package de.pribetec;

public final class ResourceIds {
    public static final class Attr {
        /**
         * These ids form one consecutive run; attrZero and attrTwenty appear in neither Styleable
         * array.
         */
        public static int attrEighteen = 2130771975;
        public static int attrFifteen = 2130771972;
        public static int attrFifteenB = 2130771970;
        public static int attrFourteen = 2130771971;
        public static int attrNineteen = 2130771976;
        public static int attrOne = 2130771969;
        public static int attrSeventeen = 2130771974;
        public static int attrSixteen = 2130771973;
        public static int attrTwenty = 2130771977;
        public static int attrTwentyEight = 2130771983;
        public static int attrTwentyFive = 2130771980;
        public static int attrTwentyFour = 2130771981;
        public static int attrTwentyNine = 2130771986;
        public static int attrTwentyOne = 2130771982;
        public static int attrTwentySeven = 2130771984;
        public static int attrTwentySix = 2130771985;
        public static int attrTwentyThree = 2130771978;
        public static int attrTwentyTwo = 2130771979;
        public static int attrZero = 2130771968;
    }

    public static final class Styleable {
        public static int colorIndexA = 3;
        public static int colorIndexB = 2;
        /**
         * The index constants up to the next array point into these eight entries, 0 to 7; for
         * example, sizeMax is 7, so attrGroupA[7] equals attrNineteen.
         */
        public static final int[] attrGroupA = {2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976};
        public static int modeFour = 4;
        public static int modeNone = 0;
        public static int modeOne = 1;
        public static int sizeLimit = 6;
        public static int sizeMax = 7;
        public static int sizeMin = 5;

        /**
         * The style constants index these nine entries, 0 to 8; styleTwo selects attrGroupB[2],
         * which equals attrTwentyFive.
         */
        public static final int[] attrGroupB = {2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986};
        public static int styleEight = 8;
        public static int styleFive = 5;
        public static int styleFour = 4;
        public static int styleNone = 0;
        public static int styleOne = 1;
        public static int styleSeven = 7;
        public static int styleSix = 6;
        public static int styleThree = 3;
        public static int styleTwo = 2;
    }
}
