package com.gi.androidutilities;

/**
 * Resource identifiers used by the library: the loading view layouts (normal and alternate),
 * two styles and the identifier of the loading view.
 *
 */
public final class ResourceIds {

    /**
     * Identifiers for resource styles.
     */
    public static final class Styles {
        /**
         * Primer estilo.
         */
        public static int styleFirst = 2130968577;
        /**
         * Segundo estilo.
         */
        public static int styleSecond = 2130968578;
    }

    /**
     * Identifiers for resource identifiers.
     */
	public static final class Ids {
		/**
		 * Identificador de la vista utilizada para el loading view.
		 */
		public static int loadingViewId = 2131296448;
	}

    /**
     * Identifiers for resource layouts.
     */
	public static final class Layouts {
		/**
		 * Identificador del layout normal usado para el loading view.
		 */
		public static int layoutNormal = 2130903095;
		/**
		 * Identificador del layout alternativo usado para el loading view.
		 */
		public static int layoutAlternate = 2130903096;
	}
	
}
