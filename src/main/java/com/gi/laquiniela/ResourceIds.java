package com.gi.laquiniela;

public final class ResourceIds {

	/**
	 * Each array lists its values in ascending numeric order. Inserting or removing an entry
	 * shifts the index of every later entry in that array.
	 */
	public static final class Styleable {

		/**
		 * The fields are final, but their elements are not. Any code can overwrite an entry in
		 * place, and every other reader of the same array sees the change.
		 */
		public static final int[] attrSet1 = new int[] { 0x010100c4,
				0x010100d4, 0x7f01002a, 0x7f01002c, 0x7f01002e, 0x7f01002f,
				0x7f010030, 0x7f010031, 0x7f010032 };

		public static final int[] attrSet2 = new int[] { 0x010100d4,
				0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f010033,
				0x7f010034 };

		public static final int[] attrSet3 = new int[] { 0x7f010019,
				0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
				0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023 };

		/**
		 * The first five entries of attrSet4 equal all of attrSet6. The two are separate arrays,
		 * so a change to one does not reach the other.
		 */
		public static final int[] attrSet4 = new int[] { 0x7f010043,
				0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048,
				0x7f01008c, 0x7f01008d, 0x7f01008e, 0x7f01008f, 0x7f010090,
				0x7f010091, 0x7f010092, 0x7f010093, 0x7f010094, 0x7f010095,
				0x7f010096, 0x7f010097, 0x7f010098 };

		/**
		 * attrSet5 and attrSet14 each hold a single entry, so only index 0 is valid.
		 */
		public static final int[] attrSet5 = new int[] { 0x0101013f };

		public static final int[] attrSet6 = new int[] { 0x7f010043,
				0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047 };

		public static final int[] attrSet7 = new int[] { 0x010100d4,
				0x7f0100a1, 0x7f0100a2 };

		public static final int[] attrSet8 = new int[] { 0x0101000e,
				0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0 };

		public static final int[] attrSet9 = new int[] { 0x01010002,
				0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de,
				0x010101df, 0x010101e1, 0x010101e2, 0x010101e3, 0x010101e4,
				0x010101e5, 0x0101026f, 0x010102d9, 0x010102fb, 0x010102fc,
				0x01010389 };

		public static final int[] attrSet10 = new int[] { 0x7f010099,
				0x7f01009a, 0x7f01009b, 0x7f01009c, 0x7f01009d, 0x7f01009e,
				0x7f01009f, 0x7f0100a0 };

		public static final int[] attrSet11 = new int[] { 0x0101011f,
				0x01010220, 0x01010264, 0x7f0100a3, 0x7f0100a4 };

		public static final int[] attrSet12 = new int[] { 0x010100af,
				0x01010175, 0x01010176, 0x0101017b, 0x01010262, 0x010102ac,
				0x010102ad, 0x0101043a };

		/**
		 * This is one unbroken run of 67 consecutive values, so index k holds 0x7f010049 + k. For
		 * example, index 2 holds 0x7f01004b, and 66 is the last valid index.
		 */
		public static final int[] attrSet13 = new int[] { 0x7f010049,
				0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e,
				0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053,
				0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058,
				0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d,
				0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061, 0x7f010062,
				0x7f010063, 0x7f010064, 0x7f010065, 0x7f010066, 0x7f010067,
				0x7f010068, 0x7f010069, 0x7f01006a, 0x7f01006b, 0x7f01006c,
				0x7f01006d, 0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071,
				0x7f010072, 0x7f010073, 0x7f010074, 0x7f010075, 0x7f010076,
				0x7f010077, 0x7f010078, 0x7f010079, 0x7f01007a, 0x7f01007b,
				0x7f01007c, 0x7f01007d, 0x7f01007e, 0x7f01007f, 0x7f010080,
				0x7f010081, 0x7f010082, 0x7f010083, 0x7f010084, 0x7f010085,
				0x7f010086, 0x7f010087, 0x7f010088, 0x7f010089, 0x7f01008a,
				0x7f01008b };

		public static final int[] attrSet14 = new int[] { 0x010100da };

		public static final int[] attrSet15 = new int[] { 0x7f010013,
				0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018 };

		public static final int[] attrSet16 = new int[] { 0x7f0100a5,
				0x7f0100a6, 0x7f0100a7, 0x7f0100a8, 0x7f0100a9, 0x7f0100aa,
				0x7f0100ab, 0x7f0100ac, 0x7f0100ad, 0x7f0100ae, 0x7f0100af,
				0x7f0100b0, 0x7f0100b1, 0x7f0100b2 };

		public static final int[] attrSet17 = new int[] { 0x0101007f,
				0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9,
				0x010100e0, 0x010100eb, 0x010100fb, 0x010100fc, 0x010100fe,
				0x01010101, 0x01010129, 0x0101012a, 0x0101012b, 0x01010226,
				0x01010335, 0x010103a5, 0x7f0100b8, 0x7f0100b9 };

		public static final int[] attrSet18 = new int[] { 0x7f010001,
				0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
				0x7f010007, 0x7f010008 };

		public static final int[] attrSet19 = new int[] { 0x7f01000a,
				0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
				0x7f010010, 0x7f010011, 0x7f010012 };

		public static final int[] textViewTypeface = new int[] { 0x7f0100b3,
				0x7f0100b4, 0x7f0100b5, 0x7f0100b6, 0x7f0100b7 };

		public static final int[] attrSet21 = new int[] { 0x01010095,
				0x01010098, 0x010100d4, 0x7f01002b, 0x7f010035, 0x7f010036,
				0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b,
				0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f };

		public static final int[] attrSet22 = new int[] { 0x010100d4,
				0x7f01002b, 0x7f010040, 0x7f010041, 0x7f010042 };

		public static final int[] attrSet23 = new int[] { 0x7f010024,
				0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029 };
	}
}
