package com.gi.pushlibrary;

/**
 * Simula la clase R que las aplicaciones copian en su estructura para que
 * estas librerías puedan hacer referencia a sus elementos.
 */
public final class AppResources {

    /**
     * The fields are public and non-final, so the host app can assign its own generated ids. Each
     * must equal the host's R value, or the wrong resource is used or the lookup fails.
     */
    public static final class RawResources {
        public static int deviceId = 2131099648;
    }

    public static final class LayoutResources {
        public static int buyDialog = 2130903066;
        public static int prueba = 2130903087;
        public static int whereBuy = 2130903095;
        public static int widgetSubapunte = 2130903096;
    }

    public static final class ViewIdResources {
        public static int buyOneDialogButton = 2131296333;
        public static int buyNowDialogButton = 2131296332;
        public static int dialogBuyExit = 2131296334;
        public static int textView1 = 2131296448;
        public static int subapunteWidgetButton = 2131296336;
        public static int buyDialogImage = 2131296335;
    }

}
